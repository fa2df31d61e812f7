/*
 * Shows a rationale message with Next and Cancel buttons; Next dismisses the dialog and then runs
 * the supplied runnable, which PermissionManager uses to start the permission request. It is a
 * framework DialogFragment built through create and shown on the activity's framework fragment
 * manager.
 */
package com.galdato.serenity4.app.permission;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.R;

public class PermissionExplanationDialog extends DialogFragment
{
    String      message;
    Runnable    runnable;

    public static PermissionExplanationDialog create(String message, Runnable runnable)
    {
        PermissionExplanationDialog permissionExplanationDialog = new PermissionExplanationDialog();
        permissionExplanationDialog.setMessage(message);
        permissionExplanationDialog.setRunnable(runnable);
        return permissionExplanationDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Message and runnable are not kept when the activity is recreated, and its caller asks
        // again then, so a restored copy closes.
        if ( savedInstanceState != null )
            dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(message);

        builder.setPositiveButton(getString(R.string.next), (dialog, which) ->
        {
            dismiss();
            // A null runnable makes Next act like Cancel.
            if ( runnable != null )
            {
                runnable.run();
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dismiss());

        return builder.create();
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setRunnable(Runnable runnable)
    {
        this.runnable = runnable;
    }

    public void show(Activity activity)
    {
        try
        {
            // Any exception from showing is printed and swallowed; the dialog then never appears,
            // so the runnable never runs and no request is made.
            show(activity.getFragmentManager(), null);
        }
        catch ( Exception exception )
        {
            exception.printStackTrace();
        }
    }
}
