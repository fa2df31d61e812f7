package net.dorsavik.main.ad.banner;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dorsavik.main.R;
import net.dorsavik.main.ad.consent.AdConsentManager;
import net.dorsavik.main.app.MainActivity;

/**
 * Creates the banners of the deal list and the deal detail. Each slot's ad view is loaded once and
 * kept for the activity's life, so returning to a list or detail shows the loaded ad again.
 */
public class AdBannerManager {

    /**
     * A banner row follows every this many deals of the list.
     */
    public static final int DEALS_PER_BANNER = 10;

    MainActivity activity;
    Map<AdBanner, AdView> adViews = new HashMap<>();

    public AdBannerManager(MainActivity activity) {
        this.activity = activity;
    }

    protected AdView createAdView(AdBanner.Position position) {
        // Development builds ask for the ad network's test banners.
        boolean isDevelopment = activity.getResources().getBoolean(R.bool.development);

        AdView adView = new AdView(activity);
        adView.setAdSize(position.getAdSize());
        adView.setAdUnitId(activity.getString(isDevelopment
                ? com.galdato.serenity4.R.string.ad_test_banner_unit_id
                : position.getUnitId()));
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    /**
     * Returns null where no ads may be shown.
     */
    public View getAdView(AdBanner banner) {
        if (!AdConsentManager.canRequestAds(activity))
            return null;

        AdView adView = adViews.get(banner);
        if (adView == null) {
            adView = createAdView(banner.getPosition());
            adViews.put(banner, adView);
        }
        return adView;
    }

    public View getAdView(AdBanner.Position position) {
        return getAdView(new AdBanner(position, 0));
    }

    /**
     * Puts a banner row after every DEALS_PER_BANNER deals of the list, e.g. 25 deals get rows at
     * indexes 10 and 21. Only where ads may be shown.
     */
    public void insertAllBanners(List<Object> items) {
        if (!AdConsentManager.canRequestAds(activity))
            return;

        // From the end, so the indexes still to come are not moved by the rows already added.
        for (int number = items.size() / DEALS_PER_BANNER; number > 0; number--)
            items.add(number * DEALS_PER_BANNER, new AdBanner(AdBanner.Position.DEAL_LIST, number));
    }

    /**
     * Shows the ad view as the layout's only child, taking it from an earlier layout first. A null
     * ad view (no ads) leaves the layout as it is.
     */
    public void insertAdView(ViewGroup layout, View adView) {
        if (adView != null) {
            if (adView.getParent() != null)
                ((ViewGroup) adView.getParent()).removeView(adView);
            layout.removeAllViews();
            layout.addView(adView);
        }
    }
}
