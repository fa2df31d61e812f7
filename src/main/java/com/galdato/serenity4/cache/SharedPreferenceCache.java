/*
 * Wraps one SharedPreferences file, named by scope, with typed getters and setters and an expiry
 * scheme. Timed puts store the value plus a long "cacheTime:" + key holding the expiry in epoch
 * milliseconds. Reads with useCacheTime remove both entries once that time has passed and return
 * the type's empty value: false, 0 or null. Every write uses commit, so it completes before
 * returning. The constructor opens the default scope, and setScope switches the file used by all
 * later calls.
 */
package com.galdato.serenity4.cache;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.galdato.serenity4.model.Serializer;

import java.util.Date;

public class SharedPreferenceCache {

	public final static String SCOPE_DEFAULT = "cache";

	public final static String SCOPE_SYSTEM_SETTINGS = "system";

	public final static String SCOPE_USER_SETTINGS = "user";

	/**
	 * SharedPreferences file of the current scope.
	 */
	SharedPreferences cache;

	Context context;

	String scope = SCOPE_DEFAULT;

	public SharedPreferenceCache(Context context) {
		this.context = context.getApplicationContext();
		// Opens the file through the passed context before any setScope call.
		cache = context.getSharedPreferences(scope, Context.MODE_PRIVATE);
	}

	public void clear() {
		cache.edit().clear().commit();
	}

	public void clearCacheTime(String key) {
		cache.edit().remove("cacheTime:" + key).commit();
	}

	public boolean contains(String key) {
		return cache.contains(key);
	}

	public boolean getBoolean(@NonNull String key) {
		// A missing key reads false.
		return cache.getBoolean(key, false);
	}

	public int getInt(String key, int defaultValue) {
		return cache.getInt(key, defaultValue);
	}

	public long getLong(@NonNull String key) {
		return cache.getLong(key, 0);
	}

	public <T> Object getObject(@NonNull String key, Class<T> clazz) {
		// An absent key gives null. Otherwise the stored string is handed to Serializer for
		// conversion to clazz.
		String json = getString(key);
		if (json != null) {
			return Serializer.get().unserialize(json, clazz);
		}
		return null;
	}

	public int getRemainingCacheTime(@NonNull String key) {
		// A key that was never timed reads 0 and counts as having no time left.
		long cacheTime = getLong("cacheTime:" + key);
		if (cacheTime > 0) {
			long now = (new Date()).getTime();
			// Example: an expiry 5999 ms ahead gives 5 seconds. A passed expiry gives 0.
			int remaining = (int) ((cacheTime - now) / 1000);
			if (remaining > 0) {
				return remaining;
			}
		}
		return 0;
	}

	public String getScope() {
		return scope;
	}

	public String getString(@NonNull String key) {
		return cache.getString(key, null);
	}

	@SuppressWarnings("unused")
	public boolean isUpToDate(@NonNull String key) {
		return getRemainingCacheTime(key) > 0;
	}

	public void putBoolean(@NonNull String key, boolean value) {
		cache.edit().putBoolean(key, value).commit();
	}

	public void putInt(@NonNull String key, int value) {
		cache.edit().putInt(key, value).commit();
	}

	public void putLong(@NonNull String key, long value) {
		cache.edit().putLong(key, value).commit();
	}

	@SuppressWarnings("unused")
	public void putObject(@NonNull String key, Object value) {
		putString(key, Serializer.get().serialize(value));
	}

	public void putString(@NonNull String key, String value) {
		cache.edit().putString(key, value).commit();
	}

	public void remove(String key) {
		// Removes the value and its expiry in a single commit.
		cache.edit()
				.remove(key)
				.remove("cacheTime:" + key)
				.commit();
	}

	public void setScope(String scope) {
		this.scope = scope;
		// The file has to be reopened by name. Data in the previous scope is left untouched.
		this.cache = this.context.getSharedPreferences(scope, Context.MODE_PRIVATE);
	}

	public boolean getBoolean(@NonNull String key, boolean useCacheTime) {
		boolean value = getBoolean(key);
		if (useCacheTime) {
			long cacheTime = getLong("cacheTime:" + key);
			long now = (new Date()).getTime();
			// An expiry of 0 means the key is untimed. Only a positive expiry in the past resets
			// the value.
			if (cacheTime > 0 && cacheTime < now) {
				//reset cache
				remove(key);
				value = false;
			}
		}

		return value;
	}

	public int getInt(String key) {
		return cache.getInt(key, 0);
	}

	public String getString(@NonNull String key, boolean useCacheTime) {
		String value = getString(key);
		if (useCacheTime) {
			long cacheTime = getLong("cacheTime:" + key);
			long now = (new Date()).getTime();
			if (cacheTime > 0 && cacheTime < now) {
				//reset cache
				remove(key);
				value = null;
			}
		}

		return value;
	}

	public void putBoolean(@NonNull String key, boolean value, int cacheTimeInSeconds) {
		// With 0 or fewer seconds nothing is written at all, not even the value.
		if (cacheTimeInSeconds > 0) {
			putBoolean(key, value);
			long now = (new Date()).getTime();
			// Example: five days is 432000 * 1000L = 432,000,000 ms added to now. The long
			// arithmetic avoids int overflow for large spans.
			putLong("cacheTime:" + key, now + cacheTimeInSeconds * 1000L);
		}
	}

	@SuppressWarnings("unused")
	public void putInt(@NonNull String key, int value, int cacheTimeInSeconds) {
		if (cacheTimeInSeconds > 0) {
			putInt(key, value);
			long now = (new Date()).getTime();
			putLong("cacheTime:" + key, now + cacheTimeInSeconds * 1000L);
		}
	}

	@SuppressWarnings("unused")
	public void putObject(@NonNull String key, Object value, int cacheTimeInSeconds) {
		// The value is serialized first, then stored with the timed string put. With 0 or fewer
		// seconds it is not stored.
		putString(key, Serializer.get().serialize(value), cacheTimeInSeconds);
	}

	public void putString(@NonNull String key, String value, int cacheTimeInSeconds) {
		if (cacheTimeInSeconds > 0) {
			putString(key, value);
			long now = (new Date()).getTime();
			putLong("cacheTime:" + key, now + cacheTimeInSeconds * 1000L);
		}
	}

	public int getInt(@NonNull String key, boolean useCacheTime) {
		// A missing key reads 0, so an absent key and an expired key give the same result.
		int value = getInt(key);
		if (useCacheTime) {
			long cacheTime = getLong("cacheTime:" + key);
			long now = (new Date()).getTime();
			if (cacheTime > 0 && cacheTime < now) {
				//reset cache
				remove(key);
				value = 0;
			}
		}

		return value;
	}

	public <T> Object getObject(@NonNull String key, Class<T> clazz, boolean useCacheTime) {
		// The expiry check runs before deserializing, so expired data is removed and null is
		// returned.
		String json = getString(key, useCacheTime);
		if (json != null) {
			return Serializer.get().unserialize(json, clazz);
		}
		return null;
	}

}
