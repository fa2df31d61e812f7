/*
 * Ties an action mode to an activity's status bar and navigation drawer. Creating the mode sets
 * the status bar to the primary dark color and, if there is a drawer, ends the mode as soon as the
 * drawer starts sliding. Destroying the mode sets the color to transparent and clears the drawer
 * listener. The activity is held through a weak reference, so each step does nothing once it has
 * been collected.
 */
package serenity.view.text;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.lang.ref.WeakReference;

import serenity.R;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.navigation.drawer.NavigationDrawerListener;

public class ActionModeCallback implements ActionMode.Callback {
    WeakReference<ActionBarActivity> activity;

    public ActionModeCallback(final ActionBarActivity activity) {
        this.activity = new WeakReference<ActionBarActivity>(activity);
    }

    public ActionBarActivity getActivity() {
        return activity.get();
    }

    @Override
    public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
        ActionBarActivity activity = getActivity();
        if (activity != null) {
            activity.setStatusBarColor(activity.getResources().getColor(R.color.material_primary_dark));

            if (activity.hasNavigationDrawer()) {
                finishModeOnDrawerSlide(mode);
            }
        }

        // Returns true even when the activity is gone, so the mode is still created.
        return true;
    }

    protected void finishModeOnDrawerSlide(final ActionMode mode) {
        final ActionBarActivity activity = getActivity();
        if (activity != null && activity.hasNavigationDrawer()) {
            // Replaces any listener the drawer already had, and keeps the activity strongly
            // referenced until the listener is cleared.
            activity.getNavigationDrawer().setListener(new NavigationDrawerListener() {
                @Override
                public void onOpened(final View drawerView, final boolean isOpen) {}

                @Override
                public void onClosed(final View drawerView, final boolean isClosed) {}

                @Override
                public void onSlide(final View drawerView, final float slideOffset) {
                    if (activity != null && mode != null) {
                        // The listener removes itself before finishing the mode, so later slide
                        // events do nothing. onDestroyActionMode also clears it for modes ended
                        // some other way.
                        activity.getNavigationDrawer().setListener(null);
                        mode.finish();
                    }
                }
            });
        }
    }

    @Override
    public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
        // Returning false reports that the menu was not updated.
        return false;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        // Returning false leaves every item click unhandled by this callback.
        return false;
    }

    @Override
    public void onDestroyActionMode(final ActionMode mode) {
        ActionBarActivity activity = getActivity();
        if (activity != null) {
            activity.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));

            if (activity.hasNavigationDrawer()) {
                activity.getNavigationDrawer().setListener(null);
            }
        }
    }

}
