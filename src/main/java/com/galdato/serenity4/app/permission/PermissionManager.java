/*
 * Checks and requests single run-time permissions, showing PermissionExplanationDialog first when
 * the platform says a rationale should be shown, and reads from a permission result whether a
 * named permission was granted. Both request paths use DEFAULT_PERMISSION_REQUEST as the request
 * code, so the result reaches the activity's or fragment's own result callback, where
 * checkPermissionsResult can be applied to its arrays.
 */
package com.galdato.serenity4.app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Manages run-time permissions.
 */

public class PermissionManager
{
    public static final int     DEFAULT_PERMISSION_REQUEST      = 100;

    // Context context is initialized from the constructor.
    Context context;

    public PermissionManager(Context context)
    {
        // Holds the application context, not the caller's; hasPermission takes its own context
        // instead of using this field.
        this.context = context.getApplicationContext();
    }

    public boolean checkPermissionsResult(String permission, String[] permissions, int[] grantResults)
    {
        boolean granted = false;
        // Returns true at the first entry naming the permission that is granted; a denied match
        // keeps scanning, empty arrays give false, and the length check skips any index
        // grantResults doesn't cover.
        for (int i = 0; i < permissions.length; i++)
        {
            if ( permission.equals(permissions[i])
                    && grantResults.length > i
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED )
            {
                granted = true;
                break;
            }
        }

        return granted;
    }

    /**
     * Checks the given permission.
     */
    public boolean hasPermission(Context context, String permission)
    {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests the given permissions. If the user has turned down the permissions before, then the rationale
     * is shown again.
     */
    public void requestPermission(final Activity activity, final String permission, String rationale)
    {
        // Wrapped in a Runnable so the same request can run at once or after the user taps Next in
        // the dialog.
        final Runnable runnable = ()->
                ActivityCompat.requestPermissions(activity, new String[] {permission}, DEFAULT_PERMISSION_REQUEST);

        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
        {
            PermissionExplanationDialog.create(rationale, runnable).show(activity);
        }
        else
        {
            runnable.run();
        }
    }

    public void requestPermission(final Fragment fragment, final String permission, String rationale)
    {
        // Uses the fragment's own methods so the result is delivered to the fragment rather than
        // to its activity.
        final Runnable runnable = ()->
                fragment.requestPermissions(new String[] {permission}, DEFAULT_PERMISSION_REQUEST);

        if (fragment.shouldShowRequestPermissionRationale(permission))
        {
            PermissionExplanationDialog.create(rationale, runnable).show(fragment.getActivity());
        }
        else
        {
            runnable.run();
        }
    }
}
