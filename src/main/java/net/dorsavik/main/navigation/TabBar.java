/*
 * Configures the library tab bar with a single tab, HOME at position 0. That tab uses the tab_home
 * view in the tab_bar layout and shows a HomeTab fragment.
 */
package net.dorsavik.main.navigation;

import androidx.fragment.app.Fragment;

import net.dorsavik.main.R;
import net.dorsavik.main.home.HomeTab;

public class TabBar extends com.galdato.serenity4.navigation.tabbar.TabBar {

    // -------------------------------------------------------------------------------------------
    // Constants
    public static final int HOME = 0;
    /**
     * Positions run from 0 to TAB_COUNT - 1. Adding a tab means a new constant here plus matching
     * cases in getViewId and instantiateTab; other positions get 0 and null.
     */
    static final int TAB_COUNT = 1;

    // -------------------------------------------------------------------------------------------
    // Protected Methods
    @Override
    protected int getLayout() {
        return R.layout.tab_bar;
    }

    @Override
    protected int getViewId(int position) {
        switch (position) {
            case HOME: return R.id.tab_home;
            default:   return 0;
        }
    }

    @Override
    protected Fragment instantiateTab(int position) {
        switch (position) {
            case HOME:  return new HomeTab();
            default:    return null;
        }
    }

    @Override
    protected int getTabCount() {
        return TAB_COUNT;
    }

}
