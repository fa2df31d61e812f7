/*
 * Wraps a DrawerLayout and an ActionBarDrawerToggle bound to the activity's toolbar. init() finds
 * both views and registers the toggle, which passes open, close and slide events on to the
 * optional listener. The activity's lifecycle calls onPostCreate, onResume, onOptionsItemSelected
 * and onDestroy here, and each of them uses the toggle, so init() must come first. The icon can
 * turn into the back arrow instantly or through an animation of the arrow drawable's progress.
 */
package serenity.navigation.drawer;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import serenity.R;
import serenity.layout.actionbar.ActionBarActivity;

/**
 * The drawer of an ActionBarActivity whose layout has R.id.drawer_layout: the toolbar's drawer
 * icon opens it and turns into the back arrow where asked. init() runs after setContentView.
 */
public class NavigationDrawer {

    ActionBarActivity activity;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    NavigationDrawerListener listener;

    public NavigationDrawer(ActionBarActivity activity) {
        this.activity = activity;
    }

    public void init() {
        drawerLayout = activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = activity.findViewById(R.id.actionbar);
        // The two string resources are the accessibility descriptions for the open and closed
        // states.
        drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Super runs first so the toggle updates its own icon before the listener hears of
                // the change.
                super.onDrawerOpened(drawerView);
                if (listener != null) {
                    listener.onOpened(drawerView, true);
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (listener != null) {
                    listener.onClosed(drawerView, true);
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                if (listener != null) {
                    listener.onSlide(drawerView, slideOffset);
                }
            }
        };
        // Without this registration the toggle gets no drawer events, so neither the icon nor the
        // listener would follow the drawer.
        drawerLayout.addDrawerListener(drawerToggle);
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public void setListener(NavigationDrawerListener listener) {
        this.listener = listener;
    }

    public void onPostCreate() {
        // Matches the icon to whether the drawer is open, once the layout has restored that state.
        drawerToggle.syncState();
    }

    public void onResume() {
        drawerToggle.syncState();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // With the indicator off, the home button is not claimed here and the activity handles it
        // instead.
        return drawerToggle.isDrawerIndicatorEnabled() && drawerToggle.onOptionsItemSelected(item);
    }

    public boolean isOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void close() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    public void showDrawerIcon() {
        drawerToggle.setDrawerIndicatorEnabled(true);
        // Redraws the icon to match the drawer now that the indicator is back.
        drawerToggle.syncState();
    }

    public void hideDrawerIcon() {
        drawerToggle.setDrawerIndicatorEnabled(false);
    }

    public void animateToArrow() {
        // Always starts from the full drawer icon, so a call made during another animation jumps
        // back before it animates.
        animateIcon(0, 1);
    }

    public void animateToDrawerIcon() {
        animateIcon(1, 0);
    }

    /**
     * Turns the drawer icon into the arrow (progress 1) or back (0).
     */
    protected void animateIcon(float from, float to) {
        // Uses ValueAnimator's default duration; two animations started together both write the
        // same progress.
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only the drawable changes; the indicator flag stays as it was.
                drawerToggle.getDrawerArrowDrawable().setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * The DrawerLayout saves and restores whether it is open itself.
     */
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Nothing to restore, just as nothing is saved.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onDestroy() {
        // Unregisters the toggle, so the DrawerLayout no longer holds a reference to it.
        drawerLayout.removeDrawerListener(drawerToggle);
    }
}
