/*
 * Places HomeFragment at the home position of the tab bar. instantiateFragment creates a new
 * fragment on each call, and the back-stack callbacks only forward to TabContainer.
 */
package net.dorsavik.main.home;

import androidx.activity.BackEventCompat;
import androidx.fragment.app.Fragment;

import com.galdato.serenity4.navigation.tabbar.TabContainer;

import net.dorsavik.main.navigation.TabBar;

public class HomeTab extends TabContainer {

    @Override
    public int getTabPosition() {
        return TabBar.HOME;
    }

    @Override
    public Fragment instantiateFragment() {
        // A new HomeFragment each time; its search state survives because it lives in Cache and
        // HomeLiveData, not in the fragment.
        return new HomeFragment();
    }

    @Override
    public void onBackStackChangeCancelled() {
        // The four back-stack callbacks pass their arguments unchanged to the listener's defaults.
        super.onBackStackChangeCancelled();
    }

    @Override
    public void onBackStackChangeCommitted(Fragment fragment, boolean pop) {
        super.onBackStackChangeCommitted(fragment, pop);
    }

    @Override
    public void onBackStackChangeProgressed(BackEventCompat backEvent) {
        super.onBackStackChangeProgressed(backEvent);
    }

    @Override
    public void onBackStackChangeStarted(Fragment fragment, boolean pop) {
        super.onBackStackChangeStarted(fragment, pop);
    }
}
