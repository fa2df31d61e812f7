package com.galdato.serenity4.app.log;

/**
 * Writes to android.util.Log only while isEnabled is set, which Application.initLogging copies from
 * R.bool.enable_logging. It does not write to LogStore: LogStore's own level methods call this
 * class, and LogStore.saveList relies on Log.e not re-entering the store.
 */
public class Log {

    public static boolean isEnabled = false;

    public static void d(String tag, String message) {
        if (isEnabled) {
            android.util.Log.d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (isEnabled) {
            android.util.Log.e(tag, message);
        }
    }

    public static void i(String tag, String message) {
        if (isEnabled) {
            android.util.Log.i(tag, message);
        }
    }

    public static void v(String tag, String message) {
        if (isEnabled) {
            android.util.Log.v(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (isEnabled) {
            android.util.Log.w(tag, message);
        }
    }
}
