// Stand-in for AndroidImageSlider (com.daimajia.slider:library 1.1.5; Maven Central serves it, but
// it is built on android.support.v4 and the Picasso 2.5 API, neither of which this program has):
// only the members this program calls.
package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;

/**
 * Stand-in: shows one slide at a time, without swipe animation. moveNextPosition and the auto
 * cycle go to the next slide and from the last back to the first; page listeners and the
 * indicator hear of every change, the first slide included.
 */
public class SliderLayout extends RelativeLayout {

    ArrayList<BaseSliderView> sliders = new ArrayList<>();
    ArrayList<ViewPagerEx.OnPageChangeListener> listeners = new ArrayList<>();
    FrameLayout slideFrame;
    PagerIndicator pagerIndicator;
    int position;
    Handler cycleHandler = new Handler(Looper.getMainLooper());
    long cycleDuration;

    Runnable cycleRunnable = new Runnable() {
        @Override
        public void run() {
            moveNextPosition();
            cycleHandler.postDelayed(this, cycleDuration);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        slideFrame = new FrameLayout(context);
        addView(slideFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pagerIndicator = new PagerIndicator(context);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(CENTER_HORIZONTAL);
        addView(pagerIndicator, indicatorParams);
    }

    /**
     * The given indicator, placed elsewhere in the layout, replaces the built-in one.
     */
    public void setCustomIndicator(PagerIndicator indicator) {
        removeView(pagerIndicator);
        pagerIndicator = indicator;
        pagerIndicator.showPosition(sliders.size(), position);
    }

    public PagerIndicator getPagerIndicator() {
        return pagerIndicator;
    }

    public void addOnPageChangeListener(ViewPagerEx.OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void addSlider(BaseSliderView slider) {
        sliders.add(slider);
        if (sliders.size() == 1) {
            showSlide(0);
        } else {
            pagerIndicator.showPosition(sliders.size(), position);
        }
    }

    public void removeAllSliders() {
        sliders.clear();
        slideFrame.removeAllViews();
        position = 0;
        pagerIndicator.showPosition(0, 0);
    }

    public void moveNextPosition() {
        if (!sliders.isEmpty()) {
            showSlide((position + 1) % sliders.size());
        }
    }

    public void startAutoCycle(long delay, long duration, boolean autoRecover) {
        cycleHandler.removeCallbacks(cycleRunnable);
        cycleDuration = duration;
        cycleHandler.postDelayed(cycleRunnable, delay);
    }

    public void stopAutoCycle() {
        cycleHandler.removeCallbacks(cycleRunnable);
    }

    void showSlide(int newPosition) {
        position = newPosition;
        slideFrame.removeAllViews();
        slideFrame.addView(sliders.get(position).getView(),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pagerIndicator.showPosition(sliders.size(), position);
        for (ViewPagerEx.OnPageChangeListener listener : listeners) {
            listener.onPageSelected(position);
        }
    }
}
