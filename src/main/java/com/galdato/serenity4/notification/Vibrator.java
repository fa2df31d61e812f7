/*
 * Plays short haptic effects through the system vibrator service. On API 29 and above, each click
 * or tick uses the platform's predefined effect, and older systems play a timing pattern instead.
 * oneShot uses VibrationEffect on API 26 and above and the plain duration call below that.
 */
package com.galdato.serenity4.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;

public class Vibrator {

    android.os.Vibrator vibratorService;

    public Vibrator(Context context) {
        vibratorService = (android.os.Vibrator) context.getSystemService(
                Context.VIBRATOR_SERVICE);
    }

    public static Vibrator with(Context context) {
        return new Vibrator(context);
    }

    @SuppressLint("MissingPermission")
    public void click() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibratorService.vibrate(VibrationEffect.createPredefined(
                    VibrationEffect.EFFECT_CLICK));
        } else {
            // The pattern alternates off and on times in milliseconds: wait 0 ms, then buzz 10 ms;
            // a repeat index of -1 plays it once.
            long pattern[] = {0, 10};
            vibratorService.vibrate(pattern, -1);
        }
    }

    @SuppressLint("MissingPermission")
    public void doubleClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibratorService.vibrate(VibrationEffect.createPredefined(
                                        VibrationEffect.EFFECT_DOUBLE_CLICK));

        } else {
            // Two 10 ms pulses separated by a 120 ms pause.
            long pattern[] = {0, 10, 120, 10};
            vibratorService.vibrate(pattern, -1);
        }
}

    @SuppressLint("MissingPermission")
    public void heavyClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibratorService.vibrate(VibrationEffect.createPredefined(
                                        VibrationEffect.EFFECT_HEAVY_CLICK));

        } else {
            // A 20 ms buzz, twice the plain click's length.
            long pattern[] = {0, 20};
            vibratorService.vibrate(pattern, -1);
        }
}

    public void oneShot() {
        // Defaults to a 100 ms pulse.
        oneShot(100);
    }

    @SuppressLint("MissingPermission")
    public void tick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            vibratorService.vibrate(VibrationEffect.createPredefined(
                    VibrationEffect.EFFECT_TICK));

        } else {
            // A 5 ms buzz, the shortest of the fallback patterns.
            long pattern[] = {0, 5};
            vibratorService.vibrate(pattern, -1);
        }
    }


    @SuppressLint("MissingPermission")
    public void oneShot(long duration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Uses the device's default strength.
            vibratorService.vibrate(VibrationEffect.createOneShot(duration,
                    VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibratorService.vibrate(duration);
        }
    }
}
