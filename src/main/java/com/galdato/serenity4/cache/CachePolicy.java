package com.galdato.serenity4.cache;

/**
 * Cache key and lifetime in seconds of one kind of data, of type T. The time sets the expiry
 * written with each put, which Cache.isUpToDate checks to skip needless network updates.
 */
public class CachePolicy<T> {

	String key;
	int time;

	public CachePolicy(String key, int time) {
		this.key = key;
		this.time = time;
	}

	public String getKey() {
		return key;
	}

	public int getTime() {
		return time;
	}

	/**
	 * Reads from the cache ignore the expiry, so an outdated copy is still shown while the network
	 * update that replaces it runs.
	 */
	public boolean isMindCacheTime() {
		return false;
	}
}
