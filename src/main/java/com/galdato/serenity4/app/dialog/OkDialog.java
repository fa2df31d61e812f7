/*
 * Static helpers that build and immediately show a single-button alert and return it. The force
 * variants make the alert non-cancelable, so only its button closes it. The other variants can
 * also be closed by back or an outside tap. The show overloads with an int title all delegate to
 * one method that sets the button text and the optional click and dismiss listeners.
 */
package com.galdato.serenity4.app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.R;

public class OkDialog {

    public static AlertDialog force(Context context, int message) {

        // A null click listener still adds the button, and tapping it just closes the dialog.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .setCancelable(false)
                .show();
    }

    /**
     * Cancelable counterpart of force with a message only.
     */
    public static AlertDialog show(Context context, int message) {

        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public static AlertDialog force(Context context, int title, int message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .setCancelable(false)
                .show();
    }

    public static AlertDialog show(Context context, String title, String message) {

        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public static AlertDialog show(Context context, String message) {

        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Uses the standard OK text and no listeners.
     */
    public static AlertDialog show(Context context, int title, int message) {
        return show(context, title, message, R.string.ok, null, null);
    }

    public static AlertDialog show(Context context, int title, int message, int buttonMessage) {
        return show(context, title, message, buttonMessage, null, null);
    }

    /**
     * This overload and the next differ only in the listener type, so passing a bare null as that
     * argument does not compile. Callers must pass a typed value or use the six-argument form.
     */
    public static AlertDialog show(Context context, int title, int message, int buttonMessage, DialogInterface.OnClickListener positiveButtonOnClickListener) {
        return show(context, title, message, buttonMessage, positiveButtonOnClickListener, null);
    }

    public static AlertDialog show(Context context, int title, int message, int buttonMessage, DialogInterface.OnDismissListener onDismissListener) {
        return show(context, title, message, buttonMessage, null, onDismissListener);
    }

    /**
     * Both listeners may be null. A null click listener leaves the button to simply close the
     * dialog, and a null dismiss listener adds no callback.
     */
    public static AlertDialog show(Context context, int title, int message, int buttonMessage, DialogInterface.OnClickListener positiveButtonOnClickListener, DialogInterface.OnDismissListener onDismissListener) {

        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonMessage, positiveButtonOnClickListener)
                .setOnDismissListener(onDismissListener)
                .show();
    }
}
