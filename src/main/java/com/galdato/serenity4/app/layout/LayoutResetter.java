package com.galdato.serenity4.app.layout;

import android.view.View;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

/**
 * Brings a fragment's layout back to its start, e.g. when its title or tab is tapped again.
 */
public class LayoutResetter {

    Fragment fragment;

    protected LayoutResetter(Fragment fragment) {
        this.fragment = fragment;
    }

    public static LayoutResetter with(Fragment fragment) {
        return new LayoutResetter(fragment);
    }

    /**
     * A ResettableLayout resets itself. Otherwise a scroll view built by Layout.scrollable is
     * scrolled to the top. Returns true when something was reset.
     */
    public boolean tryBest() {
        if (fragment instanceof ResettableLayout) {
            return ((ResettableLayout) fragment).resetLayout();
        }

        View view = fragment != null ? fragment.getView() : null;
        ScrollView scrollView = view != null ? view.findViewById(Layout.SCROLL_VIEW_ID) : null;
        if (scrollView != null && scrollView.getScrollY() > 0) {
            scrollView.smoothScrollTo(0, 0);
            return true;
        }
        return false;
    }
}
