package com.galdato.serenity4.media.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.galdato.serenity4.app.Application;

import java.io.InputStream;

/**
 * Loads, scales and rotates bitmaps given by content Uris.
 */
public class BitmapManager {

    /**
     * onBitmapActionStart comes on the calling thread, the other callbacks on the main thread.
     */
    public interface BitmapActionCallbacks {
        void onBitmapActionError();

        void onBitmapActionSecurityError(Uri uri);

        void onBitmapActionStart();

        void onBitmapActionSuccess(Bitmap bitmap);
    }

    Context context;

    public BitmapManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Rotates the bitmap by the orientation in the image's EXIF data. Without EXIF data, or when
     * it can't be read, the bitmap is returned unchanged.
     */
    public Bitmap fixOrientation(Bitmap bitmap, Uri uri) {
        int degrees;
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            int orientation = new ExifInterface(inputStream)
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes the image on a new thread. A missing read permission is reported as a security
     * error, any other failure (also an undecodable image) as an error.
     */
    public void loadFromUri(Uri uri, BitmapActionCallbacks callbacks) {
        callbacks.onBitmapActionStart();

        new Thread(() -> {
            try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                if (bitmap != null) {
                    Application.runOnMainThread(() -> callbacks.onBitmapActionSuccess(bitmap));
                } else {
                    Application.runOnMainThread(callbacks::onBitmapActionError);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
                Application.runOnMainThread(() -> callbacks.onBitmapActionSecurityError(uri));
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
                Application.runOnMainThread(callbacks::onBitmapActionError);
            }
        }).start();
    }

    /**
     * Scales to width by height. With keepAspectRatio the bitmap is fitted inside that box
     * instead, e.g. 4000 x 3000 into 1000 x 1000 gives 1000 x 750. Returns null when scaling
     * fails.
     */
    public Bitmap scaleImage(Bitmap bitmap, int width, int height, boolean keepAspectRatio) {
        try {
            if (keepAspectRatio) {
                float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
                width = Math.max(1, Math.round(bitmap.getWidth() * scale));
                height = Math.max(1, Math.round(bitmap.getHeight() * scale));
            }
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }
}
