// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by Maven
// Central): only the members this program calls.
package com.google.android.gms.ads;

/**
 * Stand-in: a request carries nothing here.
 */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
