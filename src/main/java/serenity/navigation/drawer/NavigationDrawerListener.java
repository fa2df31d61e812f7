/*
 * Hears drawer events from NavigationDrawer, which always passes true as the flag and a slide
 * offset from 0 to 1.
 */
package serenity.navigation.drawer;

import android.view.View;

public interface NavigationDrawerListener {

    void onOpened(View drawerView, boolean isOpen);

    void onClosed(View drawerView, boolean isClosed);

    void onSlide(View drawerView, float slideOffset);
}
