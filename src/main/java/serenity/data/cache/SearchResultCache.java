package serenity.data.cache;

import android.content.Context;

import serenity.logging.Log;

/**
 * Allows to cache search results (for a certain time, like search seesions). Only a certain amount of search results is
 * being cached. This class can be used also for caching other data, of course.
 * 
 */
public class SearchResultCache extends LimitedCache {

	/**
	 * Construction.
	 * 
	 * @param context
	 */
	public SearchResultCache(Context context) {
		// Scope is fixed to searchResults, so every instance shares one preferences file.
		super(context, "searchResults");
		setLogName("SearchResultCache");
	}

	// log message
	protected void log(String message) {
		// Leaves the scope out of log lines, unlike LimitedCache.
		Log.d(logTag, logName + ": " + message);
	}

}
