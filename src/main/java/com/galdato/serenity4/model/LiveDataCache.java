/*
 * Process-wide singleton that caches LiveData objects by string key in least-recently-used order,
 * using IndexMap's order as the recency list. get moves a hit to the end, put appends and evicts
 * index 0 once the size passes the limit, and apply combines both into get-or-create. While
 * disabled, get returns null and put stores nothing, so apply creates a new instance on every
 * call.
 */
package com.galdato.serenity4.model;

import androidx.lifecycle.LiveData;

public class LiveDataCache {

	public static final int DEFAULT_LIMIT = 100;
	static LiveDataCache instance;

	IndexMap<String, LiveData> list = new IndexMap<>();
	int limit = DEFAULT_LIMIT;
	boolean isEnabled = true;

	protected LiveDataCache() {}


	public static LiveDataCache getInstance() {
		if (instance == null) {
			instance = new LiveDataCache();
		}

		return instance;
	}


	/**
	 * The object from instantiate is cast to LiveData in put, so it must be a LiveData subclass.
	 * onReuse runs only on cache hits, never for a freshly created object.
	 */
	public <T> T apply(String key, InstantiationCallback<T> newInstanceCallback) {
		T object = get(key);

		if (object == null){
			object = newInstanceCallback.instantiate();
			put(key, (LiveData<?>) object);
		} else if (object instanceof ReuseCallback) {
			((ReuseCallback) object).onReuse();
		}

		return object;
	}

	public void clear() {
		list.clear();
	}

	public <T> T get(String key) {
		if (isEnabled) {
			Object result = list.get(key);
			if (result != null) {
				setIsUsed(key);
			}

			return (T) result;
		}

		return null;
	}

	public int getLimit() {
		return limit;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void put(String key, LiveData<?> data) {
		if (isEnabled) {
			list.add(key, data);

			// Drop the least recently used entry once the limit is exceeded
			if (list.size() > limit) {
				// Example with the limit at 100: putting a 101st distinct key removes the entry at
				// index 0, the one longest unread and unreplaced.
				list.removeAt(0);
			}
		}
	}

	public void remove(String key) {
		list.removeKey(key);
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	// Moves the entry to the end of the list, marking it as most recently used
	public void setIsUsed(String key) {
		// An entry already in last position is left in place instead of being removed and
		// re-added.
		if (list.getIndex(key) < (list.size() - 1)) {
			LiveData data = list.removeKey(key);
			list.add(key, data);
		}
	}

	/**
	 * A lower limit is not applied at once; each later put removes at most one entry.
	 */
	public void setLimit(int limit) {
		this.limit = limit;
	}



	public interface InstantiationCallback<T> {
		T instantiate();
	}

	public interface ReuseCallback {
		void onReuse();
	}
}
