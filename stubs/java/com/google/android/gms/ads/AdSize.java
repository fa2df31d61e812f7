// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by Maven
// Central): only the members this program calls.
package com.google.android.gms.ads;

/**
 * Stand-in: banner sizes in dp, as in the real SDK.
 */
public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
