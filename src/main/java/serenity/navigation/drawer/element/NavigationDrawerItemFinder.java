/*
 * Searches the drawer's element views for the first NavigationDrawerItem that meets a Condition.
 * There are ready-made conditions for the first plain item, a tag, a navigation id, an activity
 * class and the active state. Each finder method wraps its test in an anonymous Condition and
 * passes it to find. find walks the given ViewGroup's children in order and looks one level into
 * each NavigationDrawerList through that list's own find.
 */
package serenity.navigation.drawer.element;

import android.view.View;
import android.view.ViewGroup;

public class NavigationDrawerItemFinder {

    /**
     * Test applied to each candidate item; the first item for which it returns true is the result.
     */
    public interface Condition {
        boolean isTarget(NavigationDrawerItem navigationDrawerItem);
    }

    public NavigationDrawerItem findFirstItem(ViewGroup elementList) {
        NavigationDrawerItem firstItem = find(elementList, new Condition() {
            @Override
            public boolean isTarget(NavigationDrawerItem navigationDrawerItem) {
                // Lists are themselves NavigationDrawerItems, so they are rejected here and find
                // looks inside them instead; the result is the first plain item, which may sit
                // inside a list.
                return !(navigationDrawerItem instanceof NavigationDrawerList);
            }
        });
        return firstItem;
    }

    public NavigationDrawerItem findItemByTag(ViewGroup elementList, final String tag) {
        NavigationDrawerItem foundItem = find(elementList, new Condition() {
            @Override
            public boolean isTarget(NavigationDrawerItem navigationDrawerItem) {
                return navigationDrawerItem.hasTag(tag);
            }
        });
        return foundItem;
    }

    public NavigationDrawerItem findItemByNavigationId(ViewGroup elementList, final String navigationId) {
        NavigationDrawerItem foundItem = find(elementList, new Condition() {
            @Override
            public boolean isTarget(NavigationDrawerItem navigationDrawerItem) {
                return navigationDrawerItem.hasNavigationId(navigationId);
            }
        });
        return foundItem;
    }

    public NavigationDrawerItem findItemByActivityClassName(ViewGroup elementList, final Class<?> activityClassName) {
        NavigationDrawerItem foundItem = find(elementList, new Condition() {
            @Override
            public boolean isTarget(NavigationDrawerItem navigationDrawerItem) {
                return navigationDrawerItem.hasActivityClassName(activityClassName);
            }
        });
        return foundItem;
    }

    public NavigationDrawerItem findActiveItem(ViewGroup elementList) {
        NavigationDrawerItem foundItem = find(elementList, new Condition() {
            @Override
            public boolean isTarget(NavigationDrawerItem navigationDrawerItem) {
                // Reads the field directly; it is set by setIsActive before the item is inflated.
                return navigationDrawerItem.isActive;
            }
        });
        return foundItem;
    }

    /**
     * Returns the first item that fulfills the given condition, also looking into the
     * children of NavigationDrawerLists. Returns null if no item was found
     *
     * @param elementList
     * @param condition
     * @return
     */
    public NavigationDrawerItem find(ViewGroup elementList, Condition condition) {
        for (int i = 0; i < elementList.getChildCount(); i ++) {
            View elementView = elementList.getChildAt(i);
            // A list is first tested against the condition itself, and only when it does not match
            // does the else branch search its children.
            if (elementView instanceof NavigationDrawerItem && condition.isTarget((NavigationDrawerItem) elementView)) {
                return (NavigationDrawerItem) elementView;
            } else if (elementView instanceof NavigationDrawerList) {
                NavigationDrawerItem subItem = ((NavigationDrawerList) elementView).find(condition);
                if (subItem != null) {
                    return subItem;
                }
            }
        }
        // Null when neither the top-level children nor any list's children match, which includes
        // an empty group.
        return null;
    }
}
