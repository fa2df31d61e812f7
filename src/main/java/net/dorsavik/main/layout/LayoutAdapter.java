/*
 * Keeps the activity's tab bar in step with the fragment being shown: a fragment that implements
 * WithoutTabBar gets the bar hidden, and any other fragment gets it shown. The field tabBarLayout
 * records the state last applied, so a hide or show runs only when the state changes. hideTabBar
 * and showTabBar update that field before calling LayoutAnimator. Call init when the activity is
 * set up so a stored hidden state is applied again, then call adapt for each fragment.
 */
package net.dorsavik.main.layout;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.app.layout.LayoutAnimator;

import java.io.Serializable;

public class LayoutAdapter implements Serializable {

    // -------------------------------------------------------------------------------------------
    // Static Variables
    static boolean animateChanges = false;

    // -------------------------------------------------------------------------------------------
    // Variables
    transient LayoutAnimator layoutAnimator;
    TabBarLayout tabBarLayout = TabBarLayout.withTabBar;

    // -------------------------------------------------------------------------------------------
    // Public Methods
    public void adapt(Fragment fragment) {
        adaptTabBar(fragment);
    }

    public void init(Activity activity) {
        // A stored hidden state is applied again without animation; a shown state needs nothing
        // here.
        if (tabBarLayout == TabBarLayout.withoutTabBar) {
            hideTabBar(activity, false);
        }
    }

    // -------------------------------------------------------------------------------------------
    // Protected Methods
    protected void adaptTabBar(Fragment fragment) {
        if (fragment instanceof WithoutTabBar) {
            // Example: the bar is shown and a WithoutTabBar fragment arrives, so the bar is hidden
            // at once. A second such fragment finds withoutTabBar and does nothing.
            if (tabBarLayout == TabBarLayout.withTabBar) {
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

    protected void hideTabBar(Activity activity, boolean animate) {
        this.tabBarLayout = TabBarLayout.withoutTabBar;
        if (animate) {
            getLayoutAnimator().animateHideTabBar(activity, false, false);
        } else {
            getLayoutAnimator().hideTabBar(activity, false);
        }
    }

    protected void showTabBar(Activity activity, boolean animate) {
        this.tabBarLayout = TabBarLayout.withTabBar;
        if (animate) {
            getLayoutAnimator().animateShowTabBar(activity);
        } else {
            getLayoutAnimator().showTabBar(activity);
        }
    }

    // -------------------------------------------------------------------------------------------
    // Types
    enum TabBarLayout {
        withTabBar,
        withoutTabBar
    }

}
