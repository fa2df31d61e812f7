/*
 * Hosts the Street View screen for one deal location, which it reads from the launching intent's
 * mapTransfer extra. The fragment is created only on a fresh start; after recreation the fragment
 * manager restores the existing one, and creating another would replace it. Maps are initialized
 * before the screen is tracked, and a failed initialization closes the activity.
 */
package net.dorsavik.deal.streetview;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.MapsInitializer;

import net.dorsavik.viewpart.MapTransfer;

import serenity.R;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.navigation.drawer.NavigationDrawer;
import serenity.tracking.GoogleAnalytics;

/**
 * Shows the StreetView for a given deal.
 */
public class DealStreetViewActivity extends ActionBarActivity {

    MapTransfer mapTransfer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before createFragment, which passes mapTransfer on to the fragment.
        loadIntentData();
        if (savedInstanceState == null) {
            createFragment();
        }
        initializeMap();
        GoogleAnalytics tracker = GoogleAnalytics.getInstance(this);
        tracker.trackScreen("Google Maps StreetView");
    }

    @Override
    protected int getLayout() {
        return R.layout.master_drawer_fullscreen;
    }

    @Override
    protected NavigationDrawer createNavigationDrawer() {
        return new net.dorsavik.navigation.NavigationDrawer(this);
    }

    @Override
    protected void loadIntentData() {
        Intent intent = getIntent();
        mapTransfer = (MapTransfer) intent.getSerializableExtra("mapTransfer");
    }

    protected void createFragment() {
        DealStreetViewFragment fragment = DealStreetViewFragment.newInstance(mapTransfer);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(net.dorsavik.main.R.id.master_frame, fragment);
        // Lets the commit go through even after state has been saved, where a plain commit would
        // throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations closes the activity without a transition.
        overridePendingTransition(0, 0);
    }

    public void initializeMap() {
        try {
            MapsInitializer.initialize(this);
        } catch (Exception exception) {
            // If Maps cannot be initialized, the activity finishes instead of showing the
            // panorama.
            finish();
        }
    }
}
