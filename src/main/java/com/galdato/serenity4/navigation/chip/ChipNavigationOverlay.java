/*
 * A full-screen overlay that shows chips in a ChipGroup and remembers which one is selected. It
 * inflates its layout on construction and starts hidden. show() makes it visible, and a click on
 * the close icon, the popup or the alpha view hides it. Selecting a chip marks it, unmarks the
 * previous chip and, because every constructor sets autoHide to true, also hides the overlay.
 */
package com.galdato.serenity4.navigation.chip;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.chip.ChipGroup;
import com.galdato.serenity4.R;

public class ChipNavigationOverlay extends FrameLayout {

	/**
	 * Every constructor sets this to true and nothing here changes it, so selectChip always closes
	 * the overlay.
	 */
	boolean autoHide;
	View closeIcon;
	View popup;
	View alphaView;
	ChipGroup chipGroup;
	/**
	 * Applied only to chips added after setTypeface; chips already in the group keep their font.
	 */
	Typeface typeface;
	/**
	 * Position of the selected chip; it is 0 before any selection.
	 */
	int selected;

	public ChipNavigationOverlay(Context context) {
		super(context);
		autoHide = true;
		init();
	}

	public ChipNavigationOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		autoHide = true;
		init();
	}

	public ChipNavigationOverlay(Context context, AttributeSet attrs,
								 int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		autoHide = true;
		init();
	}

	public void addChipView(ChipView chipView) {
		if ( typeface != null ) {
			chipView.setTypeface(typeface);
		}
		chipGroup.addView(chipView);
	}

	public ChipView getChip(int position) {
		return (ChipView) chipGroup.getChildAt(position);
	}

	public int getPosition() {
		return selected;
	}

	public ChipView getSelectedChip() {
		return getChip(selected);
	}

	public void hide() {
		setVisibility(GONE);
	}

	protected void init() {
		View.inflate(getContext(), R.layout.chip_navigation_overlay, this);

		chipGroup = findViewById(R.id.chip_group);

		closeIcon = findViewById(R.id.close_icon);
		closeIcon.setOnClickListener(view -> hide());
		// The close icon starts hidden; setCloseIconEnabled turns it on.
		closeIcon.setVisibility(GONE);

		popup = findViewById(R.id.popup);
		popup.setOnClickListener(view -> hide());

		alphaView = findViewById(R.id.alpha_view);
		alphaView.setOnClickListener(view -> hide());

		setVisibility(GONE);
	}

	public boolean isVisible() {
		return getVisibility() == VISIBLE;
	}

	public void removeAllChips() {
		chipGroup.removeAllViews();
	}

	public void selectChip(int position) {
		setChipSelected(position);
		if ( autoHide ) {
			hide();
		}
	}

	protected void setChipSelected(int position) {
		// getChildAt returns null when the position is out of range, so an empty group has no old
		// chip to unmark; the new position must name an existing chip.
		if ( getSelectedChip() != null ) {
			getSelectedChip().setSelected(false);
		}
		getChip(position).setSelected(true);

		selected = position;
	}

	public void setCloseIconEnabled(boolean closeIconVisible) {
		closeIcon.setVisibility(closeIconVisible ? VISIBLE : GONE);
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public void show() {
		setVisibility(VISIBLE);
	}
}
