/*
 * Checks TabHostFragment with three pages built from a PageList. The "tabPosition" intent extra
 * chooses the opening tab, and LAST_TAB resolves to index 2. The sliding tab strip shows the page
 * titles, and clicking one selects it. refresh is passed on only to the current tab's fragment.
 * Each Tab counts the refreshes it receives.
 */
package serenity.layout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import serenity.R;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.navigation.pager.Page;
import serenity.navigation.pager.PageList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabHostFragmentTest {

    public static class Tab extends Fragment {
        /**
         * Raised by each refresh call this tab receives.
         */
        int refreshes;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getActivity());
        }

        @Override
        public void refresh(boolean showAnimation) {
            refreshes++;
        }
    }

    public static class Tabs extends TabHostFragment {
        /**
         * Kept on the host so the test can read each tab's refresh count.
         */
        Tab[] tabs = {new Tab(), new Tab(), new Tab()};

        @Override
        protected PageList createPageList() {
            PageList pages = new PageList();
            pages.add(new Page("Flights", tabs[0]));
            pages.add(new Page("Hotels", tabs[1]));
            pages.add(new Page("Cruises", tabs[2]));
            return pages;
        }
    }

    @Test
    public void opensTheTabOfTheIntentShowsTitlesAndRefreshesTheCurrentTab() {
        Intent intent = new Intent().putExtra("tabPosition", TabHostFragment.LAST_TAB);
        ActionBarActivity activity = Robolectric.buildActivity(ActionBarActivity.class, intent).setup().get();
        Tabs tabs = new Tabs();
        activity.getFragmentManager().beginTransaction().add(R.id.master_frame, tabs).commit();
        shadowOf(Looper.getMainLooper()).idle();
        // With three pages, LAST_TAB opens index 2.
        assertEquals(2, tabs.getCurrentTab());

        // The tab layout's first child is the strip, which holds one title view per page in page
        // order.
        ViewGroup strip = (ViewGroup) tabs.getSlidingTabLayout().getChildAt(0);
        assertEquals("Hotels", ((TextView) strip.getChildAt(1)).getText().toString());
        strip.getChildAt(1).performClick();
        // Drains the main looper so the tab change from the click takes effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs.getCurrentTab());

        // Only the current tab, index 1, is refreshed. Tab 2, though opened first, stays at 0.
        tabs.refresh(false);
        assertEquals(1, tabs.tabs[1].refreshes);
        assertEquals(0, tabs.tabs[2].refreshes);
    }
}
