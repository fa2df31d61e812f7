/*
 * One flag gates both touch paths: while it is off, the pager neither takes touches away from its
 * pages nor handles touches itself, so the pages still get theirs.
 */
package com.galdato.serenity4.view.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping between pages can be switched off; pages then change only through
 * setCurrentItem.
 */
public class ViewPager extends androidx.viewpager.widget.ViewPager {

    boolean isPagingEnabled = true;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With the flag off, the super call is skipped, so no drag tracking starts.
        return isPagingEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isPagingEnabled && super.onTouchEvent(event);
    }

    /**
     * Takes effect from the next touch event; a swipe already under way is not stopped.
     */
    public void setIsPagingEnabled(boolean isPagingEnabled) {
        this.isPagingEnabled = isPagingEnabled;
    }
}
