package net.dorsavik.network;

import org.json.JSONObject;

/**
 * Result of a TravelDealsApi call, delivered on the main thread.
 */
public interface TravelDealsApiCallbacks {

    void onSuccess(JSONObject responseObject);

    /**
     * @param code the HTTP status, or 0 when no answer came
     */
    void onError(int code, String message);
}
