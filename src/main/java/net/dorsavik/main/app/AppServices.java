/*
 * Lets callers reach the activity's ad banner manager through this interface alone.
 */
package net.dorsavik.main.app;

import net.dorsavik.main.ad.banner.AdBannerManager;

public interface AppServices {
    public AdBannerManager getAdBannerManager();
}
