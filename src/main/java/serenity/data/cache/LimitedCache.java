package serenity.data.cache;

import android.content.Context;

import serenity.R;
import serenity.logging.Log;

/**
 * Ensures a certain limit for a given cache scope.
 *
 */
public class LimitedCache extends SharedPreferenceCache {

	public final static String LOG_NAME = "LimitedCache";

	String logName;
	String logTag;

	/**
	 * The count is stored in the same preferences file as the cached items, under this key.
	 */
	public static String COUNT_KEY = "itemCount";
	public static int DEFAULT_LIMIT = 10;
	int limit = DEFAULT_LIMIT;

	/**
	 * Construction.
	 * 
	 * @param context
	 * @param scope (the scope name)
	 */
	public LimitedCache(Context context, String scope) {
		// Super opens the default scope first. setScope then switches to this cache's own file.
		super(context);
		setScope(scope);
		setLogTag(context.getString(R.string.log_tag));
		setLogName("LimitedCache");
	}

	/**
	 * Set LOG tag.
	 * 
	 * @param logTag
	 */
	public void setLogTag(String logTag) {
		this.logTag = logTag;
	}

	/**
	 * Get LOG tag.
	 * 
	 * @return logTag
	 */
	public String getLogTag() {
		return logTag;
	}

	/**
	 * Get log name.
	 * 
	 * @return logName
	 */
	public String getLogName() {
		return logName;
	}

	/**
	 * Set log name.
	 * 
	 * @param logName
	 */
	public void setLogName(String logName) {
		this.logName = logName;
	}

	/**
	 * Set the cache size limit
	 * 
	 * @param limit
	 *            (how many items can be cached?)
	 */
	public void setLimit(int limit) {
		this.limit = limit;
	}

	/**
	 * Get the cache size limit
	 * 
	 * @return limit (how many items can be cached?)
	 */
	public int getLimit() {
		return limit;
	}

	/**
	 * Store a string in the cache.
	 * 
	 * @param name
	 * @param value
	 */
	public void putString(String name, String value) {
		// Only new names count toward the limit. Overwriting a cached name leaves the count
		// unchanged.
		if (!contains(name)) {
			if (isLimitReached()) {
				// Eviction clears everything at once. With limit 10 and 10 names cached, the 11th
				// name empties the scope and the count restarts at 1.
				clear();
				log("Limit of " + limit + " cached items reached, all removed");
			}
			log(name + " added to cache");
			increaseCount();
		} else {
			log(name + " is already cached");
		}
		super.putString(name, value);
	}

	// increase count
	protected void increaseCount() {
		int itemCount = getCount();
		itemCount += 1;
		// Goes through the inherited putInt, so storing the count never counts itself.
		putInt(COUNT_KEY, itemCount);
		log(itemCount + " items cached");
	}

	// log message
	protected void log(String message) {
		Log.d(logTag, logName + ": " + "(" + scope + ") " + message);
	}

	@Override
	public void clear() {
		super.clear();
		remove(COUNT_KEY);
	}

	/**
	 * Get the current number of items in the cache.
	 * 
	 * @return count
	 */
	public int getCount() {
		return getInt(COUNT_KEY);
	}

	/**
	 * Has the limit size been reached?
	 * 
	 * @return true, if the limit has been reached
	 */
	public boolean isLimitReached() {
		// A count of 0 is read when the key is absent, for example after clear().
		return (getCount() >= getLimit());
	}

}
