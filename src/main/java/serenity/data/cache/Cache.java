package serenity.data.cache;

/**
 * A store of named values; SharedPreferenceCache is the one kind in this program.
 */
public interface Cache {

	void putString(String name, String value, int cacheTime);

	String getString(String name, boolean mindCacheTime);

	boolean isUpToDate(String name);
}
