/*
 * Gives a view's vertical screen position and the display height in pixels, each from a new
 * stateless instance.
 */
package com.galdato.serenity4.converter;

import android.content.Context;
import android.view.View;

/**
 * Screen sizes and positions in pixels.
 */
public class ScreenConverter {

    public static ScreenConverter get() {
        return new ScreenConverter();
    }

    public int getLocationYOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The array holds x at index 0 and y at index 1.
        return location[1];
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
