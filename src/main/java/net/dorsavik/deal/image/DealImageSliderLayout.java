/*
 * Fills the library slider with one slide per deal image and swaps it in for the main image.
 * startAutoCycle records its timing, which resumeAutoCycle reuses to restart cycling after it was
 * stopped.
 */
package net.dorsavik.deal.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * Image slider of a deal's detail that takes the place of the main image. While the cycling is
 * locked (a copyright text is open), resumeAutoCycle does nothing.
 */
public class DealImageSliderLayout extends SliderLayout {

    /**
     * Set and cleared only by the owner through setIsCyclingLocked; this class never changes it
     * itself.
     */
    boolean isCyclingLocked;
    /**
     * Stays false until startAutoCycle runs, so resumeAutoCycle cannot start a cycle that was
     * never requested.
     */
    boolean hasAutoCycle;
    long cycleDelay;
    long cycleDuration;

    public DealImageSliderLayout(Context context) {
        super(context);
    }

    public DealImageSliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addImagesToSlider(ImageView mainImage, DealImageList dealImageList,
            BaseSliderView.OnSliderClickListener onSliderClickListener, OnCopyrightClickListener onCopyrightClickListener) {
        // Clears earlier slides, so calling this again with a new list replaces rather than
        // appends.
        removeAllSliders();
        for (DealImage dealImage : dealImageList) {
            DealImageSliderView slider = new DealImageSliderView(getContext(), dealImage, onCopyrightClickListener);
            slider.setOnSliderClickListener(onSliderClickListener);
            addSlider(slider);
        }
        setVisibility(View.VISIBLE);
        mainImage.setVisibility(View.GONE);
    }

    @Override
    public void startAutoCycle(long delay, long duration, boolean autoRecover) {
        hasAutoCycle = true;
        cycleDelay = delay;
        cycleDuration = duration;
        // The timing is saved before the library starts cycling, using the caller's autoRecover.
        super.startAutoCycle(delay, duration, autoRecover);
    }

    /**
     * Starts the cycle again, if one was started before.
     */
    public void resumeAutoCycle() {
        if (hasAutoCycle && !isCyclingLocked) {
            // Restarts with the saved delay and duration but autoRecover false, whatever the first
            // call passed.
            super.startAutoCycle(cycleDelay, cycleDuration, false);
        }
    }

    public void setIsCyclingLocked(boolean isCyclingLocked) {
        this.isCyclingLocked = isCyclingLocked;
    }

    public void hidePagerIndicator() {
        getPagerIndicator().setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
    }

    public void showPagerIndicator() {
        getPagerIndicator().setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
    }
}
