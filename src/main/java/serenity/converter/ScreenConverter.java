/*
 * Converts density-independent pixels to pixels with the display metrics of the context's
 * resources.
 */
package serenity.converter;

import android.content.Context;
import android.util.TypedValue;

public class ScreenConverter {

    public static float dipToPixels(Context context, float dip) {
        // For example, 16 dip at a density of 2.0 gives 32 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }
}
