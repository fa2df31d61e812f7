package net.dorsavik.navigation;

import serenity.layout.actionbar.ActionBarActivity;

/**
 * The app's navigation drawer on its older screens.
 */
public class NavigationDrawer extends serenity.navigation.drawer.NavigationDrawer {

    public NavigationDrawer(ActionBarActivity activity) {
        super(activity);
    }
}
