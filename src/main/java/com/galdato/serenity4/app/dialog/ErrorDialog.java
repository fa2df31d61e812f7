/*
 * Wraps one error alert, with at most one on screen per instance. show with no arguments asks
 * ConnectivityInspector for a reason and uses its title and message. Each message is logged as a
 * warning before it is shown. The held dialog reference doubles as the visible flag and is cleared
 * by hide or by the dismiss listener.
 */
package com.galdato.serenity4.app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.connectivity.ConnectivityInspector;

public class ErrorDialog {

    Context context;
    AlertDialog dialog;

    public ErrorDialog(Context context) {
        this.context = context;
    }

    public static ErrorDialog with(Context context) {
        return new ErrorDialog(context);
    }

    public ErrorDialog hide() {

        if (isVisible()) {
            dialog.dismiss();
            dialog = null;
        }

        return this;
    }

    public boolean isVisible() {
        return dialog != null;
    }

    public ErrorDialog show() {
        // Builds a new inspector on each call and reads the reason using this instance's context.
        return show(new ConnectivityInspector().getReason(context));
    }

    public ErrorDialog show(ConnectivityInspector.Reason reason) {
        return show(reason.getTitle(), reason.getMessage());
    }

    public ErrorDialog show(String title, String message) {

        // A second show while one is open is ignored, so its message is neither shown nor logged.
        if (!isVisible()) {

            LogStore.w("ErrorDialog", message);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);

            // A null title leaves the alert with only a message.
            if (title != null) {
                builder.setTitle(title);
            }

            builder.setPositiveButton(R.string.ok, null);
            // Clears the reference when the user closes the dialog, so the next show is not
            // blocked; a later dialog shown after hide keeps its reference.
            builder.setOnDismissListener(dialog -> { if (this.dialog == dialog) this.dialog = null; });
            dialog = builder.show();
        }

        return this;
    }
}
