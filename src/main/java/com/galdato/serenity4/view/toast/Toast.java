/*
 * Static helpers that resolve a string resource and show a Toasty toast for the long duration. The
 * error, info, normal, success and warning methods return silently when the context is null. The
 * two custom overloads have no such check and need a non-null context. Each custom overload
 * resolves colorId to a color value with ContextCompat before passing it as the tint.
 */
package com.galdato.serenity4.view.toast;

import android.content.Context;

import androidx.core.content.ContextCompat;

import es.dmoral.toasty.Toasty;

public class Toast {

    public static void custom(Context context, int textId, int colorId) {
        // No icon is drawn here: the icon argument is null and the flag after the duration is
        // false.
        android.widget.Toast toast = Toasty
                .custom(
                        context,
                        context.getString(textId),
                        null,
                        ContextCompat.getColor(context, colorId),
                        android.widget.Toast.LENGTH_LONG,
                        false,
                        true
                );
        toast.show();
    }

    public static void custom(Context context, int textId, int colorId, int iconId) {
        // Same as the plain overload, except that iconId is passed as the icon and the flag after
        // the duration is true so the icon is shown.
        android.widget.Toast toast = Toasty
                .custom(
                        context,
                        context.getString(textId),
                        iconId,
                        ContextCompat.getColor(context, colorId),
                        android.widget.Toast.LENGTH_LONG,
                        true,
                        true
                );
        toast.show();
    }

    public static void error(Context context, int textId) {
        if (context == null) return;
        // The trailing true asks Toasty to show its built-in icon for this toast type; normal
        // passes no such flag.
        android.widget.Toast toast = Toasty
                .error(
                        context,
                        context.getString(textId),
                        android.widget.Toast.LENGTH_LONG,
                        true
                );
        toast.show();
    }

    public static void info(Context context, int textId) {
        if (context == null) return;
        android.widget.Toast toast = Toasty
                .info(
                        context,
                        context.getString(textId),
                        android.widget.Toast.LENGTH_LONG,
                        true
                );
        toast.show();
    }

    public static void normal(Context context, int textId) {
        if (context == null) return;
        android.widget.Toast toast = Toasty
                .normal(
                        context,
                        context.getString(textId),
                        android.widget.Toast.LENGTH_LONG
                );
        toast.show();
    }

    public static void success(Context context, int textId) {
        if (context == null) return;
        android.widget.Toast toast = Toasty
                .success(
                        context,
                        context.getString(textId),
                        android.widget.Toast.LENGTH_LONG,
                        true
                );
        toast.show();
    }

    public static void warning(Context context, int textId) {
        if (context == null) return;
        android.widget.Toast toast = Toasty
                .warning(
                        context,
                        context.getString(textId),
                        android.widget.Toast.LENGTH_LONG,
                        true
                );
        toast.show();
    }
}
