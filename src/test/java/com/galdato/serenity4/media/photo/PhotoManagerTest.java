/*
 * Tests the two ways PhotoManager gets a picture: a gallery pick, and a chooser that offers both
 * camera and gallery. install registers fake apps with Robolectric's package manager so the
 * intents resolve. The image bytes come from photo.png on the host in the image_host string, and
 * Photo records whether a load started and which bitmap arrived. Each test starts the request and
 * checks the started intent and request code. It then feeds a result to getBitmapFromResult and
 * waits for the scaled bitmap on the callback.
 */
package com.galdato.serenity4.media.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.galdato.serenity4.media.bitmap.BitmapManager;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.R;
import net.dorsavik.main.app.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class PhotoManagerTest extends AppTest {

    /** Collects what reaches the caller. */
    static class Photo implements BitmapManager.BitmapActionCallbacks {
        Bitmap bitmap;
        boolean started;
        public void onBitmapActionError() {}
        public void onBitmapActionSecurityError(Uri uri) {}
        /**
         * Set only when a load begins, so the test can show that a cancelled result starts
         * nothing.
         */
        public void onBitmapActionStart() { started = true; }
        public void onBitmapActionSuccess(Bitmap bitmap) { this.bitmap = bitmap; }
    }

    /** An app on the device that handles the intent. */
    static void install(Activity activity, String packageName, Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        // Robolectric's package manager then reports this package as an activity that handles the
        // given intent.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    byte[] picture(MainActivity activity) throws Exception {
        // The picture is downloaded from the image host, so these tests depend on that host
        // answering.
        try (InputStream in = new URL(activity.getString(R.string.image_host) + "photo.png").openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aPickedGalleryImageReachesThePhotoCallback() throws Exception {
        MainActivity activity = launch().get();
        install(activity, "org.gallery", new Intent(Intent.ACTION_PICK).setType("image/*"));
        PhotoManager photoManager = new PhotoManager(activity);

        // With a gallery installed, the call succeeds and starts a chooser for result that wraps
        // the pick intent.
        assertTrue(photoManager.selectPhotoFromGallery(activity));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoManager.REQUEST_CODE, started.requestCode);
        assertEquals(Intent.ACTION_PICK, ((Intent) started.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The content resolver now serves the downloaded bytes for the picked URI.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture(activity)));
        Photo photo = new Photo();
        photoManager.getBitmapFromResult(started.requestCode, Activity.RESULT_OK, new Intent().setData(picked), null, 80, 80, photo);
        waitFor(() -> photo.bitmap != null);
        // Asked for 80 by 80, the bitmap comes back 80 by 50; the camera test gets 320 by 200 from
        // 320 by 320, so the picture is scaled to fit the box and keeps an 8:5 shape.
        assertEquals(80, photo.bitmap.getWidth());
        assertEquals(50, photo.bitmap.getHeight());
    }

    @Test
    public void aCameraPhotoIsReadFromTheFileItWasGivenAndACancelReportsNothing() throws Exception {
        MainActivity activity = launch().get();
        // This gallery handles a pick on the images collection URI, unlike the typed pick in the
        // first test.
        install(activity, "org.gallery", new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        install(activity, "org.camera", new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        PhotoManager photoManager = new PhotoManager(activity);

        // The returned URI is the file the camera intent gets as EXTRA_OUTPUT. The chooser's main
        // intent is the camera, bound to its package, and the gallery intent is among its initial
        // intents.
        Uri file = photoManager.getPhotoFromAnywhere(activity);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent camera = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.camera", camera.getPackage());
        assertEquals(file, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals("org.gallery", ((Intent) others[0]).getPackage());

        // Writing the picture into that file through the content resolver plays the part of the
        // camera.
        try (OutputStream out = activity.getContentResolver().openOutputStream(file)) {
            out.write(picture(activity));
        }
        Photo cancelled = new Photo();
        // A cancelled result must not reach the callback; started is checked at the end, after the
        // successful load has had time to run.
        photoManager.getBitmapFromResult(PhotoManager.REQUEST_CODE, Activity.RESULT_CANCELED, null, file, 80, 80, cancelled);
        Photo photo = new Photo();
        // For a camera result the intent is null, and the file from getPhotoFromAnywhere is passed
        // in its place.
        photoManager.getBitmapFromResult(PhotoManager.REQUEST_CODE, Activity.RESULT_OK, null, file, 320, 320, photo);
        waitFor(() -> photo.bitmap != null);
        assertEquals(320, photo.bitmap.getWidth());
        assertEquals(200, photo.bitmap.getHeight());
        assertFalse(cancelled.started);
    }
}
