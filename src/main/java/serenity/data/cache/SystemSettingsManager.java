package serenity.data.cache;

import android.content.Context;

/**
 * Stores and obtains system settings and flags.
 *
 */
public class SystemSettingsManager extends SharedPreferenceCache {

    /**
     * Construction.
     *
     * @param context
     */
    public SystemSettingsManager(Context context) {
        // Super opens the default scope first. setScope then switches to system.
        super(context);
        setScope(SharedPreferenceCache.SCOPE_SYSTEM_SETTINGS);
    }

}
