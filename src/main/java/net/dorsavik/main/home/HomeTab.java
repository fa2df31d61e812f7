package net.dorsavik.main.home;

import androidx.activity.BackEventCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.v_2;

import com.galdato.serenity4.navigation.tabbar.TabContainer;

/**
 * First tab, at position 0, hosting HomeFragment.
 */
public class HomeTab extends TabContainer {

    @Override
    public int getTabPosition() {
        return 0;
    }

    @Override
    public Fragment instantiateFragment() {
        return new HomeFragment();
    }

    @Override
    public void onBackStackChangeCancelled() {
        // The four back-stack callbacks pass their arguments unchanged to v_2.
        v_2.a(this);
    }

    @Override
    public void onBackStackChangeCommitted(Fragment fragment, boolean pop) {
        v_2.b(this, fragment, pop);
    }

    @Override
    public void onBackStackChangeProgressed(BackEventCompat backEvent) {
        v_2.c(this, backEvent);
    }

    @Override
    public void onBackStackChangeStarted(Fragment fragment, boolean pop) {
        v_2.d(this, fragment, pop);
    }
}
