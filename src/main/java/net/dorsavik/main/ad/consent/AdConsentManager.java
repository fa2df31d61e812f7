package net.dorsavik.main.ad.consent;

import android.content.Context;

import com.galdato.serenity4.app.log.Log;
import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import net.dorsavik.main.R;
import net.dorsavik.main.app.MainActivity;

/**
 * Asks for the user's ad consent at start, where the consent rules need it, and starts the ad SDK
 * once ads may be requested.
 */
public class AdConsentManager {

    MainActivity activity;

    public AdConsentManager(MainActivity activity) {
        this.activity = activity;
    }

    public static AdConsentManager with(MainActivity activity) {
        return new AdConsentManager(activity);
    }

    /**
     * True where this build has ads (R.bool.ads_available) and the user's consent allows requesting
     * them.
     */
    public static boolean canRequestAds(Context context) {
        return context.getResources().getBoolean(R.bool.ads_available)
                && UserMessagingPlatform.getConsentInformation(context).canRequestAds();
    }

    /**
     * Does nothing where ads are not available. The consent form shows only when it is required;
     * a failed consent update is logged and leaves the previous consent in force.
     */
    public void run() {
        if (!activity.getResources().getBoolean(R.bool.ads_available))
            return;

        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(
                activity,
                new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> initAds()),
                formError -> Log.w("AdConsentManager", "Consent update failed: " + formError.getMessage())
        );
    }

    protected void initAds() {
        if (canRequestAds(activity))
            MobileAds.initialize(activity);
    }
}
