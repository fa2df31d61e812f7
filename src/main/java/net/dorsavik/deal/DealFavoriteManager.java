package net.dorsavik.deal;

import android.content.Context;
import android.view.Menu;

import net.dorsavik.main.R;

import serenity.data.cache.SharedPreferenceCache;

/**
 * Keeps the ids of the favorite deals and shows the matching add or remove item in the menu.
 */
public class DealFavoriteManager {

    public static final String CACHE_SCOPE = "dealFavorites";

    SharedPreferenceCache cache;

    public DealFavoriteManager(Context context) {
        cache = new SharedPreferenceCache(context);
        cache.setScope(CACHE_SCOPE);
    }

    public boolean isFavorite(DealItem dealItem) {
        return cache.getBoolean(dealItem.getId());
    }

    /**
     * The callback runs once the change is stored.
     */
    public void addToFavorites(DealItem dealItem, Runnable onSaved) {
        cache.putBoolean(dealItem.getId(), true);
        onSaved.run();
    }

    public void removeFromFavorites(DealItem dealItem, Runnable onSaved) {
        cache.remove(dealItem.getId());
        onSaved.run();
    }

    public void updateMenu(Menu menu, DealItem dealItem) {
        updateMenu(menu, isFavorite(dealItem));
    }

    /**
     * Does nothing before the menu is created.
     */
    public void updateMenu(Menu menu, boolean isFavorite) {
        if (menu != null) {
            menu.findItem(R.id.add_favorite).setVisible(!isFavorite);
            menu.findItem(R.id.remove_favorite).setVisible(isFavorite);
        }
    }
}
