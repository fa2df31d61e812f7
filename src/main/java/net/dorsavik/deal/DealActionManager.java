package net.dorsavik.deal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galdato.serenity4.navigation.BrowserManager;

import net.dorsavik.deal.streetview.DealStreetViewActivity;
import net.dorsavik.main.R;
import net.dorsavik.main.deal.Deal;
import net.dorsavik.main.tracking.LinkTracker;
import net.dorsavik.viewpart.MapTransfer;

/**
 * Opens a deal's links, its map route and street view. The source numbers tell the link tracking
 * where a link was opened: 2 the deal image, 3 a link in the text, 4 a booking button.
 */
public class DealActionManager {

    DealItem dealItem;

    public DealActionManager() {
    }

    public DealActionManager(DealItem dealItem) {
        this.dealItem = dealItem;
    }

    public void openPackageBookOnlineLink(Context context, int source) {
        String link = context.getString(R.string.short_link_host).replace("%short%", dealItem.getProviderLink());
        BrowserManager.get().openBrowser(context, track(context, link, source));
    }

    public void openLinkInCustomTab(Context context, String url, int source) {
        BrowserManager.get().openChromeCustomTab(context, track(context, url, source));
    }

    /**
     * Adds the app's link tracking; only the deal id goes into it.
     */
    protected String track(Context context, String url, int source) {
        Deal deal = new Deal();
        deal.setId(dealItem.getId());
        LinkTracker.Source trackingSource = source == 2 ? LinkTracker.Source.DEAL_IMAGE
                : source == 3 ? LinkTracker.Source.DEAL_LINK
                : LinkTracker.Source.DEAL_BOOKING_BUTTON;
        return LinkTracker.with(context).addTrackingParameters(url, deal, trackingSource);
    }

    /**
     * Opens the route to the place in the map app.
     */
    public void startMapRouting(Activity activity, MapTransfer mapTransfer) {
        Uri uri = Uri.parse("https://www.google.com/maps/dir/?api=1&destination="
                + mapTransfer.latitude + "," + mapTransfer.longitude);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void startStreetViewActivity(Activity activity, MapTransfer mapTransfer) {
        Intent intent = new Intent(activity, DealStreetViewActivity.class);
        intent.putExtra("mapTransfer", mapTransfer);
        activity.startActivity(intent);
    }
}
