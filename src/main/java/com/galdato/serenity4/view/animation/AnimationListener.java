package com.galdato.serenity4.view.animation;

import android.view.animation.Animation;

/**
 * Animation.AnimationListener with empty methods, so users override only the ones they need.
 */
public class AnimationListener implements Animation.AnimationListener {

    /**
     * Runs the runnable when the animation ends.
     */
    public static AnimationListener onEnd(Runnable runnable) {
        return new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                runnable.run();
            }
        };
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
