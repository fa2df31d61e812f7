package com.galdato.serenity4.media.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class Screenshot {

    /**
     * Draws the view as it is now into a new bitmap of its size. The view must have been laid
     * out, since a width or height of 0 makes createBitmap throw.
     */
    public static Bitmap take(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
