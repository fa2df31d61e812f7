/*
 * Shows a yes/no alert that reports each button through its own listener. Closing it by back or an
 * outside tap calls neither listener, since the dialog stays cancelable.
 */
package com.galdato.serenity4.app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.R;

public class DecisionDialog {

    /**
     * Both listeners must be non-null because they are invoked without a check.
     */
    public static void show(Context context, int title, int message, PositiveListener positiveListener, NegativeListener negativeListener) {

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.yes, (dialog, which) -> positiveListener.onClick())
                .setNegativeButton(R.string.no, (dialog, which) -> negativeListener.onClick())
                .show();
    }

    public interface NegativeListener {
        void onClick();
    }

    public interface PositiveListener {
        void onClick();
    }
}
