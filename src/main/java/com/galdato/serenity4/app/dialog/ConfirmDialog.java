/*
 * Static helpers that show a yes/no alert with a title and message and call the listener only when
 * the user taps yes. No, back or an outside tap close the dialog without a callback. The exception
 * is the variant that takes a Runnable, which runs it when no is tapped.
 */
package com.galdato.serenity4.app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.R;

public class ConfirmDialog {

    public static void show(Context context, int title, int message, Listener listener) {
        // Resolves the message resource, then delegates to the overload with an int title and a
        // String message.
        show(context, title, context.getString(message), listener);
    }

    public static void show(Context context, String title, String message, Listener listener) {

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.yes, (dialog, which) -> listener.onConfirmed())
                .setNegativeButton(R.string.no, null)
                .show();
    }

    public static void show(Context context, int title, String message, Listener listener) {

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.yes, (dialog, which) -> listener.onConfirmed())
                .setNegativeButton(R.string.no, null)
                .show();
    }

    /**
     * Back or an outside tap still closes this dialog without running onNegativeButtonClick.
     */
    public static void show(Context context, int title, String message, Listener listener, Runnable onNegativeButtonClick) {

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.yes, (dialog, which) -> listener.onConfirmed())
                .setNegativeButton(R.string.no, (dialog, which) -> onNegativeButtonClick.run())
                .show();
    }

    /**
     * Called only from the yes button.
     */
    public interface Listener {
        void onConfirmed();
    }
}
