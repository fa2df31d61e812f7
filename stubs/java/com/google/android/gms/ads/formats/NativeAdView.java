// Stand-in for the native ad formats of older Google Mobile Ads versions
// (com.google.android.gms:play-services-ads, not served by Maven Central): only the members this
// program calls.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in: setting the ad fills the view with a grey placeholder labelled "Ad".
 */
public abstract class NativeAdView extends FrameLayout {

    public NativeAdView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd ad) {
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);

        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setPadding(padding, padding, padding, padding);

        removeAllViews();
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
