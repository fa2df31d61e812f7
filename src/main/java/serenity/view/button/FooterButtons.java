package serenity.view.button;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import serenity.R;
import serenity.converter.ScreenConverter;

/**
 * Footer button class to display an automatically hidden button container
 */
public class FooterButtons extends LinearLayout {

    // Y offset values measured in scrolled dip
    int yOffsetDown = 20;
    /**
     * Down and up offsets are in dip and are converted to pixels on each scroll.
     */
    int yOffsetUp = 20;
    /**
     * In dip; when a down scroll comes within this distance of the scroll height, the footer is
     * shown.
     */
    int yOffsetBottom = 60;

    // Start y offset
    int yStart = 0;

    // Distance to start y
    int distance = 0;

    // Animation speed for show and hide
    int animationSpeed = 320;

    // Toggle footer on scroll state
    boolean toggleOnScroll = true;

    // Previous scrolling direction is down
    boolean scrollDown = true;

    // Footer show is delayed when called by showDelayed
    boolean showDelayed = false;

    // Show delay time in in milliseconds
    int showDelayTime = 300;

    // Handler and runnable to delayed show
    Handler handler = new Handler();
    /**
     * Kept in one field so removeCallbacks can cancel the pending delayed show.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Handler() binds to the looper of the thread constructing the view, so this runs
            // there.
            show();
        }
    };

    // Footer listener
    Listener listener;

    /**
     * Constructor
     *
     * @param context Context
     */
    public FooterButtons(Context context) {
        super(context);
    }

    /**
     * Constructor
     *
     * @param context Context
     * @param attrs Attributes
     */
    public FooterButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor
     *
     * @param context Context
     * @param attrs Attributes
     * @param defStyle Style
     */
    public FooterButtons(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets scroll offsets for hiding and showing footer buttons
     *
     * @param downOffset Offset triggering hiding the footer
     * @param upOffset Offset triggering showing the footer
     */
    public void setScrollOffsets(int downOffset, int upOffset) {
        // Set offsets
        yOffsetDown = downOffset;
        // In dip, not pixels.
        yOffsetUp = upOffset;
    }

    /**
     * Sets bottom offset to show footer when attached to the bottom of a list
     *
     * @param bottomOffset Bottom offset
     */
    public void setOffsetBottom(int bottomOffset) {
        yOffsetBottom = bottomOffset;
    }

    /**
     * Sets animation speed
     *
     * @param speed Speed in milliseconds
     */
    public void setAnimationSpeed(int speed) {
        animationSpeed = speed;
    }

    /**
     * Set show delayed option
     *
     * @param delayed Delayed option
     * @param delay Delay in milliseconds
     */
    public void setShowDelayed(boolean delayed, int delay) {
        // Set local settings
        showDelayed = delayed;
        // In milliseconds.
        showDelayTime = delay;
    }
    /**
     * Sets toggle on scroll state
     *
     * @param toggle Toggle on scroll?
     */
    public void setToggleOnScroll(boolean toggle) {
        // Set state
        toggleOnScroll = toggle;
    }

    /**
     * Scrolled event to change footer visibility state
     *
     * @param yPosition Y scroll position
     * @param oldYPosition Old scroll position
     * @param scrollHeight Scroll height
     */
    public void onScroll(int yPosition, int oldYPosition, int scrollHeight) {
        // An unchanged position goes to the up branch.
        if (toggleOnScroll) {
            if (yPosition > oldYPosition) {
                // Hide on scroll down
                onScrollDown(yPosition, scrollHeight);
            } else {
                // Show on scroll up
                onScrollUp(yPosition);
            }
        }
    }

    /**
     * Scrolled down event
     *
     * @param yPosition Y scroll position
     * @param scrollHeight Scroll height
     */
    public void onScrollDown(int yPosition, int scrollHeight) {
        // Check if scroll is near the bottom of the list
        float yOffsetBottomPixels = ScreenConverter.dipToPixels(getContext(), yOffsetBottom);
        // E.g. scrollHeight 2000 px, with 60 dip being 120 px on the device, gives a threshold of
        // 1880 px.
        int yPositionAtBottom = scrollHeight - (int) yOffsetBottomPixels;

        // Update y starting position and calculate distance
        distance = scrollDown ? yPosition - yStart : 0;
        // yStart resets when direction changes, so distance counts only from the last turn; the
        // first down step after an up step gives 0.
        yStart = scrollDown ? yStart : yPosition;
        scrollDown = true;

        // Check what distance is smaller
        float yOffsetDownPixels = ScreenConverter.dipToPixels(getContext(), yOffsetDown);

        // A scrollHeight of 0 disables the bottom check; near the bottom, showing takes priority
        // over hiding.
        if (scrollHeight > 0 && yPosition > yPositionAtBottom) {
            // Show if near bottom
            show();
        } else if (distance >= yOffsetDownPixels) {
            // Hide if distance is bigger in dips
            hide();
        }
    }

    /**
     * Scrolled up event
     *
     * @param yPosition Y scroll position
     */
    public void onScrollUp(int yPosition) {
        // Update y starting position and calculate distance
        distance = !scrollDown ? yStart - yPosition : 0;
        // Same reset rule as scrolling down: the distance counts from where the up scroll began.
        yStart = !scrollDown ? yStart : yPosition;
        scrollDown = false;

        // Check what distance is smaller
        float yOffsetUpPixels = ScreenConverter.dipToPixels(getContext(), yOffsetUp);

        // Show if distance is ok
        if (distance >= yOffsetUpPixels) {
            // Show immediately or in a delayed manner
            if (showDelayed) {
                // In delayed mode, scrolling up hides the footer, and hide schedules the show
                // after showDelayTime.
                hide();
            } else {
                show();
            }
        }
    }

    /**
     * Shows container with slide in animation
     */
    public void show() {
        show(animationSpeed);
    }

    /**
     * Shows container with slide in animation
     *
     * @param animationSpeed Animation speed
     */
    public void show(int animationSpeed) {
        // Only a gone footer animates in, so a visible footer is not animated again.
        if (getVisibility() == View.GONE) {
            Animation slideInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.abc_slide_in_bottom);
            slideInAnimation.setDuration(animationSpeed);
            slideInAnimation.setInterpolator(new DecelerateInterpolator());
            slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Callback listener
                    if (hasListener()) {
                        // The listener is checked when the animation ends, not when it starts.
                        listener.onFooterButtonsShown();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            startAnimation(slideInAnimation);
            // Slightly below full opacity while shown.
            setAlpha(0.98f);
            setVisibility(View.VISIBLE);
        }

        // Stop any running delayed handlers
        if (showDelayed) {
            // Cancels a pending delayed show, since the footer is now handled.
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Hides container with slide out animation
     */
    public void hide() {
        hide(animationSpeed);
    }

    /**
     * Hides container with slide out animation
     *
     * @param animationSpeed Animation speed
     */
    public void hide(int animationSpeed) {
        if (getVisibility() == View.VISIBLE) {
            Animation slideOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.abc_slide_out_bottom);
            slideOutAnimation.setDuration(animationSpeed);
            slideOutAnimation.setInterpolator(new AccelerateInterpolator());
            slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Callback listener
                    if (hasListener()) {
                        listener.onFooterButtonsHidden();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            startAnimation(slideOutAnimation);
            setVisibility(View.GONE);
        }

        // Set delayed handler
        if (showDelayed) {
            // Runs on every hide in delayed mode, even when already gone, so each hide restarts
            // the delay timer.
            showDelayed();
        }
    }

    /**
     * Shows footer buttons in a delayed manner
     */
    public void showDelayed() {
        // Remove any running handlers
        handler.removeCallbacks(runnable);

        // Delay show
        handler.postDelayed(runnable, showDelayTime);
    }

    /**
     * Returns is shown state
     *
     * @return Is shown
     */
    @Override
    public boolean isShown() {
        // Unlike View.isShown, this ignores the visibility of ancestors.
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Returns listener
     *
     * @return Listener
     */
    public Listener getListener() {
        return listener;
    }

    /**
     * Sets listener
     *
     * @param listener Listener
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Checks for existing listener
     *
     * @return Has listener?
     */
    public boolean hasListener() {
        // Callbacks are skipped while no listener is set.
        return listener != null;
    }

    /**
     * Listener interface for footer buttons events (show, hide)
     */
    public interface Listener {
        public void onFooterButtonsShown();
        public void onFooterButtonsHidden();
    }
}
