package net.dorsavik.app.indexing;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import net.dorsavik.deal.DealItem;

/**
 * Tells app indexing that a deal is being viewed: the deal's web page, opened in this app.
 */
public class AppIndexingManager {

    Activity activity;

    public AppIndexingManager(Activity activity) {
        this.activity = activity;
    }

    public void startIndexing(GoogleApiClient googleApiClient, DealItem dealItem) {
        AppIndex.AppIndexApi.start(googleApiClient, createAction(dealItem));
    }

    public void stopIndexing(GoogleApiClient googleApiClient, DealItem dealItem) {
        AppIndex.AppIndexApi.end(googleApiClient, createAction(dealItem));
    }

    /**
     * The app address is "android-app://" with the package, scheme, host and path of the web link.
     */
    protected Action createAction(DealItem dealItem) {
        Uri webUrl = Uri.parse(dealItem.getWebLink());
        Uri appUri = Uri.parse("android-app://" + activity.getPackageName() + "/" + webUrl.getScheme() + "/"
                + webUrl.getHost() + webUrl.getPath());
        return Action.newAction(Action.TYPE_VIEW, dealItem.getHeadline(), webUrl, appUri);
    }
}
