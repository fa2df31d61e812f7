/*
 * Checks that the action mode callback colors the status bar while its action mode is active and
 * that the mode ends, leaving the status bar transparent, once the navigation drawer opens.
 */
package serenity.view.text;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.view.GravityCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import serenity.R;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.navigation.drawer.NavigationDrawer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActionModeCallbackTest {

    /**
     * This subclass returns a NavigationDrawer from createNavigationDrawer, so the activity has a
     * drawer layout for the test to open.
     */
    public static class DrawerActivity extends ActionBarActivity {
        @Override
        protected NavigationDrawer createNavigationDrawer() {
            // The drawer is built with the activity itself.
            return new NavigationDrawer(this);
        }
    }

    @Test
    public void colorsTheStatusBarWhileShownAndEndsWhenTheDrawerSlides() {
        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        // Starting the mode must immediately set the status bar to the primary dark color.
        activity.startActionMode(new ActionModeCallback(activity));
        assertEquals(activity.getResources().getColor(R.color.material_primary_dark), activity.getWindow().getStatusBarColor());

        // The drawer is opened without animation, the false argument, so the drawer events fire on
        // the next idle.
        activity.getNavigationDrawer().getDrawerLayout().openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A transparent status bar after opening shows that the action mode has ended.
        assertEquals(activity.getResources().getColor(android.R.color.transparent), activity.getWindow().getStatusBarColor());
    }
}
