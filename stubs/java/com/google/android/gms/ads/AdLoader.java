// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by Maven
// Central; the native ad formats are from its older versions): only the members this program
// calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Stand-in native ad loader: loading hands a placeholder ad to each format's listener at once.
 */
public class AdLoader {

    NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallAdListener;
    NativeContentAd.OnContentAdLoadedListener contentAdListener;

    public static class Builder {

        AdLoader adLoader = new AdLoader();

        public Builder(Context context, String adUnitId) {
        }

        public AdLoader build() {
            return adLoader;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            adLoader.appInstallAdListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            adLoader.contentAdListener = listener;
            return this;
        }
    }

    public void loadAd(AdRequest adRequest) {
        if (appInstallAdListener != null)
            appInstallAdListener.onAppInstallAdLoaded(new NativeAppInstallAd() {});
        if (contentAdListener != null)
            contentAdListener.onContentAdLoaded(new NativeContentAd() {});
    }
}
