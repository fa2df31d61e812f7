/*
 * Turns color resources, hex strings and packed ARGB ints into one another, using the text color
 * as the fallback whenever a color is missing.
 */
package com.galdato.serenity4.view.color;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.converter.ColorParser;

public class ColorConverter {
    Context context;

    public ColorConverter(Context context) {
        // Keeps the application context so a converter does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public static ColorConverter with(Context context) {
        return new ColorConverter(context);
    }

    public int defaultColor() {
        return intColor(R.color.text);
    }

    @ColorInt
    public int intColor(@ColorRes int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public String hex(@ColorInt int color) {
        // Force a full alpha byte so exactly the six RGB digits remain after dropping it
        String hex = Integer.toHexString(color | 0xFF000000).substring(2);

        // For example, 0x000000FF becomes 0xFF0000FF, hex digits ff0000ff, then 0000ff, returned
        // as #0000ff.
        return "#" + hex.toLowerCase();
    }

    public String hex(String color) {
        // A non-null string is returned unchanged, without validation.
        if(color != null)
            return color;

        return hex(defaultColor());
    }

    @ColorInt
    public int intColor(String color) {
        return ColorParser.parseColor(color, defaultColor());
    }

    @ColorInt
    public int intColor(String color, @ColorRes int defaultResId) {
        return ColorParser.parseColor(color, intColor(defaultResId));
    }
}
