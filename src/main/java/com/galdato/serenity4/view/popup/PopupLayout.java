/*
 * Builds the full-screen overlay that is added to the activity's content view. It inflates a
 * layout that holds the PopupMenuView and takes one image view at a time. show attaches the
 * overlay and tints the status and navigation bars. hide removes the image, resets the bar colors
 * and detaches the overlay. Its context must be an Activity, since showing and both color changes
 * cast to one.
 */
package com.galdato.serenity4.view.popup;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;

public class PopupLayout extends FrameLayout {

    PopupMenuView popupMenuView;
    View popupView;

    public PopupLayout(Context context) {
        super(context);
        init();
    }

    /**
     * Both the status bar and the navigation bar get the same dimmed color while the overlay is
     * up.
     */
    protected void dimBackground() {
        Activity activity = (Activity) getContext();
        int dimmedColor = ContextCompat.getColor(getContext(), R.color.dimmed_background);
        activity.getWindow().setNavigationBarColor(dimmedColor);
        activity.getWindow().setStatusBarColor(dimmedColor);
    }

    public PopupMenuView getPopupMenuView() {
        return popupMenuView;
    }

    public View getPopupView() {
        return popupView;
    }

    /**
     * Calling hide on an overlay that is already detached is harmless: the image removal is
     * null-guarded and detaching needs a parent.
     */
    public void hide() {
        removePopupView();
        undimBackground();
        if (getParent() != null) {
            ViewGroup parent = (ViewGroup) getParent();
            parent.removeView(this);
        }
    }

    protected void init() {
        initLayout();
    }

    protected void initLayout() {
        // The layout is inflated into this view, so the menu view sits inside the overlay.
        ViewGroup viewGroup = (ViewGroup) inflate(getContext(), R.layout.popup2_layout, this);
        popupMenuView = viewGroup.findViewById(R.id.popup_menu_view);
    }

    protected void removePopupView() {
        if (popupView != null) {
            this.removeView(popupView);
        }
    }

    /**
     * Each call adds another child; an earlier image is only removed through hide.
     */
    public PopupLayout setPopupView(View v) {
        popupView = v;
        addView(v);
        return this;
    }

    public void show() {
        Activity activity = (Activity) getContext();
        activity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dimBackground();
    }

    /**
     * Both bars are set to the app's navigation bar color, not to whatever colors they had before
     * show.
     */
    protected void undimBackground() {
        Activity activity = (Activity) getContext();
        int color = ContextCompat.getColor(getContext(), R.color.navigation_bar_background);
        activity.getWindow().setNavigationBarColor(color);
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * Wraps the image in a CardView with no elevation and a transparent background, so the card
     * adds only the rounded corners and the screen_space_h margins on both sides.
     */
    public View wrapPopupView(View v) {

        int screenSpaceH = getResources().getDimensionPixelSize(R.dimen.screen_space_h);
        int cornerRadius = getResources().getDimensionPixelSize(R.dimen.small_space);

        CardView cardView = new CardView(getContext());

        MarginLayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.setMarginStart(screenSpaceH);
        params.setMarginEnd(screenSpaceH);

        cardView.setLayoutParams(params);

        cardView.setRadius(cornerRadius);
        cardView.setCardElevation(0f);
        cardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        cardView.addView(v);

        return cardView;
    }

    public PopupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PopupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

}
