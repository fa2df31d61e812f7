package net.dorsavik.deal;

import android.content.Context;

import java.util.Objects;

import net.dorsavik.main.R;

import serenity.favorite.Favorite;

/**
 * A deal as the older screens use it; it travels in bundles, so it is Serializable.
 */
public class DealItem implements Favorite {

    private static final long serialVersionUID = 1;

    String id;
    String headline;
    String description;
    String provider;
    String beta;
    String webLink;
    String providerLink;
    String imageId;
    int imageCount;

    public String getId() {
        return id;
    }

    @Override
    public String getFavoriteId() {
        return id;
    }

    /**
     * Deals with the same id are the same deal, also when one was read back from the stored favorites.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof DealItem && Objects.equals(id, ((DealItem) other).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    public String getHeadline() {
        return headline;
    }

    public String getDescription() {
        return description;
    }

    public String getProvider() {
        return provider;
    }

    public String getBeta() {
        return beta;
    }

    public String getWebLink() {
        return webLink;
    }

    public String getProviderLink() {
        return providerLink;
    }

    public String getImageUrl(Context context) {
        return context.getString(R.string.image_url)
                .replace("%imageHost%", context.getString(R.string.image_host))
                .replace("%imageId%", imageId);
    }

    /**
     * The main image is one of imageCount images.
     */
    public boolean hasAdditionalImages() {
        return imageCount > 1;
    }
}
