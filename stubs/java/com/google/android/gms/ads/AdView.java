// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by Maven
// Central): only the members this program calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in banner: loading fills it at once with a grey placeholder of the ad size, labelled "Ad".
 */
public class AdView extends FrameLayout {

    AdSize adSize = AdSize.BANNER;
    String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest adRequest) {
        float density = getResources().getDisplayMetrics().density;

        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setBackgroundColor(Color.LTGRAY);

        removeAllViews();
        addView(placeholder, new LayoutParams(
                Math.round(adSize.width * density), Math.round(adSize.height * density), Gravity.CENTER));
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
