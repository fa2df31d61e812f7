// Stand-in for the native ad formats of older Google Mobile Ads versions
// (com.google.android.gms:play-services-ads, not served by Maven Central): only the members this
// program calls.
package com.google.android.gms.ads.formats;

import android.content.Context;

public class NativeContentAdView extends NativeAdView {

    public NativeContentAdView(Context context) {
        super(context);
    }
}
