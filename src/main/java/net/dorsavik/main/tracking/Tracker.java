/*
 * Reports screen views to Firebase Analytics and deal views to the backend API. The constructor
 * registers the tracker as an observer of the activity's lifecycle. Each ON_START of that activity
 * then reports the home screen name. A fragment is reported only when it implements
 * TrackableScreen.
 */
package net.dorsavik.main.tracking;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.log.Log;
import com.galdato.serenity4.network.SimpleNetworkClient;

import net.dorsavik.main.deal.Deal;
import net.dorsavik.main.home.HomeFragment;
import net.dorsavik.main.network.Api;

public class Tracker implements LifecycleObserver {

    Activity activity;

    public Tracker(SerenityActivity activity) {
        this.activity = activity;
        activity.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void startSession() {
        trackScreen(HomeFragment.getHomeScreenName());
    }

    public void trackDeal(Deal deal) {
        Log.d("Tracker", "Track deal: #" + deal.getId() + " | " + deal.getHeadline());
        // Sends a countDealView request for the deal id. No result is read here.
        SimpleNetworkClient.get().call(Api.traveldeals.countDealView(deal.getId()));
    }

    public void trackFragment(Fragment fragment) {
        if (fragment instanceof TrackableScreen) {
            trackScreen(((TrackableScreen) fragment).getScreenName());
        }
    }

    public void trackScreen(String screen) {
        Log.d("Tracker", "Track screen: " + screen);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // The null argument means no class override, so Firebase records its default class name
        // for the screen.
        firebaseAnalytics.setCurrentScreen(activity, screen, null);
    }
}
