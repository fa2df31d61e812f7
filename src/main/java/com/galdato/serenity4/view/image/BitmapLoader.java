/*
 * Decodes image files into bitmaps, optionally downsampled. getOptions first decodes only the
 * bounds, picks a sample size with getScale, then switches bounds-only mode off so loadBitmap can
 * run the real decode with those options.
 */
package com.galdato.serenity4.view.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {

    public static BitmapLoader get() {
        return new BitmapLoader();
    }

    public BitmapFactory.Options getOptions(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Requested sizes of 1 or less, as the single-argument loadBitmap passes, skip scaling and
        // decode at full size.
        if (reqHeight > 1 && reqWidth > 1) {
            options.inSampleSize = getScale(options.outWidth, options.outHeight, reqWidth, reqHeight);
        }

        options.inJustDecodeBounds = false;
        return options;
    }

    public int getScale(int srcWidth, int srcHeight, int reqWidth, int reqHeight) {
        if (srcWidth > reqWidth || srcHeight > reqHeight) {
            int scale;

            // The scale follows the shorter side: a 4000x3000 source asked for 800x600 takes the
            // else branch and uses 3000/600 = 5.
            if (srcWidth < srcHeight) {
                scale = Math.round((float) srcWidth / (float) reqWidth);
            } else {
                scale = Math.round((float) srcHeight / (float) reqHeight);
            }

            return scale;
        }

        return 1;
    }

    public Bitmap loadBitmap(String filePath) {
        return loadBitmap(filePath, 1, 1);
    }

    public Bitmap loadBitmap(String filePath, int requestedWidth, int requestedHeight) {
        BitmapFactory.Options options = getOptions(filePath, requestedWidth, requestedHeight);
        return BitmapFactory.decodeFile(filePath, options);
    }
}
