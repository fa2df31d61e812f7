package serenity.network;

/**
 * Result of a NetworkRequest, delivered on the main thread.
 */
public interface NetworkCallbacks {

    void onSuccess(String response) throws Exception;

    void onError(NetworkException exception) throws Exception;
}
