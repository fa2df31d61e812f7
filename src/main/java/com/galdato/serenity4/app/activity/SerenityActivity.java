/*
 * Hosts the app's screens in two fragment slots, a master frame and a tab bar, and gives them
 * shared navigation state. Back presses go first to a listener list, then to a custom back stack,
 * and reach the platform default only when that stack has nothing to pop. Visibility follows the
 * resume/pause window, and Icepick saves and restores annotated fields when the activity is
 * recreated.
 */
package com.galdato.serenity4.app.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.galdato.serenity4.R;
import com.galdato.serenity4.navigation.back.BackPressedListenerList;
import com.galdato.serenity4.navigation.back.BackStack;
import com.galdato.serenity4.navigation.tabbar.TabBar;

import icepick.Icepick;

public class SerenityActivity extends AppCompatActivity implements LifecycleOwner {

    /**
     * True only between onResume and onPause; it starts false.
     */
    boolean isVisible;
    LifecycleRegistry lifecycleRegistry;

    /**
     * Neither this nor the listener list carries a saved-state annotation, so a recreated activity
     * starts with an empty stack and no listeners.
     */
    BackStack backStack = new BackStack();
    BackPressedListenerList backPressedListenerList = new BackPressedListenerList();

    public BackPressedListenerList getBackPressedListenerList() {
        return backPressedListenerList;
    }

    public BackStack getBackStack() {
        return backStack;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {

        // The registry is created lazily rather than in a field initializer. A call made while a
        // superclass constructor runs still gets an instance, and it is kept because the field has
        // no initializer to overwrite it.
        if (lifecycleRegistry == null) {
            lifecycleRegistry = new LifecycleRegistry(this);
        }

        return lifecycleRegistry;
    }

    public Fragment getMasterFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.master_frame);
    }

    public FragmentManager getRootFragmentManager() {
        return getSupportFragmentManager();
    }

    public TabBar getTabBar() {
        return (TabBar) getSupportFragmentManager().findFragmentById(R.id.tab_bar);
    }

    public FragmentManager getTabFragmentManager() {

        try {
            // Any failure in the chain yields null, so callers must null-check. Examples are no
            // fragment in R.id.tab_bar, a fragment there that is not a TabBar, or no active tab.
            return getTabBar().getActiveTab().getChildFragmentManager();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public void onBackPressed() {
        // Listeners are told of every back press, even when the back stack then handles it.
        backPressedListenerList.onBackPressed();
        // popBackStack returns false when it has nothing to pop. Only then does the platform
        // default run, which may finish the activity.
        if (!backStack.popBackStack()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the fields Icepick wrote in onSaveInstanceState, after the superclass has
        // restored its own state.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    public void setMasterFragment(Fragment fragment) {
        // commit only schedules the replace, so getMasterFragment called right after can still
        // return the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.master_frame, fragment).commit();
    }

    public void setTabBar(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.tab_bar, fragment).commit();
    }
}
