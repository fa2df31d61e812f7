/*
 * Shows a deal location on a MapView with a titled marker, an optional street view button and menu
 * actions for routing and cycling the map type. onViewCreated loads the MapTransfer from the
 * arguments and lets saved state override it and the map type. It then creates the map, centers
 * the camera only on first creation, and configures the map and marker. A thrown exception, a null
 * map or a missing transfer leads to an error toast and finishes the hosting activity. The
 * lifecycle overrides forward to the MapView, which needs these calls to manage its map, and
 * onSaveInstanceState stores both the map state and this fragment's values.
 */
package net.dorsavik.deal.map;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import net.dorsavik.deal.DealActionManager;
import net.dorsavik.main.R;
import net.dorsavik.viewpart.MapTransfer;

import serenity.layout.Fragment;

public class DealMapFragment extends Fragment {

    /**
     * Set in onViewCreated and cleared in onDestroy.
     */
    MapView detailMap;
    MapTransfer mapTransfer;
    /**
     * Starts as hybrid and changes through switchMapType; it is saved and restored so the chosen
     * type survives recreation.
     */
    int mapType = GoogleMap.MAP_TYPE_HYBRID;

    public static DealMapFragment newInstance(MapTransfer mapTransfer) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("mapTransfer", mapTransfer);

        DealMapFragment dealMapFragment = new DealMapFragment();
        dealMapFragment.setArguments(bundle);

        return dealMapFragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.deal_detail_map_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Arguments load first so a transfer restored from saved state, read next, replaces the
        // argument copy.
        loadArguments();

        onRestoreInstanceState(savedInstanceState);

        try {

            // create map
            detailMap = view.findViewById(R.id.deal_detail_big_map);
            // The MapView restores its own camera from the saved bundle, which is why centerMap
            // runs only when there is none.
            detailMap.onCreate(savedInstanceState);

            if (savedInstanceState == null) {
                centerMap();
            }

            updateViews();
        }
        catch (Exception exception) {
            onMapError();
        }

    }

    @Override
    protected void loadArguments() {

        mapTransfer = (MapTransfer) getArguments().getSerializable("mapTransfer");

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

        menuInflater.inflate(R.menu.deal_map, menu);

        MenuItem switchButton = menu.findItem(R.id.action_switch_map);
        switchButton.setVisible(true);

        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * Moves center of map to deal position.
     */
    protected void centerMap() {

        GoogleMap map = detailMap.getMap();

        // A null map or missing transfer counts as a map failure and closes the screen.
        if (mapTransfer != null && map != null) {

            LatLng point = mapTransfer.getLatLng();

            // Zoom comes from the transfer, so the caller decides how close the first view is.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(point, mapTransfer.zoomLevel));

        }
        else {

            onMapError();

        }

    }

    /**
     * Updates view with deal data.
     */
    protected void updateViews() {

        GoogleMap map = detailMap.getMap();

        if (mapTransfer != null && map != null) {

            final LatLng point = mapTransfer.getLatLng();

            // set map options
            map.setBuildingsEnabled(true);
            // The toolbar is disabled so the marker tap shows no extra map-app buttons.
            map.getUiSettings().setMapToolbarEnabled(false);
            map.setMapType(mapType);

            // set map marker data
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(point); // marker at deal location
            markerOptions.title(mapTransfer.label);

            // add marker
            final Marker marker = map.addMarker(markerOptions);

            // show marker window as soon as map is loaded
            map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {

                    // Checked because the marker is captured here and used only later, once the
                    // map finishes loading.
                    if (marker != null) {
                        marker.showInfoWindow();
                    }

                }
            });

            // show streetview button (if available)
            if (mapTransfer.isStreetViewAvailable) {
                setStreetViewButton();
            }

        }
        else {

            onMapError();

        }

    }

    /**
     * Shows a map error and closes the activity.
     */
    protected void onMapError() {
        Toast.makeText(getActivity(), getString(R.string.deal_map_error), Toast.LENGTH_LONG).show();
        // Requires the fragment to be attached, since getActivity is used for both the toast and
        // finish.
        getActivity().finish();
    }

    /**
     * Slides in the 'open streetview' button.
     */
    protected void setStreetViewButton() {

        final Button button = getView().findViewById(R.id.deal_detail_streetview_button);

        // The handler is created on the calling thread, here the UI thread, so the slide-in runs
        // there after 500 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // Exceptions in the delayed run, for example when the fragment is no longer
                // attached after the delay, are printed rather than thrown.
                try {

                    Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_in_bottom);
                    button.startAnimation(anim);
                    button.setVisibility(Button.VISIBLE);
                    button.setOnClickListener(new Button.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // The transfer is checked at click time, since the listener can fire
                            // long after the button appeared.
                            if (mapTransfer != null) {

                                startStreetViewActivity();

                            }
                            else {
                                Toast.makeText(getActivity(), getString(R.string.action_open_streetview_error), Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);

    }

    protected void startStreetViewActivity() {

        DealActionManager actionManager = new DealActionManager();
        actionManager.startStreetViewActivity(getActivity(), mapTransfer);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Handled items still fall through to super, whose value is returned for every item.
        switch(menuItem.getItemId()) {

            case R.id.action_start_routing:

                startRouting();

                break;

            case R.id.action_switch_map:

                switchMapType();

                break;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    protected void switchMapType() {

        View view = getView();
        // Looks the MapView up again by the same id used for detailMap.
        MapView mapView = view.findViewById(R.id.deal_detail_big_map);

        GoogleMap map = mapView.getMap();
        String message = "";

        // Cycles normal, then terrain, then hybrid (labelled with the satellite string), then
        // normal again; starting from the default hybrid, the first tap gives normal. Any other
        // type matches no case, leaving mapType unchanged and the toast empty.
        switch (mapType) {

            case GoogleMap.MAP_TYPE_NORMAL:
                mapType = GoogleMap.MAP_TYPE_TERRAIN;
                message = getString(R.string.map_type_terrain);
                break;

            case GoogleMap.MAP_TYPE_TERRAIN:
                mapType = GoogleMap.MAP_TYPE_HYBRID;
                message = getString(R.string.map_type_satellite);
                break;

            case GoogleMap.MAP_TYPE_HYBRID:
                mapType = GoogleMap.MAP_TYPE_NORMAL;
                message = getString(R.string.map_type_normal);
                break;

        }

        map.setMapType(mapType);

        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onResume() {
        super.onResume();

        detailMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        detailMap.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The MapView is destroyed before the reference is dropped so it can release its
        // resources.
        detailMap.onDestroy();

        // release reference to mapView
        detailMap = null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        detailMap.onLowMemory();
    }

    /**
     * Saves map state.
     * @param outState The Bundle into which data can be placed.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The MapView writes into the same bundle as this fragment's own keys.
        detailMap.onSaveInstanceState(outState);

        outState.putInt("mapType", mapType);
        outState.putSerializable("mapTransfer", mapTransfer);


        super.onSaveInstanceState(outState);
    }

    /**
     * Restores map state.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            mapTransfer = (MapTransfer) savedInstanceState.getSerializable("mapTransfer");
            // Both keys are removed after reading, so the bundle that onViewCreated then passes to
            // the MapView's onCreate holds only the map's own state.
            savedInstanceState.remove("mapTransfer");

            mapType = savedInstanceState.getInt("mapType");
            savedInstanceState.remove("mapType");
        }
    }

    protected void startRouting() {

        DealActionManager actionManager = new DealActionManager();
        // Routing uses the current transfer, which may be the one restored from saved state.
        actionManager.startMapRouting(getActivity(), mapTransfer);

    }


}
