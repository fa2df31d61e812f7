/*
 * Builds outgoing deal links that carry an encoded tracking segment. getTrackableLink puts the
 * short code into a host template taken from resources. It then hands the result to
 * addTrackingParameters. For URLs on the tracked-links host, addTrackingParameters appends "/go/"
 * and a Base64 string of the source id, device id and deal id.
 */
package net.dorsavik.main.tracking;

import android.content.Context;

import com.galdato.serenity4.app.device.DeviceManager;
import com.galdato.serenity4.app.log.Log;
import com.galdato.serenity4.converter.Base64Coder;

import net.dorsavik.main.R;
import net.dorsavik.main.deal.Deal;

public class LinkTracker {

    public static final String MEDIUM_ANDROID_APP = "go";

    Context context;

    public LinkTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LinkTracker with(Context context) {
        return new LinkTracker(context);
    }

    /**
     * Any other URL comes back unchanged, and both kinds are logged. A null deal is recorded with
     * id "0", so a DEAL_LINK click without a deal encodes "3,<deviceId>,0".
     */
    public String addTrackingParameters(String url, Deal deal, Source source) {
        if (url.contains("tracked-links.example")) {
            String dealId = deal != null ? deal.getId() : "0";
            String deviceId = DeviceManager.with(context).getDeviceId();

            String trackingDefinition = source.getId() + "," + deviceId + "," + dealId;
            String encodedTracking = Base64Coder.get().encodeString(trackingDefinition);

            // The Base64 padding is removed, so the path segment contains no '=' characters.
            encodedTracking = encodedTracking.replace("=", "");

            url += "/go/" + encodedTracking;
        }

        Log.d("LinkTracker", "Track URL: " + url);
        return url;
    }

    public String getTrackableLink(String shortLink, Deal deal, Source source) {
        String host = context.getString(R.string.short_link_host).replace("%short%", shortLink);
        return addTrackingParameters(host, deal, source);
    }

    public enum Source {

        DEAL_IMAGE,
        DEAL_LINK,
        DEAL_BOOKING_BUTTON;

        /**
         * DEAL_BOOKING_BUTTON has no case of its own, so it falls to the default branch and yields
         * "4".
         */
        public String getId() {
            switch (this) {
                case DEAL_IMAGE:
                    return "2";
                case DEAL_LINK:
                    return "3";
                default:
                    return "4";
            }
        }
    }
}
