/*
 * Takes a Screenshot of the tab bar's shadow view in a launched MainActivity, using Robolectric's
 * native graphics so pixels are actually drawn. It checks that the bitmap has the view's width and
 * height and holds the expected ARGB value at the top centre.
 */
package com.galdato.serenity4.media.bitmap;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.View;

import com.galdato.serenity4.R;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.app.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotTest extends AppTest {

    @Test
    public void aScreenshotHoldsTheViewsPixelsAtItsSize() {
        MainActivity activity = launch().get();
        View shadow = activity.findViewById(R.id.tab_bar_shadow);

        Bitmap shot = Screenshot.take(shadow);
        assertEquals(shadow.getWidth(), shot.getWidth());
        assertEquals(shadow.getHeight(), shot.getHeight());
        assertEquals(0x1F000000, shot.getPixel(shot.getWidth() / 2, 0));
    }
}
