/*
 * Shows an alert with a message and a progress bar that callers update while it is open. show
 * inflates the layout and looks up the message and bar views; setMessage and setProgress have an
 * effect only after that. The dialog reference marks visibility and is cleared by hide or by the
 * dismiss listener when the user closes the alert.
 */
package com.galdato.serenity4.app.dialog;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.progress.ProgressCompat;

public class ProgressDialog {

    Context context;
    AlertDialog dialog;
    TextView messageView;
    ProgressBar progressBar;

    public ProgressDialog(Context context) {
        this.context = context;
    }

    public static ProgressDialog with(Context context) {
        return new ProgressDialog(context);
    }

    public ProgressDialog hide() {

        if(isVisible()) {
            dialog.dismiss();
            dialog = null;
        }

        return this;
    }

    public boolean isVisible() {
        return dialog != null;
    }

    public ProgressDialog setMessage(int message) {
        return setMessage(context.getString(message));
    }

    public ProgressDialog setMessage(String message) {
        if(messageView != null) {
            messageView.setText(message);
        }

        return this;
    }

    public ProgressDialog setProgress(int progress) {

        if(progressBar != null) {
            // Hands the value to ProgressCompat to animate the bar toward it. Before the first
            // show the bar is null and the value is dropped.
            ProgressCompat.animateProgress(progressBar, progress);
        }

        return this;
    }

    public ProgressDialog show() {

        if(!isVisible()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(R.layout.progress_dialog);
            builder.setOnDismissListener(dialog -> {
                // A dialog closed by the user, by back or outside tap, no longer counts as visible.
                if(this.dialog == dialog) this.dialog = null;
            });

            AlertDialog dialog = builder.create();
            dialog.show();

            // The views exist only after show, so the lookups follow dialog.show(). Each new
            // dialog replaces the views held from the previous one.
            messageView = dialog.findViewById(R.id.message);
            progressBar = dialog.findViewById(R.id.progress_bar);
            this.dialog = dialog;
        }

        return this;
    }
}
