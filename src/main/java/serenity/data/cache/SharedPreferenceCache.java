package serenity.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/**
 * Allows to store Settings and Options as (hierarchical/relational) SharedPreferences within the private app memory
 * space. SharedPreferences are NOT to be used for huge amounts of data, only as simple maps.
 *
 */
public class SharedPreferenceCache implements Cache {
	
	/**
	 * Each scope is a separate SharedPreferences file. Subclasses choose theirs with setScope.
	 */
	public static final String SCOPE_DEFAULT = "cache";
	public static final String SCOPE_USER_SETTINGS = "user";
	public static final String SCOPE_SYSTEM_SETTINGS = "system";
	public static final String SCOPE_TRACKING = "tracking";

	String scope = SCOPE_DEFAULT;
	SharedPreferences cache;
	Context context;

	/**
	 * Constructor.
	 * 
	 * @param context
	 */
	public SharedPreferenceCache(Context context) {
		this.context = context.getApplicationContext();
		// Always opens the default scope. Subclasses switch afterwards with setScope.
		cache = context.getSharedPreferences(scope, Context.MODE_PRIVATE);
	}

	/**
	 * Set a scope for this settings object (the SharedPreference file to store the settings).
	 * 
	 * @param scope (a unique scope definition e.g. "userSettings", "preferences")
	 */
	public void setScope(String scope) {
		this.scope = scope;
		cache = context.getSharedPreferences(scope, Context.MODE_PRIVATE);
	}

	/**
	 * Returns the current scope.
	 * 
	 * @return scope
	 */
	public String getScope() {
		return scope;
	}

	/**
	 * Returns the Context.
	 * 
	 * @return context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * Erases the cache, safely. Returns after the cache has been erased.
	 */
	public void clear() {
		// commit() writes synchronously. This wipes every key in the scope, including all
		// cacheTime entries.
		cache.edit().clear().commit();
	}

	/**
	 * Associates a string value with the key name in the cache/settings. Use getString to retrieve the value.
	 * 
	 * @param name
	 * @param value
	 */
	public void putString(String name, String value) {
		// Plain puts leave any cacheTime key in place, so an earlier expiry still applies to the
		// new value.
		cache.edit().putString(name, value).commit();
	}

	/**
	 * Associates a long value with the key name in the cache/settings. Use getLong to retrieve the value.
	 * 
	 * @param name
	 * @param value
	 */
	public void putLong(String name, long value) {
		cache.edit().putLong(name, value).commit();
	}

	/**
	 * Associates a Boolean value with the key name in the cache/settings. Use getBoolean to retrieve the value.
	 * 
	 * @param name
	 * @param value
	 */
	public void putBoolean(String name, boolean value) {
		cache.edit().putBoolean(name, value).commit();
	}

	/**
	 * Associates an Integer value with the key name in the cache/settings. Use getInt to retrieve the value.
	 * 
	 * @param name
	 * @param value
	 */
	public void putInt(String name, int value) {
		cache.edit().putInt(name, value).commit();
	}

	/**
	 * Returns the value of a string from the cache/internal settings.
	 * 
	 * @param name
	 * @return value
	 */
	public String getString(String name) {
		// Null when the key is absent.
		return cache.getString(name, null);
	}

	/**
	 * Returns the value of an integer from the cache/internal settings.
	 * 
	 * @param name
	 * @param defaultValue
	 * @return value or defaultValue
	 */
	public int getInt(String name, int defaultValue) {
		return cache.getInt(name, defaultValue);
	}

	/**
	 * Returns the value of an integer from the cache/internal settings.
	 * 
	 * @param name
	 * @return value or 0
	 */
	public int getInt(String name) {
		return cache.getInt(name, 0);
	}

	/**
	 * Returns the value of a long from the cache/internal settings.
	 * 
	 * @param name
	 * @return value or 0
	 */
	public long getLong(String name) {
		return cache.getLong(name, 0);
	}

	/**
	 * Returns the value of a Boolean from the cache/internal settings.
	 * 
	 * @param name
	 * @return value
	 */
	public boolean getBoolean(String name) {
		return cache.getBoolean(name, false);
	}

	/**
	 * Does the cache contain the given (key) name?
	 * 
	 * @param name
	 * @return true, if it's in the cache
	 */
	public boolean contains(String name) {
		return cache.contains(name);
	}

	/**
	 * Removes an item from the cache.
	 * 
	 * @param name (key)
	 */
	public void remove(String name) {
		// The value and its cacheTime key are removed together, so a later put of the same name
		// starts without an expiry.
		cache.edit().remove(name).remove("cacheTime:" + name).commit();
	}

	/**
	 * Removes any cache time attached to the given key.
	 * 
	 * @param name
	 */
	public void clearCacheTime (String name) {
		cache.edit().remove ("cacheTime:" + name).commit();
	}

	/**
	 * Stores a string in the cache with the option to set a cache time.
	 * 
	 * @param name
	 * @param value
	 * @param cacheTime
	 */
	public void putString(String name, String value, int cacheTime) {
		// With cacheTime 0 or negative, nothing is stored at all, not even the value.
		if (cacheTime > 0) {
			putString(name, value);
			Date now = new Date();
			long nowTime = now.getTime();
			// Stores an absolute expiry in epoch milliseconds. cacheTime 60 at now 1,000,000 gives
			// 1,060,000. The long multiply keeps large second counts from overflowing int.
			putLong("cacheTime:" + name, nowTime + (cacheTime * 1000L));
		}
	}

	/**
	 * Retrieves a string from the cache. If mindCacheTime is true, the item is removed from the cache, if cache time is
	 * > 0 and has been exceeded, in order to manage cached items. Otherwise mindCacheTime does not influence caching,
	 * because the item has not been stored with a caching time before...
	 * 
	 * @param name
	 * @param mindCacheTime
	 * @return value or null
	 */
	public String getString(String name, boolean mindCacheTime) {
		String value = getString(name);
		if (mindCacheTime) {
			// Without a cacheTime key this reads 0, so such items never expire here.
			long cacheTime = getLong("cacheTime:" + name);
			Date now = new Date();
			long nowTime = now.getTime();
			// Expiry drops both the value and its expiry key, and returns null for this call.
			if ((cacheTime > 0) && (cacheTime < nowTime)) {
				// it must be cleared now
				value = null;
				remove(name);
			}
		}
		return value;
	}

	/**
	 * Stores an integer in the cache with the option to set a cache time.
	 * 
	 * @param name
	 * @param value
	 * @param cacheTime
	 */
	public void putInt(String name, int value, int cacheTime) {
		if (cacheTime > 0) {
			putInt(name, value);
			Date now = new Date();
			long nowTime = now.getTime();
			putLong("cacheTime:" + name, nowTime + (cacheTime * 1000L));
		}
	}

	/**
	 * Retrieves an integer from the cache. If mindCacheTime is true, the item is removed from the cache, if cache time
	 * is > 0 and has been exceeded, in order to manage cached items. Otherwise mindCacheTime does not influence
	 * caching, because the item has not been stored with a caching time before...
	 * 
	 * @param name
	 * @param mindCacheTime
	 * @return integer or 0
	 */
	public int getInt(String name, boolean mindCacheTime) {
		int value = getInt(name);
		if (mindCacheTime) {
			// Same expiry rule as getString. An expired or missing int reads as 0.
			long cacheTime = getLong("cacheTime:" + name);
			Date now = new Date();
			long nowTime = now.getTime();
			if ((cacheTime > 0) && (cacheTime < nowTime)) {
				// it must be cleared now
				value = 0;
				remove(name);
			}
		}
		return value;
	}

	/**
	 * Stores a boolean in the cache with the option to set a cache time.
	 * 
	 * @param name
	 * @param value
	 * @param cacheTime
	 */
	public void putBoolean(String name, boolean value, int cacheTime) {
		if (cacheTime > 0) {
			putBoolean(name, value);
			Date now = new Date();
			long nowTime = now.getTime();
			putLong("cacheTime:" + name, nowTime + (cacheTime * 1000L));
		}
	}

	/**
	 * Retrieves a boolean from the cache. If mindCacheTime is true, the item is removed from the cache, if cache time
	 * is > 0 and has been exceeded, in order to manage cached items. Otherwise mindCacheTime does not influence
	 * caching, because the item has not been stored with a caching time before...
	 * 
	 * @param name
	 * @param mindCacheTime
	 * @return value or false
	 */
	public boolean getBoolean(String name, boolean mindCacheTime) {
		boolean value = getBoolean(name);
		if (mindCacheTime) {
			// Same expiry rule. An expired or missing boolean reads as false.
			long cacheTime = getLong("cacheTime:" + name);
			Date now = new Date();
			long nowTime = now.getTime();
			if ((cacheTime > 0) && (cacheTime < nowTime)) {
				// it must be cleared now
				value = false;
				remove(name);
			}
		}
		return value;
	}

	/**
	 * Returns the current remaining cache time in seconds for the given cache item. If there is no cache time, the
	 * result of this function is 0, which at first glance might be a bit confusing... you need to use contains(),
	 * getString(), and getInt() to check if there is any such element in the cache. This function just returns the
	 * remaining cache time in seconds, if there is one. The result is rounded and zero, if below one second.
	 * 
	 * @param name
	 * @return int (seconds > 0) or 0
	 */
	public int getRemainingCacheTime(String name) {
		int seconds = 0;
		// This is the absolute expiry in milliseconds, or 0 when none was set.
		long cacheTime = getLong("cacheTime:" + name);
		if (cacheTime > 0) {
			Date now = new Date();
			long nowTime = now.getTime();
			// Integer division truncates. 1,500 ms left gives 1, and 999 ms left gives 0.
			seconds = (int) ((cacheTime - nowTime) / 1000);
			// Already expired items report 0, the same as items with no expiry.
			if (seconds < 0) {
				seconds = 0;
			}
		}
		return seconds;
	}

	/**
	 * Returns true if the item has a cache time attached that has not been exceeded yet.
	 * 
	 * @param name
	 * @return true, if in cache and up to date
	 */
	public boolean isUpToDate(String name) {
		// Under one second remaining already counts as not up to date, because
		// getRemainingCacheTime truncates to 0.
		int cacheTime = getRemainingCacheTime(name);
		return (cacheTime > 0);
	}

}
