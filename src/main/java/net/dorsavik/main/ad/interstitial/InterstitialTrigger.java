package net.dorsavik.main.ad.interstitial;

import androidx.fragment.app.Fragment;

import net.dorsavik.ad.interstitial.InterstitialManager;
import net.dorsavik.main.ad.consent.AdConsentManager;
import net.dorsavik.main.app.MainActivity;

/**
 * Counts the fragment changes of the main screen and shows an interstitial after every
 * FRAGMENT_CHANGES_PER_INTERSTITIAL of them, where ads may be shown.
 */
public class InterstitialTrigger {

    public static final int FRAGMENT_CHANGES_PER_INTERSTITIAL = 10;

    MainActivity activity;
    int fragmentChangeCount;

    public InterstitialTrigger(MainActivity activity) {
        this.activity = activity;
    }

    public void onFragmentChanged(Fragment fragment) {
        fragmentChangeCount++;

        if (fragmentChangeCount >= FRAGMENT_CHANGES_PER_INTERSTITIAL && AdConsentManager.canRequestAds(activity)) {
            fragmentChangeCount = 0;
            new InterstitialManager(activity).showInterstitial();
        }
    }
}
