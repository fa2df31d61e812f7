/*
 * Keeps keys and values in two parallel lists, pairing the key at each index with the value at
 * that same index; add, remove and clear change both lists together to keep that pairing. Lookups
 * scan the key list linearly.
 */
package serenity.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A key value list.
 * 
 */
public class KeyValueList implements Serializable {

	protected ArrayList<String> keyList;
	protected ArrayList<Object> valueList;

	public KeyValueList() {
		keyList = new ArrayList<String>();
		valueList = new ArrayList<Object>();
	}

	public ArrayList<String> getKeyList() {
		return keyList;
	}

	public ArrayList<Object> getValueList() {
		return valueList;
	}

	/**
	 * An existing key is removed before appending, so its pair moves to the end: adding a to [a,
	 * b] gives [b, a].
	 */
	public void add(String key, Object value) {
		// virtual put, we don't allow duplicates in the list
		if (contains(key)) {
			remove(key);
		}
		keyList.add(key);
		valueList.add(value);
	}

	public Object get(String key) {
		Object result = null;
		// A missing key gives index -1 and so null, the same result as a stored null value.
		int pos = keyList.indexOf(key);
		if (pos >= 0) {
			result = valueList.get(pos);
		}
		return result;
	}

	public boolean contains(String key) {
		return keyList.contains(key);
	}

	public boolean contains(Object value) {
		return valueList.contains(value);
	}

	public void remove(String key) {
		int pos = keyList.indexOf(key);
		if (pos >= 0) {
			remove(pos);
		}
	}

	public void remove(Object value) {
		int pos = valueList.indexOf(value);
		if (pos >= 0) {
			remove(pos);
		}
	}

	protected void remove(int pos) {
		keyList.remove(pos);
		valueList.remove(pos);
	}

	public int size() {
		return keyList.size();
	}

	public boolean isEmpty() {
		return keyList.isEmpty();
	}

	public boolean hasValues() {
		return !isEmpty();
	}

	public void clear() {
		keyList.clear();
		valueList.clear();
	}

}
