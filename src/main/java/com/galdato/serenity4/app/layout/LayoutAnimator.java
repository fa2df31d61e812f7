/*
 * Shows and hides the tab bar view, either with slide animations or at once, and keeps its
 * companion views in step: a static shadow, a shadow shown during the slide, and the navigation
 * bar separator, which is hidden while the bar shows and optionally shown once it is hidden. It
 * also offers fade helpers for any view. Each Activity-based method does nothing for a null
 * activity or a missing view.
 */
package com.galdato.serenity4.app.layout;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.animation.AnimationListener;

/**
 * executes animations
 */
public class LayoutAnimator {

    /**
     * Returns a new instance on each call; with no fields, any instance behaves the same.
     */
    public static LayoutAnimator get() {
        return new LayoutAnimator();
    }

    /**
     * Shows the separator when the slide ends; invisible picks INVISIBLE over GONE.
     */
    public void animateHideTabBar(Activity activity, boolean invisible) {
        animateHideTabBar(activity, invisible, true);
    }

    public void animateShowTabBar(Activity activity) {
        if (activity != null) {
            final View view = activity.findViewById(R.id.animated_tab_bar);

            if (view == null) {
                return;
            }

            // Cancels any slide still running on the bar before the new one starts.
            view.clearAnimation();
            Animation animationSlideIn = AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_bottom);
            animationSlideIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // During the slide the animated shadow shows and the separator is removed; the
                    // static shadow appears only when the slide ends.
                    show(activity, R.id.animated_tab_bar_shadow);
                    hide(activity, R.id.navigation_bar_separator);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    show(activity, R.id.tab_bar_shadow);
                    hide(activity, R.id.animated_tab_bar_shadow);
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(animationSlideIn);
        }
    }

    public void fade(View view, int duration) {
        // Toggles: a VISIBLE view fades out to GONE, while an INVISIBLE or GONE view fades in.
        if (view.getVisibility() == View.VISIBLE) {
            fadeOut(view, duration);
        } else {
            fadeIn(view, duration);
        }
    }

    public void fadeIn(View view, int duration) {
        Animation animationFadeIn = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
        animationFadeIn.setDuration(duration);
        view.startAnimation(animationFadeIn);
        view.setVisibility(View.VISIBLE);
    }

    public void fadeOut(View view, int duration) {
        fadeOut(view, duration, false);
    }

    /**
     * Uses GONE, which removes the view from the layout.
     */
    public void hide(Activity activity, int viewId) {
        hide(activity, viewId, false);
    }

    public void hideTabBar(Activity activity) {
        hideTabBar(activity, true);
    }

    public void show(Activity activity, int viewId) {
        if (activity != null) {
            final View view = activity.findViewById(viewId);
            if (view != null && view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showTabBar(Activity activity) {
        // Cancels any slide in progress, then sets the final visibilities directly.
        this.stopAnimation(activity);
        this.hide(activity, R.id.navigation_bar_separator);
        this.show(activity, R.id.animated_tab_bar);
        this.show(activity, R.id.tab_bar_shadow);
    }

    public void stopAnimation(Activity activity) {
        if (activity != null) {
            final View view = activity.findViewById(R.id.animated_tab_bar);
            if (view != null) {
                view.clearAnimation();
            }
        }
    }

    /**
     * With showNavigationBarSeparator false, the separator keeps whatever visibility it had.
     */
    public void animateHideTabBar(Activity activity, boolean invisible, boolean showNavigationBarSeparator) {
        if (activity != null) {
            final View view = activity.findViewById(R.id.animated_tab_bar);

            if (view == null) {
                return;
            }

            view.clearAnimation();
            Animation animationSlideOut = AnimationUtils.loadAnimation(activity, R.anim.slide_out_to_bottom);
            animationSlideOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    show(activity, R.id.animated_tab_bar_shadow);
                    hide(activity, R.id.tab_bar_shadow);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (showNavigationBarSeparator) {
                        show(activity, R.id.navigation_bar_separator);
                    }

                    hide(activity, R.id.animated_tab_bar_shadow);
                    // Visibility changes only when the slide ends, so the bar stays visible while
                    // it slides out.
                    view.setVisibility(invisible ? View.INVISIBLE : View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(animationSlideOut);
        }
    }

    public void fadeOut(final View view, int duration, final boolean invisible) {
        Animation animationFadeOut = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_out);
        animationFadeOut.setDuration(duration);
        view.startAnimation(animationFadeOut);
        animationFadeOut.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // The view stays visible until the fade ends; INVISIBLE keeps its space in the
                // layout, GONE frees it.
                view.setVisibility(invisible ? View.INVISIBLE : View.GONE);
            }
        });
    }

    public void hide(Activity activity, int viewId, boolean invisible) {
        if (activity != null) {
            final View view = activity.findViewById(viewId);
            // Only a VISIBLE view is changed, so an INVISIBLE view stays INVISIBLE even when
            // invisible is false.
            if (view != null && view.getVisibility() == View.VISIBLE) {
                view.setVisibility(invisible ? View.INVISIBLE : View.GONE);
            }
        }
    }

    /**
     * Unlike animateHideTabBar, this always leaves the bar GONE.
     */
    public void hideTabBar(Activity activity, boolean showNavigationBarSeparator) {
        this.stopAnimation(activity);
        this.hide(activity, R.id.animated_tab_bar);
        this.hide(activity, R.id.tab_bar_shadow);

        if (showNavigationBarSeparator) {
            this.show(activity, R.id.navigation_bar_separator);
        }
    }
}
