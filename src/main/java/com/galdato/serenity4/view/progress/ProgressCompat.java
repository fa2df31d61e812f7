/*
 * Sets a progress bar's value with the animated setter on Android N and later, and with the plain
 * setter, without animation, on older versions.
 */
package com.galdato.serenity4.view.progress;

import android.os.Build;
import android.widget.ProgressBar;

public class ProgressCompat {

    public static void animateProgress(ProgressBar progressBar, int progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar.setProgress(progress, true);
        } else {
            progressBar.setProgress(progress);
        }
    }
}
