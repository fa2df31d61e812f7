/*
 * Static facade over Hawk storage with optional expiry. A timed put stores the value plus a
 * companion "cacheTime:" + key entry that holds the absolute expiry in epoch milliseconds.
 * get(key, true), and policy reads that mind cache time, compare that entry with now. Once it has
 * expired they delete the value and its companion. init builds Hawk once without encryption, and
 * every other method calls Hawk directly.
 */
package com.galdato.serenity4.cache;

import android.content.Context;

import androidx.annotation.NonNull;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

import java.util.Date;

public class Cache {

	public static boolean contains(String key) {
		return Hawk.contains(key);
	}

	@SuppressWarnings("unchecked")
	public static <T> T copy(T object) {
		// Round-trips the object through storage under a fixed temporary key, then deletes that
		// key. Anything already stored under that key is overwritten.
		Cache.put("__tmp_for_copy", object);
		T copy = (T) Cache.get("__tmp_for_copy");
		Cache.delete("__tmp_for_copy");
		return copy;
	}

	public static long count() {
		return Hawk.count();
	}

	public static <T> boolean delete(CachePolicy<T> policy) {
		return Cache.delete(policy.getKey());
	}

	public static boolean deleteAll() {
		return Hawk.deleteAll();
	}

	public static <T> boolean deleteCacheTime(CachePolicy<T> policy) {
		return Cache.deleteCacheTime(policy.getKey());
	}

	public static <T> T get(String key, T defaultV) {
		Object value = Cache.get(key);
		// The cast is unchecked. defaultV is returned only when the stored value is absent or
		// null.
		if (value != null)
			return (T) value;
		return defaultV;
	}

	public static boolean getBoolean(String key) {
		return Cache.getBoolean(key, false);
	}

	public static int getRemainingCacheTime(String key) {
		Long cacheTime = (Long) Cache.get("cacheTime:" + key);
		if (cacheTime != null && cacheTime > 0) {
			long now = (new Date()).getTime();
			// Example: an expiry 10500 ms ahead gives 10 seconds. A past expiry gives a negative
			// number, which becomes 0.
			int remaining = (int) ((cacheTime - now) / 1000);
			if (remaining > 0) {
				return remaining;
			}
		}
		return 0;
	}

	public static void init(Context context) {
		// The isBuilt guard makes repeated init calls keep the first build.
		if (!Hawk.isBuilt())
			Hawk.init(context)
					.setEncryption(new NoEncryption())
					.build();
	}

	public static boolean isUpToDate(CachePolicy policy) {
		return Cache.isUpToDate(policy.getKey());
	}

	public static <T> boolean put(String key, T value) {
		return Hawk.put(key, value);
	}

	public static boolean delete(String key) {
		// Also drops the companion expiry, so a later put of the same key does not inherit a stale
		// time.
		Cache.deleteCacheTime(key);
		return Hawk.delete(key);
	}

	public static boolean deleteCacheTime(String key) {
		return Hawk.delete("cacheTime:" + key);
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(String key) {
		return Hawk.get(key);
	}

	public static boolean getBoolean(String key, boolean cacheTime) {
		Boolean value = Cache.get(key, cacheTime);
		// cacheTime turns on the expiry check, as in get(key, cacheTime): an absent or expired key
		// reads false. Covers a null coming back from the generic get.
		return value != null && value;
	}

	public static boolean isUpToDate(String key) {
		return Cache.getRemainingCacheTime(key) > 0;
	}

	public static <T> boolean put(CachePolicy<T> policy, T value) {
		return Cache.put(policy.getKey(), value, policy.getTime());
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(CachePolicy<T> policy) {
		return Cache.get(policy.getKey(), policy.isMindCacheTime());
	}

	public static <T> boolean put(String key, T value, int cacheTimeInSecond) {
		// The value is stored whatever the time. With 0 or fewer seconds, any older expiry entry
		// for the key stays in place.
		Cache.put(key, value);
		if (cacheTimeInSecond > 0) {
			long now = (new Date()).getTime();
			// The 1000L keeps the multiplication in long. In int, 3,000,000 seconds times 1000
			// would overflow.
			Cache.put("cacheTime:" + key, now + cacheTimeInSecond * 1000L);
			return true;
		}
		return false;
	}

	public static int get(String key, int defaultV) {
		return Cache.get(key, defaultV, false);
	}

	public static int get(String key, int defaultV, boolean cacheTime) {
		// A missing or expired key gives defaultV.
		Integer v = Cache.get(key, cacheTime);
		if (v != null)
			return v;
		return defaultV;
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(@NonNull String key, boolean cacheTime) {
		if (cacheTime) {
			Long cacheTimeValue = (Long) Cache.get("cacheTime:" + key);
			long now = (new Date()).getTime();
			// Counts as expired only when a positive expiry lies in the past. No expiry entry
			// means the value never expires.
			if (cacheTimeValue != null && cacheTimeValue > 0 && cacheTimeValue < now) {
				//reset cache
				Cache.delete(key);
				return get("null");
			}
		}
		return Cache.get(key);
	}

}
