package serenity.data;

import java.util.HashMap;

/**
 * The models of a screen by key, kept in the saved instance state.
 */
public class ModelList extends HashMap<String, Object> {

	public void add(String key, Object model) {
		put(key, model);
	}

	public boolean contains(String key) {
		return containsKey(key);
	}
}
