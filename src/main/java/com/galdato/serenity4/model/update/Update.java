package com.galdato.serenity4.model.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.galdato.serenity4.connectivity.ConnectivityInspector;
import com.galdato.serenity4.model.loader.Loader;

import java.util.EnumSet;

/**
 * Entry point for deferred updates.
 */
public class Update {

    static WhenConnected whenConnected;

    public static WhenConnected whenConnected() {
        if (whenConnected == null) {
            whenConnected = new WhenConnected();
        }
        return whenConnected;
    }

    /**
     * Updates the added Updatables once, with FORCE, at the next connectivity change that leaves
     * the device connected. The sticky broadcast delivered on registration is skipped, so a load
     * that failed while connected (server error) is not retried in a loop.
     */
    public static class WhenConnected extends BroadcastReceiver {

        UpdatableList updatableList = new UpdatableList();
        Context context;

        public void add(Context context, Updatable updatable) {
            if (!updatableList.contains(updatable)) {
                updatableList.add(updatable);
            }
            if (this.context == null) {
                this.context = context.getApplicationContext();
                this.context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isInitialStickyBroadcast() && ConnectivityInspector.get().isConnected(this.context)) {
                this.context.unregisterReceiver(this);
                this.context = null;
                // Swapped first, so Updatables that fail again can add themselves for the next
                // change.
                UpdatableList list = updatableList;
                updatableList = new UpdatableList();
                list.update(EnumSet.of(Loader.Flag.FORCE));
            }
        }
    }
}
