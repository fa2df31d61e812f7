/*
 * Puts ChipHost, a fragment laid out like a caller's screen, into the Home tab and drives its
 * ChipPagerController. ChipHost builds chip navigation over a ViewPager2 with a chip overlay on
 * top. It gives the controller chips a, b, c and a hidden one, plus a factory that makes each page
 * and keeps it in pages by tag. The first test listens on the main event bus for
 * ChipNavigationEvents, clicks chips, fake-drags the pager and uses the overlay. It checks that
 * the current page, chip selection, border colors and events stay in step. The second test covers
 * a controller without the overlay, its menu icon and resetLayout.
 */
package com.galdato.serenity4.navigation.chip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.galdato.serenity4.R;
import com.galdato.serenity4.event.EventSystem;
import com.squareup.otto.Subscribe;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.app.MainActivity;
import net.dorsavik.main.navigation.Navigator;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** L9: a caller's fragment in the Home tab with chips over a pager. */
public class ChipPagerTest extends AppTest {

    /** The caller: chips A, B, C and a hidden one, each page made by the factory, a tap on a chip opens its page. */
    public static class ChipHost extends Fragment {
        ChipPagerController controller;
        Map<String, Fragment> pages = new HashMap<>();
        boolean withOverlay = true;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            ChipNavigationView chips = new ChipNavigationView(getContext());
            chips.setId(R.id.chip_navigation);
            column.addView(chips);
            ViewPager2 pager = new ViewPager2(getContext());
            pager.setId(R.id.view_pager);
            // Width -1 matches the parent, and height 0 with weight 1 lets the pager take whatever
            // height the chips leave.
            column.addView(pager, new LinearLayout.LayoutParams(-1, 0, 1));
            FrameLayout root = new FrameLayout(getContext());
            root.addView(column);
            ChipNavigationOverlay overlay = new ChipNavigationOverlay(getContext());
            overlay.setId(R.id.chip_navigation_overlay);
            // Added after the column, so the FrameLayout draws the overlay on top of the chips and
            // the pager.
            root.addView(overlay);
            return root;
        }

        @Override
        public void onViewCreated(View view, Bundle state) {
            // Created in onViewCreated, once onCreateView has built the views with the ids above.
            controller = new ChipPagerController(this);
            if (withOverlay) {
                controller.enableOverlay();
                controller.enableOverlayBackPress();
            }
            ChipList chipList = new ChipList("letters");
            for (String tag : new String[]{"a", "b", "hidden", "c"}) {
                ChipItem chip = new ChipItem(tag, 0, v -> controller.setCurrentItem(tag));
                chip.setText(tag.toUpperCase());
                // The hidden chip is in the list but invisible and gets no page: the adapter
                // counts 3 pages, and chip index 2 is c.
                chip.setVisible(!tag.equals("hidden"));
                chipList.add(chip);
            }
            // Each page the factory makes goes into pages under its tag, replacing any earlier
            // one, so the tests reach the latest page for a tag.
            controller.setChipList(chipList, tag -> {
                pages.put(tag, new Page());
                return pages.get(tag);
            });
        }
    }

    /** A page with content: a line of text. */
    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            TextView text = new TextView(getContext());
            text.setText("page");
            return text;
        }
    }

    /**
     * Filled by onChipNavigation while this test object is registered on the main bus.
     */
    List<Object> events = new ArrayList<>();

    @Subscribe
    public void onChipNavigation(ChipNavigationEvent event) {
        events.add(event);
    }

    static void settle() {
        // Two seconds of main-looper time let page changes, animations and fragment lifecycle
        // steps finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Reads the default color of the stroke colors in the chip background's drawable state through
     * the private mStrokeColors field, so it depends on that field name in the framework class.
     */
    static int strokeColor(ChipView chip) throws Exception {
        Object state = chip.backgroundView.getBackground().getConstantState();
        java.lang.reflect.Field strokeColors = state.getClass().getDeclaredField("mStrokeColors");
        strokeColors.setAccessible(true);
        return ((android.content.res.ColorStateList) strokeColors.get(state)).getDefaultColor();
    }

    @Test
    public void chipsSwitchThePagesAndSwipesSelectTheChip() throws Exception {
        MainActivity activity = launch().get();
        ChipHost host = new ChipHost();
        // The host is only added once the tab fragment manager exists after launch.
        waitFor(() -> activity.getTabFragmentManager() != null);
        Navigator.get().animateReplace(activity.getTabFragmentManager(), host);
        settle();
        ChipNavigationView chips = host.controller.getChipNavigationView();
        ViewPager2 pager = host.controller.getViewPager();
        // Registering after setup leaves out anything posted while the first page came up, so a
        // single chip click counts as exactly one event.
        EventSystem.getMainBus().register(this);

        assertEquals("B", chips.getChip(1).textView.getText().toString());
        // Four chips but three pages, because the hidden chip has none.
        assertEquals(3, pager.getAdapter().getItemCount());
        chips.getChip(1).clickArea.performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        // Only the page for the current chip is resumed; page a is not.
        assertTrue(host.pages.get("b").isResumed());
        assertFalse(host.pages.get("a").isResumed());
        // The chips take the height of their content, the shown page the rest.
        View page = host.pages.get("b").getView();
        assertTrue(page.getHeight() > chips.getHeight());
        assertTrue(page.getGlobalVisibleRect(new Rect()));
        assertTrue(chips.getChip(1).isSelected());
        assertFalse(chips.getChip(0).isSelected());
        assertEquals(1, events.size());
        int selected = ContextCompat.getColor(activity, R.color.chip_border_selected);
        // A selected chip's border takes chip_border_selected, while an unselected chip's border
        // takes chip_background.
        assertEquals(selected, strokeColor(chips.getChip(1)));
        assertEquals(ContextCompat.getColor(activity, R.color.chip_background), strokeColor(chips.getChip(0)));

        pager.beginFakeDrag();
        // Dragging left by 60% of the width passes the halfway point, so the pager settles on the
        // next page; the chips follow without a click, and the swipe posts a second event.
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        settle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, chips.getSelectedPosition());
        assertTrue(chips.getChip(2).isSelected());
        assertFalse(chips.getChip(1).isSelected());
        assertTrue(host.pages.get("c").isResumed());
        assertEquals(2, events.size());

        ChipNavigationOverlay overlay = host.controller.getChipNavigationOverlay();
        // A long press on a chip opens the overlay, and back closes it because ChipHost enabled
        // the overlay's back handling.
        chips.getChip(0).performLongClick();
        assertTrue(overlay.isVisible());
        activity.onBackPressed();
        assertFalse(overlay.isVisible());
        chips.getChip(0).performLongClick();
        // Picking a chip in the overlay switches the page, selects that chip in the overlay and
        // closes the overlay.
        overlay.getChip(0).clickArea.performClick();
        settle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(overlay.getChip(0).isSelected());
        assertFalse(overlay.isVisible());
        // Unregistering stops this test object from collecting events posted on the main bus after
        // the test.
        EventSystem.getMainBus().unregister(this);
    }

    @Test
    public void withoutAnOverlayAResetGoesToTheFirstPageAndTheMenuIconFollowsItsSetting() {
        MainActivity activity = launch().get();
        ChipHost host = new ChipHost();
        // Set before the view exists, so onViewCreated skips both overlay calls.
        host.withOverlay = false;
        waitFor(() -> activity.getTabFragmentManager() != null);
        Navigator.get().animateReplace(activity.getTabFragmentManager(), host);
        settle();
        ChipNavigationView chips = host.controller.getChipNavigationView();

        // Turning the icon off hides it outright.
        host.controller.setMenuIconEnabled(false);
        assertEquals(View.GONE, chips.menuIcon.getVisibility());
        host.controller.setMenuIconEnabled(true);
        settle();
        assertEquals(View.GONE, chips.menuIcon.getVisibility()); // the three chips need no scrolling

        chips.getChip(2).clickArea.performClick();
        settle();
        // From page 2, resetLayout returns true and goes to page 0; a second call on page 0 has
        // nothing to reset and returns false.
        assertTrue(host.controller.resetLayout());
        settle();
        assertEquals(0, host.controller.getViewPager().getCurrentItem());
        assertFalse(host.controller.resetLayout());
    }
}
