/*
 * A horizontal, scrollable row of chips built from a ChipList, with an optional
 * ChipNavigationOverlay that mirrors the same chips. setChipList and setTypeface rebuild both rows
 * through addChips. addChips then measures the row after layout and reselects the kept tag or chip
 * 0. Selection keeps selectedPosition, selectedTag, the chip views, the scroll offset and the
 * overlay in step. Call enableOverlay before setChipList, because chips are copied to the overlay
 * only during a rebuild.
 */
package com.galdato.serenity4.navigation.chip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.chip.ChipGroup;
import com.galdato.serenity4.R;

import icepick.State;

public class ChipNavigationView extends FrameLayout {

	public static final String SORT_CHIP_TAG = "sort";

	HorizontalScrollView scrollView;
	View menuIcon;
	ChipGroup chipGroup;
	ChipNavigationOverlay overlay;
	/**
	 * Tag of the selected chip; it survives rebuilds so selectInitialChip can reselect the same
	 * item while it is still in the list.
	 */
	Object selectedTag;

	int selectedPosition = 0;
	ChipList chipList;
	Typeface typeface;

	@State
	boolean isSortable = false;
	View.OnClickListener onSortClickListener;
	/**
	 * Set after layout by measureChipGroup: true when the chip group is wider than the scroll view
	 * that shows it.
	 */
	boolean needsScrolling;

	boolean menuIconEnabled;
	boolean forceMenuIcon;

	public ChipNavigationView(Context context) {
		super(context);
		init(null);
	}

	public ChipNavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public ChipNavigationView(Context context, AttributeSet attrs,
							  int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	protected void addChips() {
		if ( chipList != null ) {

			// Both rows are cleared first, so a repeated call replaces the chips instead of
			// appending to them.
			chipGroup.removeAllViews();
			if ( hasOverlay() ) {
				overlay.removeAllChips();
			}

			for ( ChipItem chipItem : chipList ) {
				View chipView = buildChipView(chipItem);

				// set long click listeners that opens navigation overlay
				chipView.setOnLongClickListener(view -> showOverlay());
				chipGroup.addView(chipView);

				if ( hasOverlay() ) {
					// The overlay gets its own ChipView built from the same item, since one view
					// can have only one parent; it shares the click listener but not the
					// long-click listener.
					ChipView overlayChip = buildChipView(chipItem);
					overlay.addChipView(overlayChip);
				}
			}

			// add sort chips if needed
			if ( hasOverlay() && isSortable ) {
				// The sort chip exists only in the overlay and is appended last, so the overlay
				// positions of the real chips still match their positions in the chip list.
				overlay.addChipView(new ChipView(getContext(), new ChipItem(SORT_CHIP_TAG,
						R.drawable.edit_black, this::onSortClick)));
			}

			// Widths are known only after layout, so measuring is deferred, while selection
			// happens right away.
			measureChipGroup();
			selectInitialChip();
		}
	}

	protected ChipView buildChipView(ChipItem chipItem) {
		ChipView chipView = new ChipView(getContext(), chipItem);
		if ( typeface != null ) {
			chipView.setTypeface(typeface);
		}
		chipView.setOnClickListener(chipItem.getOnClickListener());

		return chipView;
	}

	public void enableOverlay(ChipNavigationOverlay overlay) {
		this.overlay = overlay;
		// At hookup, the overlay's close icon follows menuIconEnabled.
		overlay.setCloseIconEnabled(menuIconEnabled);
	}

	public ChipView getChip(int position) {
		return (ChipView) chipGroup.getChildAt(position);
	}

	public ChipNavigationOverlay getChipNavigationOverlay() {
		return overlay;
	}

	public ChipView getSelectedChip() {
		return getChip(getSelectedPosition());
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public Object getSelectedTag() {
		return selectedTag;
	}

	public boolean hasOverlay() {
		return overlay != null;
	}

	public boolean isSortable() {
		return isSortable;
	}

	protected void init(AttributeSet attrs) {
		View.inflate(getContext(), R.layout.chip_navigation_view, this);

		scrollView = findViewById(R.id.horizontal_scroll_view);
		chipGroup = findViewById(R.id.chip_group);
		menuIcon = findViewById(R.id.menu_icon);

		// set listener that opens overlay
		menuIcon.setOnClickListener(view -> showOverlay());
		menuIcon.setOnLongClickListener(view -> showOverlay());
		menuIcon.setVisibility(GONE);

		// set long click listener that opens overlay
		setOnLongClickListener(view -> showOverlay());

		if ( attrs != null ) {
			// get custom attributes from xml string
			TypedArray a = getContext().getTheme().obtainStyledAttributes(
					attrs, R.styleable.ChipNavigationView, 0, 0);

			// A resource id of 0 means the attribute is absent, which leaves typeface null and the
			// chips on their default font.
			int resource = a.getResourceId(R.styleable.ChipNavigationView_chipNavigationView_typeFace, 0);
			if ( resource != 0 ) {
				typeface = ResourcesCompat.getFont(getContext(), resource);
			}

			setMenuIconEnabled(a
					.getBoolean(R.styleable.ChipNavigationView_chipNavigationView_menuIconEnabled, false));
			a.recycle();
		}
	}

	protected void measureChipGroup() {
		chipGroup.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						chipGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						// The listener removes itself first so it runs once per rebuild. For
						// example, a 900 px chip group in a 720 px scroll view sets needsScrolling
						// to true.
						needsScrolling = chipGroup.getWidth() > scrollView.getWidth();

						updateMenuIconVisibility();
					}
				});
	}

	protected void onSortClick(View view) {
		if ( onSortClickListener != null ) {
			onSortClickListener.onClick(view);
		}
	}

	public void scrollToChip(int position) {
		// Posted so that chip positions come from a finished layout, for example right after
		// addChips.
		scrollView.post(() -> {
			View chip = getChip(position);
			if ( chip != null ) {
				// Centers the chip: with x 600, width 200 and a 720 px scroll view, scrollX is 600
				// + 100 - 360 = 340; a chip near the start gives a negative value, which is
				// clamped to 0.
				float scrollX = chip.getX() + chip.getWidth() / 2f - scrollView.getWidth() / 2f;
				scrollX = Math.max(0, scrollX);
				scrollView.smoothScrollTo((int) scrollX, 0);
			}
		});
	}

	public boolean selectChip(Object chipTag) {
		for ( int i = 0 ; i < chipList.size() ; i++ ) {
			// Tags are compared with equals and the first match wins; if no tag matches, the
			// method returns false and the selection is unchanged.
			if ( chipList.get(i).getTag().equals(chipTag) ) {
				return selectChip(i);
			}
		}

		return false;
	}

	public boolean selectChip(int position) {
		// Only positions below the list size are accepted. The overlay is updated too, and it
		// hides itself, so selecting from either row closes an open overlay.
		if ( chipList.size() > position ) {
			setChipSelected(position);
			scrollToChip(position);
			if ( hasOverlay() ) {
				overlay.selectChip(position);
			}
			return true;
		}

		return false;
	}

	protected void selectInitialChip() {
		// Falls back to chip 0 when no tag was kept or when the kept tag is not in the new list.
		if ( selectedTag == null || selectChip(selectedTag) == false ) {
			selectChip(0);
		}
	}

	public void setChipList(ChipList chipList) {
		this.chipList = chipList;
		addChips();
	}

	protected void setChipSelected(int position) {
		// The previous chip is unmarked only when the position changes; after a rebuild the old
		// views are gone, and the new chip at that position is simply marked.
		if ( position != selectedPosition ) {
			if ( getSelectedChip() != null ) {
				getSelectedChip().setSelected(false);
			}
			selectedPosition = position;
		}
		getChip(position).setSelected(true);
		selectedTag = chipList.get(position).getTag();
	}

	/**
	 * Set menu icon enabled.
	 * This icon is only visible when needed, unless you force it to be visible all the time.
	 *
	 * @param enabled       true if the icon should be shown when the chips need scrolling
	 */

	public void setMenuIconEnabled(boolean enabled) {
		setMenuIconEnabled(enabled, false);
	}

	/**
	 * Set menu icon enabled.
	 * This icon is only visible when needed, unless you force it to be visible all the time.
	 *
	 * @param enabled       true if the icon should be shown when the chips need scrolling
	 * @param forceVisible  true if the icon should be always visible
	 */

	public void setMenuIconEnabled(boolean enabled, boolean forceVisible) {
		menuIconEnabled = enabled;
		forceMenuIcon = forceVisible;
		updateMenuIconVisibility();
	}

	public void setSortable(boolean sortable, View.OnClickListener listener) {
		isSortable = sortable;

		// A null listener keeps any earlier one; the sortable flag reaches the overlay only at the
		// next addChips.
		if ( listener != null ) {
			onSortClickListener = listener;
		}
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
		if ( hasOverlay() ) {
			overlay.setTypeface(typeface);
		}
		// Rebuilds every chip so that existing chips pick up the new typeface.
		addChips();
	}

	public boolean showOverlay() {
		if ( hasOverlay() ) {
			overlay.show();
			return true;
		}
		return false;
	}

	protected void updateMenuIconVisibility() {
		// The icon shows when forced, or when enabled and the chips overflow; an enabled icon with
		// needsScrolling false stays GONE until a measurement changes it.
		int visibility = (forceMenuIcon || (menuIconEnabled && needsScrolling)) ? VISIBLE : GONE;
		menuIcon.setVisibility(visibility);
		if ( visibility != GONE && hasOverlay() ) {
			// Once the icon shows, the overlay's close icon is turned on; nothing here turns it
			// off again.
			overlay.setCloseIconEnabled(true);
		}
	}
}
