/*
 * A progress bar that stays hidden during short loads. It fades in after a delay only when
 * progress has started but not finished, animates forward progress while visible, and fades out at
 * 100. Values not above the last accepted one are ignored, so resetProgress must be called before
 * the bar is reused for a new load. hasPendingLoadingAnimation connects the delayed callback and
 * the completion path: reaching 100 clears it, so a fade-in still waiting in the Delayer does
 * nothing when it runs.
 */
package com.galdato.serenity4.view.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.view.animation.AnimationListener;

public class DelayedProgressBar extends ProgressBar {

    /**
     * Passed to the Delayer as its delay argument; setDelay overrides it per instance.
     */
    public static final int PROGRESS_BAR_DELAY = 500;
    public static final int PROGRESS_BAR_FADE_IN_DURATION = 300;
    public static final int PROGRESS_BAR_FADE_OUT_DURATION = 300;

    /**
     * Set when a delayed fade-in is scheduled and cleared at 100. The callback checks it, so a
     * load that finishes within the delay never shows the bar.
     */
    boolean hasPendingLoadingAnimation;
    /**
     * Highest progress accepted so far. It keeps its value after a load ends until resetProgress
     * sets it back to 0.
     */
    int lastProgress;
    // One instance, so scheduling a fade-in drops the one still pending from an earlier load.
    Delayer loadingDelayer = new Delayer();

    int delay = PROGRESS_BAR_DELAY;
    int fadeInDuration = PROGRESS_BAR_FADE_IN_DURATION;
    int fadeOutDuration = PROGRESS_BAR_FADE_OUT_DURATION;

    public DelayedProgressBar(Context context) {
        super(context);
    }

    public DelayedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelayedProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void resetProgress() {
        lastProgress = 0;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setFadeInDuration(int duration) {
        this.fadeInDuration = duration;
    }

    public void setFadeOutDuration(int duration) {
        this.fadeOutDuration = duration;
    }

    /**
     * Do a fade in on the first progress
     * do a fade out when progress is 100%
     * animate progress changes
     *
     * @param progress Progress percentage (0-100)
     */
    @Override
    public void setProgress(int progress) {

        // Drops repeats and backward steps, including 0 on a fresh bar. With lastProgress 40, a
        // call with 30 or 40 returns here.
        if (progress <= lastProgress) {
            return;
        }
        lastProgress = progress;

        // Only a mid-load value on a hidden bar schedules the fade-in, and only once while one is
        // pending. A first call with 100 never shows the bar.
        if (progress > 0 && progress < 100 && getVisibility() == View.GONE) {
            if (!hasPendingLoadingAnimation) {
                hasPendingLoadingAnimation = true;
                loadingDelayer.runDelayed(() -> {

                    // Fails when 100 arrived during the delay, so the bar stays GONE.
                    if (hasPendingLoadingAnimation) {

                        // Instantly set the progress to 0
                        super.setProgress(0);

                        // Then animate it
                        ProgressCompat.animateProgress(this, lastProgress);

                        Animation anim = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
                        anim.setDuration(fadeInDuration);
                        this.startAnimation(anim);
                        setVisibility(View.VISIBLE);
                    }

                }, delay);
            }
        }

        // While the delay runs the bar is still GONE, so the value is only recorded. The callback
        // later animates from 0 to the newest lastProgress.
        if (getVisibility() == View.VISIBLE) {
            ProgressCompat.animateProgress(this, progress);
        }

        // The flag is cleared even when the bar never became visible, which cancels the pending
        // fade-in.
        if (progress == 100) {
            hasPendingLoadingAnimation = false;
            if (getVisibility() == View.VISIBLE) {
                Animation anim = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
                anim.setDuration(fadeOutDuration);
                anim.setAnimationListener(AnimationListener.onEnd(() -> setVisibility(View.GONE)));
                this.startAnimation(anim);
            }
        }
    }
}
