// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by Maven
// Central): only the members this program calls.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in: there is nothing to initialise.
 */
public class MobileAds {

    public static void initialize(Context context) {
    }
}
