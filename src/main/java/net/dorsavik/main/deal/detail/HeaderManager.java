/*
 * Fades the deal detail header button group out as the scroll view scrolls past the image.
 * hideOnScroll sets the alpha for the current position and registers a scroll listener. show
 * removes the listener and makes the group fully opaque. unbind removes the listener and is called
 * when the view is destroyed.
 */
package net.dorsavik.main.deal.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import net.dorsavik.main.R;

public class HeaderManager {

    ////////////////////////////////////////////////////////////
    // Fields
    ////////////////////////////////////////////////////////////

    Context context;

    View headerGroup;

    ScrollView scrollView;

    /**
     * Pixel height of the detail image; the fade range is derived from it.
     */
    int imageHeight;

    ViewTreeObserver.OnScrollChangedListener onScrollChangedListener;


    ////////////////////////////////////////////////////////////
    // Constructor
    ////////////////////////////////////////////////////////////

    public HeaderManager(View parentView) {
        this.context = parentView.getContext();

        headerGroup = parentView.findViewById(R.id.header_button_group);
        // Id of the scroll view wrapping the scrollable fragment layout
        scrollView = parentView.findViewById(9002);
        imageHeight = context.getResources().getDimensionPixelSize(R.dimen.deal_detail_image_height);
        // A single listener instance is kept so that each remove call matches the one that was
        // added.
        onScrollChangedListener = createOnScrollChangedListener();
    }


    ////////////////////////////////////////////////////////////
    // Show
    ////////////////////////////////////////////////////////////

    public void show() {
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
        showHeaderGroup();
    }

    public void hideOnScroll() {
        updateHeaderGroup();
        // Removing before adding keeps repeated hideOnScroll calls from registering the listener
        // twice.
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);
    }


    ////////////////////////////////////////////////////////////
    // Show header group
    ////////////////////////////////////////////////////////////

    protected void showHeaderGroup() {
        headerGroup.setAlpha(1);
    }


    ////////////////////////////////////////////////////////////
    // Update header group
    ////////////////////////////////////////////////////////////

    protected void updateHeaderGroup() {
        int scrollY = scrollView.getScrollY();

        // For example, imageHeight 500 gives a range end of 400, a start of 320 and a range of 80.
        // At scrollY 320 the alpha is 1, at 360 it is 0.5, and from 400 on it is 0.
        int hideTriggerRangeEnd = (int) (imageHeight * 0.8);
        int hideTriggerRangeStart = (int) (hideTriggerRangeEnd * 0.8);
        int hideTriggerRange = hideTriggerRangeEnd - hideTriggerRangeStart;

        float alpha = 1.0f - ((float)(scrollY - hideTriggerRangeStart) / (float)(hideTriggerRange));
        // The clamp keeps alpha within 0 to 1; above the range start the raw value would exceed 1.
        alpha = Math.max(alpha, 0);
        alpha = Math.min(alpha, 1);

        headerGroup.setAlpha(alpha);
    }


    ////////////////////////////////////////////////////////////
    // Listener
    ////////////////////////////////////////////////////////////

    protected ViewTreeObserver.OnScrollChangedListener createOnScrollChangedListener() {
        return () -> onScrollChanged();
    }

    protected void onScrollChanged() {
        updateHeaderGroup();
    }


    ////////////////////////////////////////////////////////////
    // Unbind
    ////////////////////////////////////////////////////////////

    public void unbind() {
        // Without this, the observer would keep calling updateHeaderGroup after the view is gone.
        scrollView.getViewTreeObserver().removeOnScrollChangedListener(onScrollChangedListener);
    }

}
