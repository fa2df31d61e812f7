/*
 * Full-screen drawer activity that shows one DealMapFragment for the MapTransfer passed in the
 * launching intent under "mapTransfer". The extra is read before the fragment is built, because
 * the fragment receives it as an argument. The fragment is added only on first creation, since a
 * recreated activity gets it back from saved state. The activity then initializes the maps SDK,
 * closing itself if that throws, and records a screen view. finish suppresses the exit animation.
 */
package net.dorsavik.deal.map;

import android.app.FragmentManager;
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
 * Actionbar activity with big map overview
 */
public class DealMapActivity extends ActionBarActivity {

    MapTransfer mapTransfer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadIntentData();

        if (savedInstanceState == null) {
            createFragment();
        }

        initializeMap();

        // analytics tracking
        GoogleAnalytics.getInstance(this).trackScreen("Google Maps");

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

        DealMapFragment dealMapFragment = DealMapFragment.newInstance(mapTransfer);

        FragmentManager fm = getFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(net.dorsavik.main.R.id.master_frame, dealMapFragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved, though
        // the replacement may then be lost on restore.
        transaction.commitAllowingStateLoss();

    }

    public void initializeMap() {

        try {
            MapsInitializer.initialize(this);
        }
        catch (Exception exception) {
            // map could not be initialized
            finish();
        }

    }

    @Override
    public void finish() {

        super.finish();

        // disable transition animation
        overridePendingTransition(0, 0);

    }
}
