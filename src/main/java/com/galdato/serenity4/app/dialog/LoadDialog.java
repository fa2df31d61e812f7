/*
 * Shows a loading alert, either at once or after a delay so that short waits never flash a dialog.
 * Delayed showing goes through a Delayer, built from a lifecycle owner when one is given and plain
 * otherwise. hide cancels any pending show before dismissing. The dialog reference marks
 * visibility and is cleared by hide or the dismiss listener, and the message view is looked up
 * after show so setMessage can reach it.
 */
package com.galdato.serenity4.app.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.timing.Delayer;

public class LoadDialog {

    public static final int DEFAULT_DELAY = 600;

    Context context;
    Delayer delayer;
    AlertDialog dialog;
    TextView messageView;

    public LoadDialog(Context context) {
        this.context = context;
    }

    public LoadDialog(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        setLifecycleOwner(lifecycleOwner);
    }

    public static LoadDialog with(Context context) {
        return new LoadDialog(context);
    }

    public static LoadDialog with(Context context, LifecycleOwner lifecycleOwner) {
        return new LoadDialog(context, lifecycleOwner);
    }

    protected void cancelDelayedLoading() {
        if(delayer != null) {
            delayer.cancel();
        }
    }

    public LoadDialog hide() {
        // Cancelling first stops a pending delayed show from opening the dialog after hide has
        // returned.
        cancelDelayedLoading();

        if(isVisible()) {
            dialog.dismiss();
            dialog = null;
        }

        return this;
    }

    public boolean isVisible() {
        return dialog != null;
    }

    public LoadDialog setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Replaces any existing Delayer without cancelling it, so a show already scheduled on the
        // old one can still run.
        delayer = new Delayer(lifecycleOwner);
        return this;
    }

    public LoadDialog setMessage(int message) {
        return setMessage(context.getString(message));
    }

    public LoadDialog setMessage(String message) {
        // Before show, messageView is null and the text is dropped rather than stored. A message
        // set right after showDelayed is therefore lost.
        if(messageView != null) {
            messageView.setText(message);
        }

        return this;
    }

    public LoadDialog show() {

        if(!isVisible()) {
            // An immediate show cancels any pending delayed one so that it does not fire later.
            cancelDelayedLoading();

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(R.layout.load_dialog);
            builder.setOnDismissListener(dialog -> {
                // A dialog closed by the user, by back or outside tap, no longer counts as visible.
                if(this.dialog == dialog) this.dialog = null;
            });

            AlertDialog dialog = builder.create();
            dialog.show();

            // The view can be found only after show has inflated the content, so the lookup
            // follows dialog.show().
            messageView = dialog.findViewById(R.id.message);
            this.dialog = dialog;
        }

        return this;
    }

    public LoadDialog showDelayed() {
        return showDelayed(DEFAULT_DELAY);
    }

    public LoadDialog showDelayed(int delay) {

        // Without a lifecycle owner, a plain Delayer is made once and reused by later calls.
        if(delayer == null) {
            delayer = new Delayer();
        }

        // show runs when the delay elapses unless hide or an immediate show cancels it first.
        delayer.runDelayed(this::show, delay);
        return this;
    }
}
