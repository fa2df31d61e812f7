/*
 * Ties a back handler to a fragment's view lifecycle. The handler is added to the owning
 * TabContainer's BackStack on resume and removed on pause, and both references are dropped on
 * destroy. The owning container is taken to be the parent fragment, or else the grandparent. The
 * constructor attaches the observer to the view lifecycle, so it must be created while the
 * fragment has a view.
 */
package com.galdato.serenity4.navigation.tabbar.backstack;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.galdato.serenity4.navigation.back.BackStack;
import com.galdato.serenity4.navigation.tabbar.TabContainer;

/**
 * Add/remove {@link BackStack.Item} with fragment lifecyle.
 */
public class BackPressObserver implements LifecycleObserver {

    BackStack.Item backStackItem;
    Fragment fragment;


    public BackPressObserver(Fragment fragment, BackStack.Item backStackItem) {
        this.fragment = fragment;
        // Only the wrapper is stored, so add and remove both hand the same instance to the
        // BackStack.
        this.backStackItem = wrapBackStackItem(backStackItem);
        fragment.getViewLifecycleOwner().getLifecycle().addObserver(this);
    }

    /**
     * Block backpress.
     */
    public static BackPressObserver block(Fragment fragment) {
        // The handler returns true every time, so every back press is consumed while the fragment
        // is resumed.
        return new BackPressObserver(fragment, () -> true);
    }

    public static BackPressObserver with(Fragment fragment, BackStack.Item backStackItem) {
        return new BackPressObserver(fragment, backStackItem);
    }

    protected void addToBackStack() {
        if (fragment == null)
            return;
        // The owning TabContainer is either the parent or the grandparent fragment
        if (fragment.getParentFragment() instanceof TabContainer)
            ((TabContainer)fragment.getParentFragment()).getBackStack().add(backStackItem);
        else
            ((TabContainer)fragment.getParentFragment().getParentFragment()).getBackStack().add(backStackItem);
    }

    /**
     * Removes the item from the back stack and releases the observer.
     */
    public void cancel() {
        removeFromBackStack();
        // The observer stays attached to the lifecycle, but with fragment null the later resume
        // and pause calls do nothing.
        onDestroy();
    }

    /**
     * Release all properties.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        fragment = null;
        backStackItem = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        removeFromBackStack();
    }

    /**
     * Add the item to the BackStack of the owning TabContainer
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        addToBackStack();
    }

    protected void removeFromBackStack() {
        if (fragment == null)
            return;
        if (fragment.getParentFragment() instanceof TabContainer)
            ((TabContainer)fragment.getParentFragment()).getBackStack().remove(backStackItem);
        else
            ((TabContainer)fragment.getParentFragment().getParentFragment()).getBackStack().remove(backStackItem);
    }

    protected BackStack.Item wrapBackStackItem(BackStack.Item backStackItem) {
        return () -> {
            // Each time it handles a press, it re-adds itself to the container's back stack before
            // delegating to the given item.
            addToBackStack();
            return backStackItem.onBackPressed();
        };
    }
}
