/*
 * Loads notification bitmaps with Picasso, starting a new thread per request because Picasso's
 * blocking get must not run on the main thread. Every method calls its listener once from that
 * worker thread, passing the bitmap, or null when loading throws. Large icons can optionally be
 * cropped into a circle.
 */
package com.galdato.serenity4.notification;

import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class NotificationImageBuilder {

    public interface BitmapListener {
        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Returns a new instance on each call, since the builder keeps no state.
     */
    public static NotificationImageBuilder get() {
        return new NotificationImageBuilder();
    }

    /**
     * A null url loads the resource directly; otherwise the resource is registered as the error
     * image of the URL request.
     */
    public void createBigPicture(String url, int resource, BitmapListener listener) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                if (url == null) {
                    bitmap = Picasso.get().load(resource).get();
                } else {
                    bitmap = Picasso.get().load(url).error(resource).get();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            listener.onBitmapReady(bitmap);
        }).start();
    }

    /**
     * The circular URL path sets no error resource, while the non-circular URL path does.
     */
    public void createLargeIcon(String url, int resource, boolean isCircular,
                                BitmapListener listener) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                if (url == null) {
                    if (isCircular) {
                        bitmap = Picasso.get().load(resource).transform(new CropCircleTransformation())
                                .get();
                    } else {
                        bitmap = Picasso.get().load(resource).get();
                    }
                } else {
                    if (isCircular) {
                        bitmap = Picasso.get().load(url).transform(new CropCircleTransformation())
                                .get();
                    } else {
                        bitmap = Picasso.get().load(url).error(resource).get();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            listener.onBitmapReady(bitmap);
        }).start();
    }

    public void createBigPicture(int resource, BitmapListener listener) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                bitmap = Picasso.get().load(resource).get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            listener.onBitmapReady(bitmap);
        }).start();
    }

    public void createLargeIcon(int resource, boolean isCircular, BitmapListener listener) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                if (isCircular) {
                    bitmap = Picasso.get().load(resource).transform(new CropCircleTransformation())
                            .get();
                } else {
                    bitmap = Picasso.get().load(resource).get();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            listener.onBitmapReady(bitmap);
        }).start();
    }
}
