/*
 * Checks three behaviours of a launched MainActivity. Back first returns from Settings to Home,
 * and only a second back finishes the activity. Status bar and navigation bar insets set the
 * status bar background's height and the root's bottom padding. After a recreation the search
 * button reappears sooner, since its state was kept.
 */
package net.dorsavik.main.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.time.Duration;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.R;
import net.dorsavik.main.home.HomeFragment;
import net.dorsavik.main.settings.SettingsFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTest {

    @Test
    public void backPressClosesTheOpenScreenFirstThenTheApp() {
        MainActivity activity = launch().get();
        waitForDeals(activity);
        // The info button opens SettingsFragment in the tab bar.
        activity.findViewById(R.id.info).performClick();
        waitFor(() -> activity.getTabBar().getActiveFragment() instanceof SettingsFragment);

        // The first back only closes the open screen: the active fragment becomes Home again.
        activity.onBackPressed();
        waitFor(() -> activity.getTabBar().getActiveFragment() instanceof HomeFragment);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void windowInsetsSizeTheStatusBarBackgroundAndPadTheBottom() {
        MainActivity activity = launch().get();
        View root = activity.findViewById(R.id.root_layout);
        // The insets go to the root directly, so the sizes stay as built: 24 at the top and 48 at
        // the bottom.
        ViewCompat.dispatchApplyWindowInsets(root, new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 24, 0, 0))
                .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, 48))
                .build());

        assertEquals(24, activity.findViewById(R.id.statusbar_background).getLayoutParams().height);
        assertEquals(48, root.getPaddingBottom());
    }

    @Test
    public void recreationKeepsTheStateFields() {
        ActivityController<MainActivity> controller = launch();
        waitForDeals(controller.get());
        View button = controller.get().findViewById(R.id.search_button);
        // 300 ms stays below the 800 ms before the first show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotEquals(View.VISIBLE, button.getVisibility()); // first shown after 800 ms
        // 300 + 600 = 900 ms, past the 800 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, button.getVisibility());

        // recreate replaces the activity and restores its saved state, so views are looked up
        // again through controller.get().
        controller.recreate();
        waitForDeals(controller.get());
        // HomeFragment.isSearchButtonVisible was kept: the button comes back after 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // 300 ms passes the 200 ms delay of a restored button but not the first 800 ms one, so a
        // visible button shows the state came back.
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.search_button).getVisibility());
    }
}
