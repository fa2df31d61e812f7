/*
 * Displays a Street View panorama at a deal's coordinates and offers a routing action in the
 * options menu. The location comes from the fragment arguments; after recreation, the copy in
 * saved state replaces it. The embedded panorama view gets the fragment's resume, pause, destroy,
 * low-memory and save callbacks forwarded. It is positioned only on first creation and otherwise
 * left to restore its own state.
 */
package net.dorsavik.deal.streetview;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaView;
import com.google.android.gms.maps.model.LatLng;

import net.dorsavik.deal.DealActionManager;
import net.dorsavik.main.R;
import net.dorsavik.viewpart.MapTransfer;

import serenity.layout.Fragment;

/**
 * Shows the StreetView for a given deal.
 */
public class DealStreetViewFragment extends Fragment {

    StreetViewPanoramaView panoramaView;
    MapTransfer mapTransfer;

    public static DealStreetViewFragment newInstance(MapTransfer mapTransfer) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("mapTransfer", mapTransfer);
        DealStreetViewFragment fragment = new DealStreetViewFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.deal_detail_streetview_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Arguments are read first, so the saved state restored next can replace the location.
        loadArguments();
        onRestoreInstanceState(savedInstanceState);
        panoramaView = view.findViewById(R.id.deal_detail_streetview);
        // The saved bundle is passed so the panorama can restore its own state.
        panoramaView.onCreate(savedInstanceState);
        // Positioning only on first creation keeps the user's current view after recreation.
        if (savedInstanceState == null) {
            updateViews();
        }
    }

    @Override
    protected void loadArguments() {
        mapTransfer = (MapTransfer) getArguments().getSerializable("mapTransfer");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.deal_map, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    protected void updateViews() {
        // A missing location leaves the panorama unpositioned.
        if (mapTransfer != null) {
            LatLng latLng = mapTransfer.getLatLng();
            StreetViewPanorama panorama = panoramaView.getStreetViewPanorama();
            panorama.setPosition(latLng);
            panorama.setPanningGesturesEnabled(true);
            panorama.setStreetNamesEnabled(true);
            panorama.setZoomGesturesEnabled(true);
            panorama.setUserNavigationEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_start_routing:
                startRouting();
                break;
        }
        // Routing runs here, yet the item is still passed to the superclass, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    protected void startRouting() {
        DealActionManager actionManager = new DealActionManager();
        actionManager.startMapRouting(getActivity(), mapTransfer);
    }

    @Override
    public void onResume() {
        super.onResume();
        panoramaView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        panoramaView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        panoramaView.onDestroy();
        // Cleared so the destroyed view is no longer referenced.
        panoramaView = null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        panoramaView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Panorama state and the location go into the same bundle, so both survive recreation.
        panoramaView.onSaveInstanceState(bundle);
        bundle.putSerializable("mapTransfer", mapTransfer);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("mapTransfer")) {
                mapTransfer = (MapTransfer) bundle.getSerializable("mapTransfer");
                // The key is removed once read; onViewCreated passes this same bundle to the
                // panorama view right after.
                bundle.remove("mapTransfer");
            }
        }
    }
}
