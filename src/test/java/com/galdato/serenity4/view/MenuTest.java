/*
 * Opens popup and context menus over the Home tab's fragment in a launched MainActivity and checks
 * their listener callbacks and teardown. openHome waits for the tab bar's active fragment and its
 * view. settle moves the main looper on by a second so that open and close animations finish.
 * overlayOf takes the menu view's parent as the overlay, and that overlay being detached marks a
 * finished close. The popup tests cover an item click, back, an outside click, a second close
 * during the slide back and the loss of Home's view. The context menu test covers the same closes,
 * and the last test checks through reflection that PopupMenuWithIcons forces its icons on.
 */
package com.galdato.serenity4.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.fragment.EmptyFragment;
import com.galdato.serenity4.navigation.Navigator;
import com.galdato.serenity4.view.menu.ContextMenu;
import com.galdato.serenity4.view.menu.ContextMenuHelper;
import com.galdato.serenity4.view.menu.ContextMenuItem;
import com.galdato.serenity4.view.menu.ContextMenuListener;
import com.galdato.serenity4.view.popup.Popup;
import com.galdato.serenity4.view.popup.PopupListener;
import com.galdato.serenity4.view.popup.PopupMenu;
import com.galdato.serenity4.view.popup.PopupMenuItem;
import com.galdato.serenity4.view.popup.PopupMenuWithIcons;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.app.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** L8: popup and context menus opened by a caller over the Home list. */
public class MenuTest extends AppTest {

    MainActivity activity;
    Fragment home;
    List<String> events = new ArrayList<>();

    @Before
    public void openHome() {
        activity = launch().get();
        // home is assigned inside the condition, so it keeps the fragment that had a view when the
        // wait ended.
        waitFor(() -> (home = activity.getTabBar().getActiveFragment()) != null && home.getView() != null);
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static View overlayOf(View menuView) {
        // The menu view sits directly in the overlay, so its parent is what the tests click and
        // check for detachment.
        return (View) menuView.getParent();
    }

    @Test
    public void popupItemReachesItsListenerAfterTheSlideBackAndBackOrOutsideClose() {
        PopupMenu menu = new PopupMenu();
        menu.getItemList().add(new PopupMenuItem(R.drawable.edit_black, "Edit", item -> events.add(item.getLabel())));
        // The listener logs each callback in order, so the list shows where the item's action runs
        // among them.
        Popup popup = Popup.with(home).setListener(new PopupListener() {
            public void onPopupClosed() { events.add("closed"); }
            public void onPopupDismiss() { events.add("dismiss"); }
            public void onPopupOpened() { events.add("opened"); }
        });
        View target = home.getView();

        popup.openPopup(target, menu);
        settle();
        assertTrue(popup.getPopupMenuView().isShown());
        // The target is hidden while the popup is open and shown again once the popup closes.
        assertEquals(View.INVISIBLE, target.getVisibility());
        popup.getPopupMenuView().findViewById(R.id.popup_menu_item).performClick();
        settle();
        // An item click gives dismiss first, then the item's action, then closed after the slide
        // back; the overlay ends up detached.
        assertEquals(Arrays.asList("opened", "dismiss", "Edit", "closed"), events);
        assertEquals(View.VISIBLE, target.getVisibility());
        assertNull(overlayOf(popup.getPopupMenuView()).getParent());

        popup.openPopup(target, menu);
        settle();
        // Back closes the popup and removes its overlay.
        activity.onBackPressed();
        settle();
        assertFalse(popup.isOpen());
        assertNull(overlayOf(popup.getPopupMenuView()).getParent());

        popup.openPopup(target, menu);
        settle();
        // A click on the overlay outside the menu also closes the popup and shows the target
        // again.
        overlayOf(popup.getPopupMenuView()).performClick();
        settle();
        assertNull(overlayOf(popup.getPopupMenuView()).getParent());
        assertEquals(View.VISIBLE, target.getVisibility());

        // An item, then the overlay before the slide back: one close.
        events.clear();
        popup.openPopup(target, menu);
        settle();
        popup.getPopupMenuView().findViewById(R.id.popup_menu_item).performClick();
        // The overlay click lands during the slide back started by the item click, yet the events
        // show only one dismiss and one closed.
        overlayOf(popup.getPopupMenuView()).performClick();
        settle();
        assertEquals(Arrays.asList("opened", "dismiss", "Edit", "closed"), events);
    }

    @Test
    public void popupTakesItsOverlayAlongWhenTheScreensViewGoes() {
        PopupMenu menu = new PopupMenu();
        menu.getItemList().add(new PopupMenuItem(R.drawable.edit_black, "Edit", item -> events.add(item.getLabel())));
        PopupListener listener = new PopupListener() {
            public void onPopupClosed() { events.add("closed"); }
            public void onPopupDismiss() { events.add("dismiss"); }
            public void onPopupOpened() { events.add("opened"); }
        };

        Popup popup = Popup.with(home).setListener(listener);
        popup.openPopup(home.getView(), menu);
        settle();
        View overlay = overlayOf(popup.getPopupMenuView());
        // Destroying Home's view while the popup is open detaches the overlay along with it.
        leaveHome();
        assertNull(overlay.getParent());

        // Back returns to Home with a new view, so a new Popup is made for it.
        activity.onBackPressed();
        waitFor(() -> home.getView() != null);
        popup = Popup.with(home).setListener(listener);
        popup.openPopup(home.getView(), menu);
        settle();
        overlay = overlayOf(popup.getPopupMenuView());
        // The first popup, lost with Home's view, never reports dismiss or closed. The second
        // reports dismiss from the outside click, but no closed, because its view goes before the
        // close finishes.
        overlay.performClick();
        leaveHome();
        settle();
        assertNull(overlay.getParent());
        assertEquals(Arrays.asList("opened", "opened", "dismiss"), events);
    }

    /** Another screen takes Home's place, which destroys Home's view. */
    void leaveHome() {
        Navigator navigator = Navigator.get();
        // EmptyFragment takes Home's place, and idling the looper lets the replace commit.
        navigator.replace(navigator.getFragmentManager(activity), EmptyFragment.newInstance(R.color.primary));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getView());
    }

    @Test
    public void contextMenuItemReachesItsListenerAndBackOrOutsideClose() {
        ContextMenu menu = new ContextMenu();
        menu.getItemList().add(new ContextMenuItem(R.drawable.edit_black, "Edit", item -> events.add(item.getLabel())));
        ContextMenuHelper helper = ContextMenuHelper.with(home).setListener(new ContextMenuListener() {
            public void onContextMenuClosed() { events.add("closed"); }
            public void onContextMenuOpened() { events.add("opened"); }
        });
        // The overlay is read before the first open, and the checks below use that same overlay
        // object for each of the three opens.
        View overlay = overlayOf(helper.getContextMenuView());

        helper.openContextMenu(home.getView(), menu);
        settle();
        assertTrue(helper.getContextMenuView().isShown());
        helper.getContextMenuView().findViewById(R.id.context_menu_item).performClick();
        settle();
        // Unlike the popup, the context menu has no dismiss step: opened, then the item, then
        // closed.
        assertEquals(Arrays.asList("opened", "Edit", "closed"), events);
        assertNull(overlay.getParent());

        helper.openContextMenu(home.getView(), menu);
        // Back right after opening, before any settle, still closes the menu.
        activity.onBackPressed();
        settle();
        assertFalse(helper.isOpen());
        assertNull(overlay.getParent());

        helper.openContextMenu(home.getView(), menu);
        overlay.performClick();
        settle();
        assertFalse(helper.isOpen());
        assertNull(overlay.getParent());
    }

    @Test
    public void popupMenuWithIconsForcesItsIcons() throws Exception {
        // Anchored on Home's view; being a framework PopupMenu, it is seen by Robolectric's popup
        // menu shadow.
        PopupMenuWithIcons menu = new PopupMenuWithIcons(activity, home.getView());
        menu.getMenu().add("Edit").setIcon(R.drawable.edit_black);

        menu.show();

        assertTrue(shadowOf(menu).isShowing());
        assertEquals(menu, ShadowPopupMenu.getLatestPopupMenu());
        // The framework PopupMenu keeps its helper in the private mPopup field, and that helper's
        // private mForceShowIcon flag must be true; reading both by reflection ties this test to
        // those framework field names.
        Field popupField = android.widget.PopupMenu.class.getDeclaredField("mPopup");
        popupField.setAccessible(true);
        Object helper = popupField.get(menu);
        Field force = helper.getClass().getDeclaredField("mForceShowIcon");
        force.setAccessible(true);
        assertTrue(force.getBoolean(helper));
    }
}
