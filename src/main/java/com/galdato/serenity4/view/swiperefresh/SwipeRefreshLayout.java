/*
 * Subclass of the AndroidX SwipeRefreshLayout that applies the app's spinner background and
 * four-color progress scheme in every constructor, and keeps exceptions thrown during touch
 * handling from propagating.
 */
package com.galdato.serenity4.view.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;

public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
        init();
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        setProgressBackgroundColorSchemeColor(ContextCompat.getColor(getContext(), R.color.swipe_to_refresh_background));

        setColorSchemeResources(
                R.color.swipe_to_refresh_1,
                R.color.swipe_to_refresh_2,
                R.color.swipe_to_refresh_3,
                R.color.swipe_to_refresh_4
        );
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch(Exception e) {
            return true;
        }
    }
}
