package serenity.navigation.drawer.element;

import android.content.Context;
import android.view.LayoutInflater;

import serenity.R;

/**
 * A NavigationDrawerItem that inflates the navigation_drawer_list_item layout instead of the
 * default one.
 */
public class NavigationDrawerListItem extends NavigationDrawerItem {

    /**
     * @param context
     * @param name
     */
    public NavigationDrawerListItem(Context context, String name) {
        super(context, name);
    }

    /**
     * @param context
     * @param iconResourceId
     * @param name
     */
    public NavigationDrawerListItem(Context context, int iconResourceId, String name) {
        super(context, iconResourceId, name);
    }

    /**
     * This method get's called when the NavigationDrawerItem is ready to be inflated
     *
     * @param inflater
     */
    @Override
    public void inflate(LayoutInflater inflater) {
        // The default active color still applies. The layout needs the same ids that updateViews
        // looks up.
        super.inflate(inflater, R.layout.navigation_drawer_list_item);
    }
}
