/*
 * Builds intents that let the user pick an image from a gallery app or capture one with a camera
 * app, and launches them from an Activity or a Fragment under REQUEST_CODE. Camera flows first
 * create an empty temporary JPEG and hand its content URI to the camera as the output target; the
 * launch method returns that URI to the caller. The caller later passes the activity result and
 * that URI to getBitmapFromResult, which loads the image through BitmapManager, scales it, fixes
 * its orientation and reports through the caller's callbacks. Only the application context is
 * kept; the Activity or Fragment is supplied per call.
 */
package com.galdato.serenity4.media.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.media.bitmap.BitmapManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoManager {

    /**
     * Every launch method uses this code and getBitmapFromResult ignores any other, so a result
     * must come from one of these launches to be processed.
     */
    public static final int REQUEST_CODE = 3001;

    Context context;

    public PhotoManager(Context context) {
        // The application context is stored, so the instance can outlive the Activity or Fragment
        // that created it.
        this.context = context.getApplicationContext();
    }



    // Adds one copy of the intent per app that can handle it, targeted at that app's package
    protected List<Intent> addIntentsToList(Context context, List<Intent> list, Intent intent)
    {
        // When no activity matches, the loop does nothing and the list comes back unchanged.
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent targetedIntent = new Intent(intent);
            targetedIntent.setPackage(packageName);
            list.add(targetedIntent);
        }

        return list;
    }

    /**
     * Merges all gallery and camera targets into one chooser; for example two gallery apps and one
     * camera app give three targeted intents, the camera one becoming the chooser's main target
     * and the two gallery ones its initial intents. Returns null when no app handles either
     * action.
     */
    public Intent createPhotoSourceIntent(Uri uri) {
        List<Intent> allIntents = new ArrayList<Intent>();

        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.putExtra("return-data", true);
        // When the temporary file could not be created, uri is null and the camera gets no output
        // location.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        // Camera intents are appended after gallery intents, so whenever any camera app exists one
        // of them becomes the chooser's main target.
        allIntents = addIntentsToList(context, allIntents, galleryIntent);
        allIntents = addIntentsToList(context, allIntents, cameraIntent);

        if (allIntents.size() > 0) {
            // The last intent opens the chooser, the remaining ones are offered as initial intents
            Intent chooserIntent = Intent.createChooser(allIntents.remove(allIntents.size() - 1), context.getString(R.string.choose_photo_app));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[]{}));
            return chooserIntent;
        }

        return null;
    }

    /**
     * createTempFile adds a generated part between "temp_image" and ".jpg", so repeated calls give
     * distinct files in the app's external pictures directory. The FileProvider authority is the
     * package name plus ".provider", which must match a provider declared in the manifest. Any
     * failure, such as storage being unavailable or the path not being configured for the
     * provider, is printed and yields null.
     */
    public Uri createTemporaryImageFileUri() {
        try {
            File file = File.createTempFile(
                    "temp_image",
                    ".jpg",
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            );

            return FileProvider.getUriForFile(
                    context,
                    context.getApplicationContext().getPackageName() + ".provider",
                    file
            );
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Results with another request code or a non-OK result code return without calling any
     * callback. A gallery pick returns its URI in data, while a camera writing to EXTRA_OUTPUT may
     * return no data, so directLink, the URI returned by the launch method, is used instead; the
     * caller must keep that URI until the result arrives.
     */
    public void getBitmapFromResult(int requestCode, int resultCode, Intent data, Uri directLink, int width, int height, BitmapManager.BitmapActionCallbacks callbacks) {
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri selectedImage = data != null ? data.getData() : null;
            if (selectedImage == null) {
                selectedImage = directLink;
            }

            // If both data and directLink are null, null is passed on to BitmapManager.
            getBitmapFromUri(selectedImage, width, height, callbacks);
        }
    }

    /**
     * Wraps the caller's callbacks so that a successful load is first scaled to width and height
     * and then oriented using the source uri; a null result from scaling is reported as an error
     * instead of a success.
     */
    public void getBitmapFromUri(Uri uri, int width, int height, BitmapManager.BitmapActionCallbacks callbacks) {
        BitmapManager bitmapManager = new BitmapManager(context);
        bitmapManager.loadFromUri(uri, new BitmapManager.BitmapActionCallbacks() {
            @Override
            public void onBitmapActionError() {
                callbacks.onBitmapActionError();
            }

            @Override
            public void onBitmapActionSecurityError(Uri uri) {
                callbacks.onBitmapActionSecurityError(uri);
            }

            @Override
            public void onBitmapActionStart() {
                callbacks.onBitmapActionStart();
            }

            @Override
            public void onBitmapActionSuccess(Bitmap bitmap) {
                bitmap = bitmapManager.scaleImage(bitmap, width, height, true);
                if (bitmap != null) {
                    bitmap = bitmapManager.fixOrientation(bitmap, uri);
                    callbacks.onBitmapActionSuccess(bitmap);
                } else {
                    callbacks.onBitmapActionError();
                }
            }
        });
    }

    /**
     * The temporary URI is returned whether or not the chooser was started; when no app is
     * available, a dialog is shown instead. The URI may be null while the chooser still starts, if
     * file creation failed.
     */
    public Uri getPhotoFromAnywhere(Activity activity) {
        Uri uri = createTemporaryImageFileUri();
        Intent intent = createPhotoSourceIntent(uri);

        if (intent != null) {
            activity.startActivityForResult(
                    intent,
                    REQUEST_CODE
            );

            return uri;
        } else {
            OkDialog.show(activity, R.string.photo_choice_error_message);
        }

        return uri;
    }

    /**
     * Returns false without any dialog when no app handles the pick; no output URI exists here, so
     * the result URI comes only from the returned data.
     */
    public boolean selectPhotoFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(
                    Intent.createChooser(intent, context.getString(R.string.choose_app)),
                    REQUEST_CODE
            );

            return true;
        }

        return false;
    }

    /**
     * Returns null when no camera app resolves, although the temporary file has already been
     * created by then.
     */
    public Uri takePhotoWithCamera(Activity activity) {
        Uri uri = createTemporaryImageFileUri();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(
                    Intent.createChooser(intent, context.getString(R.string.choose_app)),
                    REQUEST_CODE
            );

            return uri;
        }

        return null;
    }

    /**
     * The Fragment variants mirror the Activity ones, but results are delivered to the fragment,
     * which must still be attached.
     */
    public Uri getPhotoFromAnywhere(Fragment fragment) {
        Uri uri = createTemporaryImageFileUri();
        Intent intent = createPhotoSourceIntent(uri);

        if (intent != null) {
            fragment.startActivityForResult(
                    intent,
                    REQUEST_CODE
            );

            return uri;
        } else {
            OkDialog.show(fragment.getContext(), R.string.photo_choice_error_message);
        }

        return uri;
    }

    public boolean selectPhotoFromGallery(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // getActivity() returns null for a detached fragment, so calling this from a detached
        // fragment fails here.
        if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            fragment.startActivityForResult(
                    Intent.createChooser(intent, context.getString(R.string.choose_app)),
                    REQUEST_CODE
            );

            return true;
        }

        return false;
    }

    public Uri takePhotoWithCamera(Fragment fragment) {
        Uri uri = createTemporaryImageFileUri();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fragment.startActivityForResult(
                    Intent.createChooser(intent, context.getString(R.string.choose_app)),
                    REQUEST_CODE
            );

            return uri;
        }

        return null;
    }

}
