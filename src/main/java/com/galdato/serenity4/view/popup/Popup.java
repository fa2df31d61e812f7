/*
 * Shows a context menu over a dimmed full-screen overlay, with a screenshot of the tapped view
 * sliding from that view's spot to a clamped position and the menu fading in below it. openPopup
 * attaches the PopupLayout to the activity and fills the menu, then posts popupView. popupView
 * takes the screenshot, places it over the target and animates it to the Y from
 * PopupMenuPositioner, and once that ends the menu is positioned and shown. closePopup hides the
 * menu at once, then after ANIMATION_DURATION pushdownView slides the image back, shows the target
 * again, detaches the overlay and runs the pending runOnClose. The instance observes the
 * fragment's view lifecycle and clears its references on destroy, and while the popup is open a
 * back press closes it.
 */
package com.galdato.serenity4.view.popup;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.inset.WindowInsetManager;
import com.galdato.serenity4.converter.ScreenConverter;
import com.galdato.serenity4.media.bitmap.Screenshot;
import com.galdato.serenity4.navigation.tabbar.backstack.BackPressObserver;
import com.galdato.serenity4.notification.Vibrator;

/**
 * Builder-style controller whose setters return this; each instance belongs to one fragment view,
 * since the constructor registers it on that view's lifecycle.
 */
public class Popup implements LifecycleObserver {

    /**
     * Milliseconds used for both slides and for the delay between hiding the menu and sliding the
     * image back.
     */
    public static final int ANIMATION_DURATION = 200;

    BackPressObserver backPressObserver;
    Fragment fragment;
    View targetView;
    PopupListener listener = null;
    Runnable runOnClose = null;

    /**
     * Screen-Y bounds in pixels: the image's top is kept at or below upperPositionLimit and, where
     * it fits, image plus menu end above lowerPositionLimit.
     */
    int upperPositionLimit;
    int lowerPositionLimit;
    /**
     * Pixels added to the image's current screen Y to get its target Y before clamping.
     */
    int effectHeight;
    /**
     * Set by openPopup and cleared by closePopup as soon as closing starts, before either
     * animation has finished.
     */
    boolean isOpen = false;

    Context context;
    PopupLayout popupLayout;


    public Popup(Fragment fragment) {

        // getViewLifecycleOwner throws while the fragment has no view, so a Popup can only be
        // built while the fragment's view exists.
        fragment.getViewLifecycleOwner().getLifecycle().addObserver(this);

        this.fragment = fragment;
        this.context = fragment.getContext();

        // Created here but only attached to the activity by openPopup; PopupLayout casts this
        // context to Activity, so the fragment must be hosted directly by one.
        this.popupLayout = new PopupLayout(this.context);

        // Screen height
        int screenHeight = ScreenConverter.get().getScreenHeight(context);

        // Effect height
        this.effectHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_effect_height);

        // Upper position limit
        this.upperPositionLimit = context.getResources().getDimensionPixelSize(R.dimen.popup_safety_top);

        // Lower position limit -> safety margin so the target is not too close to the bottom
        int lowerPositionLimitOffset = context.getResources()
                .getDimensionPixelSize(R.dimen.popup_safety_bottom);

        // Example: a 2000 px screen with a 100 px bottom safety margin gives a limit of 1900.
        this.lowerPositionLimit = screenHeight - lowerPositionLimitOffset;

    }

    public static Popup with(Fragment fragment) {
        return new Popup(fragment);
    }

    public Popup addView(View v) {
        popupLayout.addView(v);
        return this;
    }

    /**
     * The callback runs once after the slide-back ends and is then cleared; if the popup is not
     * open, closePopup returns at once and the callback stays stored until a later close
     * completes.
     */
    public Popup closePopup(Runnable onClose) {
        runOnClose = onClose;
        closePopup();
        return this;
    }

    protected View createPopupView(Bitmap bitmap) {

        // The image is at most a third of the screen tall: on a 2400 px screen maxHeight is 792,
        // and a taller screenshot keeps only its top 792 rows.
        int maxHeight = (int) (ScreenConverter.get().getScreenHeight(context) * 0.33);
        int bitmapHeight = Math.min(bitmap.getHeight(), maxHeight);

        Bitmap croppedBitmap = Bitmap
                .createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmapHeight);

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(croppedBitmap);

        return imageView;
    }

    public PopupMenuView getPopupMenuView() {
        return popupLayout.getPopupMenuView();
    }

    public View getPopupView() {
        return popupLayout.getPopupView();
    }

    /**
     * A fresh observer is registered on every open and cancelled in closePopup; it returns true,
     * consuming the back press, only while the popup is open, and false otherwise so other
     * handlers get it.
     */
    protected void initBackPressObserver() {

        this.backPressObserver = BackPressObserver.with(fragment, () -> {
            if (isOpen()) {
                closePopup();
                return true;
            } else {
                return false;
            }
        });

    }

    public boolean isOpen() {
        return this.isOpen;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Takes a still shown overlay off the activity, then drops the view hierarchy and context
        // when the view is destroyed. After this the popup must not be opened or closed again, and
        // its pending slide back does nothing.
        if (popupLayout.getParent() != null) popupLayout.hide();
        // Clearing targetView is what the delayed runnable in closePopup and the end listener in
        // pushdownView check before they touch any view.
        this.fragment = null;
        this.context = null;
        this.backPressObserver = null;
        this.popupLayout = null;
        this.targetView = null;
        this.listener = null;
        this.runOnClose = null;
    }

    /**
     * Installed on the menu by openPopup, so the item's own listener runs only after the close
     * animation finishes, through runOnClose.
     */
    protected void onMenuItemSelected(PopupMenuItem popupMenuItem) {
        closePopup(() -> popupMenuItem.getSelectListener().onPopupItemSelected(popupMenuItem));
    }

    /**
     * Opens without wrapping the screenshot in a card.
     */
    public Popup openPopup(View clickedView, PopupMenu popupMenu) {
        return openPopup(clickedView, popupMenu, false);
    }

    /**
     * Runs from the post in openPopup, after the menu rows added by setPopupMenu have been through
     * a layout pass.
     */
    protected void popupView(boolean wrapPopupView) {

        PopupMenuPositioner popupMenuPositioner = PopupMenuPositioner.get();


        // Taken before the target is hidden further down, so the copy shows the view as it looks
        // now.
        Bitmap bitmap = Screenshot.take(targetView);

        View popupView = createPopupView(bitmap);

        // The card adds horizontal margins and rounded corners around the image.
        if (wrapPopupView) {
            popupView = popupLayout.wrapPopupView(popupView);
        }

        PopupMenuView popupMenuView = popupLayout.getPopupMenuView();

        popupLayout.setPopupView(popupView);

        // Starts the image exactly over the target, so the slide looks as if the view itself
        // lifts.
        popupView.setY(ScreenConverter.get().getLocationYOnScreen(targetView));


        View finalPopupView = popupView;
        // Posted so the image has been laid out and getTargetY reads its real height.
        popupView.post(() -> {

            int targetY = popupMenuPositioner
                    .getTargetY(finalPopupView, popupMenuView, this.effectHeight, this.upperPositionLimit, this.lowerPositionLimit);

            finalPopupView
                    .animate()
                    .translationY(targetY)
                    .setDuration(ANIMATION_DURATION)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The menu is placed only after the slide, from the image's final
                            // screen position, and listeners hear onPopupOpened only then.
                            popupMenuPositioner.positionPopupMenuView(popupMenuView, finalPopupView);
                            popupMenuView.show();
                            if (listener != null) {
                                listener.onPopupOpened();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    })
                    .start();

            // The original view is hidden once its copy covers it; pushdownView makes it visible
            // again.
            targetView.setVisibility(View.INVISIBLE);

        });

    }

    /**
     * Slides the image back to where the target currently is on screen, then tears the overlay
     * down.
     */
    protected void pushdownView() {
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);

        int statusBarHeight = WindowInsetManager.get().getStatusBarHeight(context);
        // Example: a target at screen Y 500 with a 60 px status bar gives a translationY of 440.
        int targetY = (location[1] - statusBarHeight);

        popupLayout
                .getPopupView()
                .animate()
                .translationY(targetY)
                .setDuration(ANIMATION_DURATION)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The popup was destroyed before the slide finished, so every view
                        // reference is gone.
                        if (targetView == null) return;
                        targetView.setVisibility(View.VISIBLE);
                        // Detaches the overlay and resets the bar colors before any callback runs.
                        popupLayout.hide();
                        // runOnClose runs before onPopupClosed and is cleared, so it fires only
                        // once.
                        if (runOnClose != null) {
                            runOnClose.run();
                            runOnClose = null;
                        }
                        if (listener != null) {
                            listener.onPopupClosed();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                })
                .start();
    }

    public Popup removeView(View v) {
        popupLayout.removeView(v);
        return this;
    }


    /**
     * These three setters override the dimension defaults from the constructor; the values are
     * read in popupView's posted step, so setting them before openPopup applies to that open.
     */
    public Popup setEffectHeight(int effectHeight) {
        this.effectHeight = effectHeight;

        return this;
    }

    public Popup setListener(PopupListener listener) {
        this.listener = listener;
        return this;
    }

    public Popup setLowerPositionLimit(int lowerPositionLimit) {
        this.lowerPositionLimit = lowerPositionLimit;
        return this;
    }

    public Popup setUpperPositionLimit(int upperPositionLimit) {
        this.upperPositionLimit = upperPositionLimit;
        return this;
    }

    /**
     * targetView is stored first because the posted popupView step and the later close both read
     * it.
     */
    public Popup openPopup(View clickedView, PopupMenu popupMenu, boolean wrapPopupView) {

        this.targetView = clickedView;

        Vibrator.with(context).tick();

        Keyboard.hide(fragment);

        PopupMenuView popupMenuView = popupLayout.getPopupMenuView();
        popupMenuView.setPopupMenu(popupMenu);
        popupMenuView.setSelectListener(this::onMenuItemSelected);

        // Attaches the overlay and dims the bars; a tap on the overlay that no child handles
        // closes the popup.
        popupLayout.show();
        popupLayout.setOnClickListener(v -> closePopup());

        // Posted so the rows just drawn by setPopupMenu are measured before the image is
        // positioned against the menu's height.
        popupMenuView.post(() -> popupView(wrapPopupView));

        initBackPressObserver();

        // Marked open right away, although the slide and the menu fade-in are still pending.
        this.isOpen = true;
        return this;
    }

    /**
     * Closes in two stages: the menu fades now and the image slides back after ANIMATION_DURATION.
     */
    public Popup closePopup() {
        // A second tap or back press while closing does nothing.
        if (!isOpen) return this;

        // Hide menu view
        popupLayout.getPopupMenuView().hide();

        if (listener != null) {
            listener.onPopupDismiss();
        }

        // The delay lets the menu fade before the image moves; clearing the click listener
        // afterwards stops further taps on the overlay from starting another close.
        popupLayout.postDelayed(() -> {
            // The popup was destroyed during the delay.
            if (targetView == null) return;
            pushdownView();
            popupLayout.setOnClickListener(null);
        }, ANIMATION_DURATION);

        // Cancelled here so that back presses made after closing starts reach other handlers.
        backPressObserver.cancel();
        this.isOpen = false;
        return this;
    }

}
