/*
 * Keeps the favorites as one serialized FavoriteList under the single key "favorites": every query
 * reads the whole list from the cache, and every change writes the whole list back. Add and remove
 * load the list and act only when the list's contains result says membership would change. They
 * then save the list and call the matching submit hook, whose default only runs the optional
 * callback, so subclasses can override the hooks to report changes elsewhere. isFavorite matches
 * by favorite id rather than by the list's equality check. updateMenu uses that state to show
 * exactly one of the add and remove menu items.
 */
package serenity.favorite;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import serenity.R;
import serenity.data.cache.SerializableCache;
import serenity.data.cache.SharedPreferenceCache;
import serenity.logging.Log;

/**
 * Stores favorite items in local cache.
 * <p/>
 * You can extend this class and implement submitAddFavorite, submitRemoveFavorite
 */
public abstract class FavoriteManager {

    protected Context context;
    protected SerializableCache cache;

    public static final String CACHE_KEY = "favorites";
    public static final String LOG_NAME = "FavoriteManager";

    public FavoriteManager(final Context context) {
        // The application context is kept rather than the passed one, so the manager does not hold
        // on to an Activity; the cache below is built from the passed context.
        this.context = context.getApplicationContext();

        this.cache = new SerializableCache(context);
    }

    /**
     * Overwrites the stored list as a whole; no submit hooks or callbacks run.
     */
    public void synchronize(final FavoriteList list) {
        saveFavoriteList(list);

        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": Favorite list synchronized");
    }

    public void addToFavorites(final Favorite item) {
        addToFavorites(item, null);
    }

    public void addToFavorites(final Favorite item, final Runnable callback) {
        addToFavorites(null, item, callback);
    }

    /**
     * Activity is null when reached through the shorter overloads. If the item is already present,
     * nothing is saved and neither the hook nor the callback runs, but the log line is still
     * written.
     */
    public void addToFavorites(final Activity activity, final Favorite item, final Runnable callback) {
        FavoriteList list = getFavoriteList();
        if (!list.contains(item)) {
            list.add(item);
            saveFavoriteList(list);

            submitAddFavorite(activity, item, callback);
        }
        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": Item added to favorites");

    }

    public void removeFromFavorites(final Favorite item) {
        removeFromFavorites(item, null);
    }

    public void removeFromFavorites(final Favorite item, final Runnable callback) {
        removeFromFavorites(null, item, callback);
    }

    /**
     * Mirrors addToFavorites: only an item found by contains is removed, saved and reported
     * through the hook; otherwise the callback never runs.
     */
    public void removeFromFavorites(final Activity activity, final Favorite item, final Runnable callback) {
        FavoriteList list = getFavoriteList();
        if (list.contains(item)) {
            list.remove(item);
            saveFavoriteList(list);

            submitRemoveFavorite(activity, item, callback);
        }
        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": Item removed from favorites");
    }

    /**
     * A missing cache entry yields a new empty list, so callers never receive null.
     */
    public FavoriteList getFavoriteList() {
        FavoriteList favorites = (FavoriteList) cache.getSerializable(CACHE_KEY);
        if (favorites == null) {
            favorites = new FavoriteList();
        }
        return favorites;
    }

    public void saveFavoriteList(final FavoriteList list) {
        cache.putSerializable(CACHE_KEY, list);
    }

    /**
     * Compares getFavoriteId values, so the given item needs a non-null id, or equals throws; an
     * empty list returns false.
     */
    public boolean isFavorite(final Favorite item) {
        FavoriteList list = getFavoriteList();
        for (Favorite favorite : list) {
            if (item.getFavoriteId().equals(favorite.getFavoriteId())) {
                return true;
            }
        }
        return false;
    }

    public int countFavorites() {
        FavoriteList list = getFavoriteList();
        return list.size();
    }

    public boolean hasFavorites() {
        int count = countFavorites();
        return count > 0;
    }

    public boolean isEmpty() {
        return !hasFavorites();
    }

    /**
     * Overrides replace this default, so they become responsible for running the callback, for
     * example after a remote call completes.
     */
    public void submitAddFavorite(final Activity activity, final Favorite item, final Runnable callback) {
        runCallback(callback);
    }

    public void submitRemoveFavorite(final Activity activity, final Favorite item, final Runnable callback) {
        runCallback(callback);
    }

    protected void runCallback(final Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }

    public void updateMenu(final Menu menu, final Favorite item) {
        updateMenu(menu, isFavorite(item));
    }

    /**
     * Does nothing when the menu is null or either item is missing; otherwise one item is hidden
     * and the other shown.
     */
    public void updateMenu(final Menu menu, final boolean isFavorite) {
        if (menu != null) {
            MenuItem favoriteAddMenuItem = menu.findItem(R.id.add_favorite);
            MenuItem favoriteRemoveMenuItem = menu.findItem(R.id.remove_favorite);
            if (favoriteAddMenuItem != null && favoriteRemoveMenuItem != null) {
                if (isFavorite) {
                    favoriteAddMenuItem.setVisible(false);
                    favoriteRemoveMenuItem.setVisible(true);
                } else {
                    favoriteRemoveMenuItem.setVisible(false);
                    favoriteAddMenuItem.setVisible(true);
                }
            }
        }
    }

    /**
     * Clears only the cache time for the given key in shared preferences; the favorites stored in
     * the serializable cache are left untouched.
     */
    public void invalidateCache(String cacheKey) {
        SharedPreferenceCache cache = new SharedPreferenceCache(context);
        cache.clearCacheTime(cacheKey);
    }
}
