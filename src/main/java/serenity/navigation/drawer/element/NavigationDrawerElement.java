package serenity.navigation.drawer.element;

import android.view.LayoutInflater;

/**
 * An element of the navigation drawer; it inflates its views when the drawer is ready.
 */
public interface NavigationDrawerElement {

    void inflate(LayoutInflater inflater);
}
