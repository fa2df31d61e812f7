package com.galdato.serenity4.connectivity;

import android.content.Context;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.log.Log;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

/**
 * Class to test connectivity (network, internet, reachability, server responses).
 *
 */

public class ConnectivityInspector {
    public static boolean
            simulateNetworkError = false;

    public interface ReachableListener {

        /**
         * Called when host-accessibility was tested.
         *
         * @param host url or IP that was called
         * @param reachable tells if host was reachable
         */
        void onResult(String host, boolean reachable);
    }

    public static class Reason {
        public enum Type {
            FLIGHT_MODE_ACTIVE, NO_CONNECTION, SERVER_ERROR,
        }

        String                  title, message;
        Type                    type;

        public static Reason create(Type type, String title, String message) {
            Reason reason = new Reason();
            reason.type    = type;
            reason.title   = title;
            reason.message = message;

            return reason;
        }

        public String getMessage() {
            return message;
        }

        public String getTitle() {
            return title;
        }

        public Type getType() {
            return type;
        }
    }

    public static ConnectivityInspector get() {
        return new ConnectivityInspector();
    }

    /**
     * Use it to find the reason why device is not connected or if server error occurred.
     *
     * @param context application-context
     * @return the reason why device is not connected
     */

    public Reason getReason(Context context) {
        return getReason(context, true);
    }

    /**
     * Use it to find the reason why device is not connected or if server error occurred.
     *
     * @param context application-context
     * @param includeServerError if it should inspect and include server errors
     * @return the reason
     */

    public Reason getReason(Context context, boolean includeServerError) {
        if(isFlightModeOn(context))
            return Reason.create(Reason.Type.FLIGHT_MODE_ACTIVE, context.getString(R.string.flight_mode_active), context.getString(R.string.flight_mode_ative_message));
        else if(!isConnected(context))
            return Reason.create(Reason.Type.NO_CONNECTION, context.getString(R.string.no_connection), context.getString(R.string.no_connection_message));
        else if(includeServerError)
            return Reason.create(Reason.Type.SERVER_ERROR, context.getString(R.string.server_error), context.getString(R.string.server_error_message));
        else
            return null;
    }

    public boolean isConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return !simulateNetworkError && activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public boolean isFlightModeOn(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Tells if a host (name or IP) is reachable.
     * This method is non-blocking.
     *
     * @param host name or IP to check
     * @param listener a listener that will receive the result
     */

    public void isHostReachable(String host, ReachableListener listener) {
        new Thread(() -> {
            Log.d("ConnectivityInspector", "Testing Host " + host);
            boolean reachable = false;

            try {
                if(!simulateNetworkError)
                    reachable = InetAddress.getByName(host).isReachable(10000);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d("ConnectivityInspector", "Host " + host + (reachable ? " is reachable" : " is NOT reachable"));
            postResult(listener, host, reachable);
        }).start();
    }

    /**
     * Tells if an URL is reachable (if it responses).
     * This method is non-blocking.
     *
     * @param url url that should be called
     * @param listener a listener that will receive the result
     */

    public void isUrlReachable(String url, ReachableListener listener) {
        new Thread(() -> {
            Log.d("ConnectivityInspector", "Testing URL " + url);
            boolean reachable = false;

            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("HEAD");
                int responseCode = connection.getResponseCode();

                if(!simulateNetworkError && responseCode == HttpURLConnection.HTTP_OK)
                    reachable = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d("ConnectivityInspector", "URL " + url + (reachable ? " is reachable" : " is NOT reachable"));
            postResult(listener, url, reachable);
        }).start();
    }

    protected void postResult(ReachableListener listener, String target, boolean reachable) {
        try {
            listener.onResult(target, reachable);
        } catch(Exception ignored) {}
    }
}
