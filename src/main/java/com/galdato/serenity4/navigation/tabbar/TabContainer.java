/*
 * Hosts one tab's content. On a fresh view it puts the fragment from instantiateFragment into the
 * master frame, then marks itself ready and passes its position to the tab bar. Back presses go
 * first to its own BackStack, which child fragments fill through BackPressObserver, and then to
 * the child fragment manager. Readiness and the child back stack listener both follow the view
 * lifecycle.
 */
package com.galdato.serenity4.navigation.tabbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.fragment.FragmentTransactionEvent;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.LayoutResetter;
import com.galdato.serenity4.app.layout.ResettableLayout;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.navigation.back.BackStack;

/**
 * Hosts the master frame fragment of a tab and reports to the tab bar once its view is ready.
 */
public abstract class TabContainer extends SerenityFragment implements BackStack.Item, ResettableLayout, FragmentManager.OnBackStackChangedListener {
    BackStack backStack = new BackStack();
    boolean isReady;

    public Fragment getActiveFragment() {
        // Can return null right after onViewCreated on a fresh view, because the commit that fills
        // the master frame runs asynchronously.
        return getChildFragmentManager().findFragmentById(R.id.master_frame);
    }

    public BackStack getBackStack() {
        return backStack;
    }

    public abstract int getTabPosition();

    public boolean isReady() {
        return isReady;
    }

    @Override
    public boolean onBackPressed() {
        // Registered handlers take precedence over popping child fragments; returning false leaves
        // the press to the caller.
        try {
            if (backStack.popBackStack())
                return true;
            if (getChildFragmentManager().popBackStackImmediate())
                return true;
        } catch (Exception e) {
            // Any failure, such as popping after state was saved, is printed, and the press counts
            // as unhandled.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onBackStackChanged() {
        EventSystem.getMainBus().post(new FragmentTransactionEvent());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_bar_container_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so a recreated view does not register the
        // listener twice.
        getChildFragmentManager().removeOnBackStackChangedListener(this);

        isReady = false;
    }

    /**
     * Marks the container as ready and notifies the tab bar.
     */
    protected void onReady() {
        isReady = true;
        getSerenityActivity().getTabBar().onTabContainerReady(getTabPosition());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listen to back stack changes of the child fragments
        getChildFragmentManager().addOnBackStackChangedListener(this);
        // On restore the child fragment manager brings back the master fragment itself; replacing
        // it again would discard the restored one.
        if (savedInstanceState == null) {
            Fragment fragment = instantiateFragment();

            getChildFragmentManager().beginTransaction()
                    .replace(R.id.master_frame, fragment)
                    .commit();
        }

        // Runs for both fresh and restored views, so the tab bar is notified each time a view is
        // created.
        onReady();
    }

    @Override
    public boolean resetLayout() {
        return LayoutResetter.with(getActiveFragment()).tryBest();
    }

    public abstract Fragment instantiateFragment();

    public interface TabContainerReadyListener {
        void onTabContainerReady(int tabPosition);
    }
}
