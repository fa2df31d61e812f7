/*
 * Records, per screen id, whether a welcome screen has been seen, as booleans in a
 * shared-preference cache with the scope "welcomeScreen". It also opens a welcome activity when
 * any of the given ids is still unseen. showWelcomeScreens casts the stored context to Activity,
 * so it needs an Activity context. A requestCode of 0 navigates through Navigator; any other value
 * starts the activity for a result.
 */
package serenity.feature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import serenity.data.cache.SharedPreferenceCache;
import serenity.navigation.Navigator;

/**
 * Caches information about seen welcome screens using shared preferences
 */
public class FeatureScreenManager {

    public static final String CACHE_SCOPE = "welcomeScreen";

    Context context;
    SharedPreferenceCache cache;

    public FeatureScreenManager(final Context context) {
        this.context = context;
        this.cache = new SharedPreferenceCache(context);
        this.cache.setScope(CACHE_SCOPE);
    }

    public void setHasSeenWelcomeScreen(final String id, final boolean hasSeen) {
        cache.putBoolean(id, hasSeen);
    }

    public boolean hasSeenWelcomeScreen(final String id) {
        return cache.getBoolean(id);
    }

    public void setHasSeenWelcomeScreens(final String[] idList, final boolean hasSeen) {
        for (int i = 0; i < idList.length; i++) {
            setHasSeenWelcomeScreen(idList[i], hasSeen);
        }
    }

    /**
     * Clears all cached data for welcome screens
     */
    public void reset() {
        cache.clear();
    }

    /**
     * Shows welcome screens only if the user hasn't seen all.
     */
    public void showWelcomeScreens(final Class<?> className, final String[] idList) {
        showWelcomeScreens(className, idList, 0);
    }

    public void showWelcomeScreens(final Class<?> className, final String[] idList, final int requestCode) {
        if (!hasSeenAllWelcomeScreens(idList)) {
            if (requestCode == 0) {
                // use navigator
                Navigator navigator = new Navigator();
                navigator.navigateTo((Activity) context, className);
            } else {
                // show welcome screen activity and wait for result
                Activity activity = (Activity) context;
                Intent intent = new Intent(activity, className);
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    protected boolean hasSeenAllWelcomeScreens(final String[] idList) {
        // Starts at true, so an empty id list counts as fully seen and no screen is opened.
        boolean hasSeenAll = true;
        for (String id : idList) {
            // Once the flag is false, the short-circuit skips reading the cache for the remaining
            // ids.
            hasSeenAll = hasSeenAll && hasSeenWelcomeScreen(id);
        }
        return hasSeenAll;
    }

    /**
     * Same rule as the array version, applied to the ids of a FeatureScreenList.
     */
    protected boolean hasSeenAllWelcomeScreens(final FeatureScreenList list) {
        boolean hasSeenAll = true;
        for (final FeatureScreenItem screenItem : list) {
            hasSeenAll = hasSeenAll && hasSeenWelcomeScreen(screenItem.getId());
        }
        return hasSeenAll;
    }
}
