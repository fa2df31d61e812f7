/*
 * Tracks whether the tab bar is shown and which soft input mode is active, and adapts both to each
 * fragment passed to adapt according to the marker interfaces the fragment implements. Window and
 * animator calls happen only when the tracked state changes, and init applies the tracked state to
 * a new activity.
 */
package com.galdato.serenity4.app.layout;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public class LayoutAdapter implements Serializable {

    /**
     * Static, so it is shared by every instance and not serialized; it only decides whether
     * showing the tab bar is animated.
     */
    static boolean animateChanges = true;

    TabBarLayout tabBarLayout = TabBarLayout.withTabBar;
    KeyboardSetting keyboardSetting = KeyboardSetting.resizeLayout;

    enum TabBarLayout {
        withTabBar,
        withoutTabBar
    }

    enum KeyboardSetting {
        resizeLayout,
        alwaysOnTop
    }

    /**
     * Transient, so it is null after deserialization until getLayoutAnimator creates it again.
     */
    transient LayoutAnimator layoutAnimator;

    public void adapt(Fragment fragment) {
        if (fragment != null) {
            adaptTabBar(fragment);
            adaptKeyboard(fragment);
        }
    }

    protected void adaptKeyboard(Fragment fragment) {
        if (fragment instanceof KeyboardOnTop) {
            // Example: moving from a plain fragment to a KeyboardOnTop one switches the mode once;
            // a second KeyboardOnTop fragment triggers no window call.
            if (keyboardSetting == KeyboardSetting.resizeLayout) {
                Keyboard.alwaysOnTop(fragment);
            }
            keyboardSetting = KeyboardSetting.alwaysOnTop;
        } else {
            if (keyboardSetting == KeyboardSetting.alwaysOnTop) {
                Keyboard.resizeLayout(fragment);
            }
            keyboardSetting = KeyboardSetting.resizeLayout;
        }
    }

    protected void adaptTabBar(Fragment fragment) {
        if (fragment instanceof WithoutTabBar) {
            if (tabBarLayout == TabBarLayout.withTabBar) {
                // Hiding from here is never animated, whatever animateChanges says.
                hideTabBar(fragment.getActivity(), false);
            }
        } else {
            if (tabBarLayout == TabBarLayout.withoutTabBar) {
                showTabBar(fragment.getActivity(), animateChanges);
            }
        }
    }

    protected LayoutAnimator getLayoutAnimator() {
        if (layoutAnimator == null) {
            layoutAnimator = new LayoutAnimator();
        }
        return layoutAnimator;
    }

    protected void hideTabBar(Activity activity, boolean animated) {
        // The state is recorded before the animator runs, so it holds the target even while a
        // slide is still in progress.
        tabBarLayout = TabBarLayout.withoutTabBar;
        if (animated) {
            getLayoutAnimator().animateHideTabBar(activity, false);
        } else {
            getLayoutAnimator().hideTabBar(activity);
        }
    }

    public void init(Activity activity) {
        // States still at their initial values are not applied; only those that differ are.
        if (tabBarLayout == TabBarLayout.withoutTabBar) {
            hideTabBar(activity, false);
        }

        if (keyboardSetting == KeyboardSetting.alwaysOnTop) {
            Keyboard.alwaysOnTop(activity);
        }
    }

    protected void showTabBar(Activity activity, boolean animated) {
        tabBarLayout = TabBarLayout.withTabBar;

        if (animated) {
            getLayoutAnimator().animateShowTabBar(activity);
        } else {
            getLayoutAnimator().showTabBar(activity);
        }
    }
}
