package com.galdato.serenity4.connectivity;

import android.content.Context;
import android.net.NetworkInfo;

/**
 * Manages and inspects ConnectivityManager.
 *
 */

public class ConnectivityManager {
    Context                                 context;

    public static ConnectivityManager with(Context context) {
        return new ConnectivityManager(context);
    }

    public ConnectivityManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Gets the currently active network.
     *
     * @return the active network
     */

    public NetworkInfo getActiveNetwork() {
        return ((android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    /**
     * @return true whether a network is active and connected
     */

    public boolean isConnected() {
        NetworkInfo network = getActiveNetwork();
        return network != null && network.isConnected();
    }

    /**
     * @return true whether a network is active and connected and it is a WLAN-connection
     * (which does NOT guarantee an Internet connection)
     */

    public boolean isWifiConnected() {
        NetworkInfo network = getActiveNetwork();
        return network != null && network.getType() == android.net.ConnectivityManager.TYPE_WIFI && network.isConnected();
    }
}
