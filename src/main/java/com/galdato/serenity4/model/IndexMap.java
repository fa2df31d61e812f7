/*
 * Insertion-ordered map kept as two parallel lists, where the key at an index belongs to the value
 * at the same index, with linear lookups through indexOf. add replaces an existing key by moving
 * it to the end, which LiveDataCache relies on for its recency order.
 */
package com.galdato.serenity4.model;

import java.util.ArrayList;

public class IndexMap<K,V> {

	protected ArrayList<K> keyList;
	protected ArrayList<V> valueList;

	public IndexMap() {
		keyList = new ArrayList<>();
		valueList = new ArrayList<>();
	}


	/**
	 * Example: keys [a, b, c] and add(a, x) give keys [b, c, a] with x last.
	 */
	public void add(K key, V value) {
		if (containsKey(key)) {
			removeKey(key);
		}

		keyList.add(key);
		valueList.add(value);
	}

	public void clear() {
		keyList.clear();
		valueList.clear();
	}


	public boolean containsKey(K key) {
		return keyList.contains(key);
	}

	public boolean containsValue(V value) {
		return valueList.contains(value);
	}


	public V get(K key) {
		final int index = keyList.indexOf(key);
		if (index >= 0) {
			return valueList.get(index);
		} else {
			return null;
		}
	}

	public int getIndex(K key) {
		return keyList.indexOf(key);
	}

	/**
	 * Returns the internal lists themselves; changing one directly breaks the key-value pairing by
	 * index.
	 */
	public ArrayList<K> getKeyList() {
		return keyList;
	}

	public ArrayList<V> getValueList() {
		return valueList;
	}

	public boolean hasValues() {
		return !isEmpty();
	}


	/**
	 * Unlike add, this does not remove an existing entry for the key, so a key can appear twice
	 * and get returns the first one.
	 */
	public void insert(int index, K key, V value) {
		keyList.add(index, key);
		valueList.add(index, value);
	}

	public boolean isEmpty() {
		return keyList.isEmpty();
	}

	/**
	 * Indexes at or past the size give null, but a negative index makes ArrayList throw.
	 */
	public K keyAt(int index) {
		if (keyList.size() > index) {
			return keyList.get(index);
		}

		return null;
	}

	/**
	 * An invalid index throws from ArrayList before anything is removed.
	 */
	public V removeAt(int index) {
		keyList.remove(index);
		return valueList.remove(index);
	}

	public V removeKey(K key) {
		int index = keyList.indexOf(key);
		if (index >= 0) {
			return removeAt(index);
		}

		return null;
	}

	public V removeValue(V value) {
		int index = valueList.indexOf(value);
		if (index >= 0) {
			return removeAt(index);
		}

		return null;
	}

	public int size() {
		return keyList.size();
	}

	public V valueAt(int index) {
		if (valueList.size() > index) {
			return valueList.get(index);
		}

		return null;
	}

}
