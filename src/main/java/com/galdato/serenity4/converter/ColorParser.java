package com.galdato.serenity4.converter;

import android.graphics.Color;

/**
 * Parses colors from strings (hex).
 *
 */

public class ColorParser {

    /**
     * Parses a color from a string (hex).
     *
     * @param color color as hex-string
     * @param standardColor default color to return
     * @return the parsed color or the default color (if parse-error)
     */

    public static int parseColor(String color, int standardColor) {
        try {
            return Color.parseColor(color);
        } catch(Exception e) {
            e.printStackTrace();
            return standardColor;
        }
    }
}
