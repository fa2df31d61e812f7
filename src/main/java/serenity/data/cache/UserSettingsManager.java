package serenity.data.cache;

import android.content.Context;

/**
 * Stores and obtains user settings and preferences.
 *
 */
public class UserSettingsManager extends SharedPreferenceCache {

    /**
     * Construction.
     *
     * @param context
     */
    public UserSettingsManager(Context context) {
        // Super opens the default scope first. setScope then switches to user.
        super(context);
        setScope(SharedPreferenceCache.SCOPE_USER_SETTINGS);
    }

}
