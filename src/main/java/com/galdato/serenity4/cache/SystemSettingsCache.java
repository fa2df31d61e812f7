package com.galdato.serenity4.cache;

import android.content.Context;

/**
 * System settings and flags, kept in the "system" SharedPreferences file.
 */
public class SystemSettingsCache extends SharedPreferenceCache {

	public SystemSettingsCache(Context context) {
		// Super opens the default scope first. setScope then switches to system.
		super(context);
		setScope(SharedPreferenceCache.SCOPE_SYSTEM_SETTINGS);
	}
}
