// Stand-in for the native ad formats of older Google Mobile Ads versions
// (com.google.android.gms:play-services-ads, not served by Maven Central): only the members this
// program calls.
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
