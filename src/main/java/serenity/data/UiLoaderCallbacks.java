package serenity.data;

import serenity.network.NetworkException;

/**
 * Results of a loader, delivered on the main thread.
 */
public interface UiLoaderCallbacks {

	void onLoadSuccess(boolean fromCache, boolean userAction, boolean isAdditiveUpdate) throws Exception;

	void onLoadError(NetworkException exception, boolean userAction);
}
