/*
 * Fetches the device's advertising ID off the main thread through Google Play services and hands
 * it to a listener on the main thread. An instance keeps the ID once fetched, so later loads on it
 * answer at once. `with` builds a new instance on every call, so that stored ID is not shared
 * between instances. The success-only overload wraps its callback and ignores errors.
 */
package com.galdato.serenity4.ad;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.galdato.serenity4.app.Application;

public class AdvertisingIdManager {



    /**
     * Null until the first successful fetch, and written from the worker thread.
     */
    String advertisingId;
    Context context;



    public AdvertisingIdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AdvertisingIdManager with(Context context) {
        return new AdvertisingIdManager(context);
    }

    public void loadAdvertisingId(Listener listener) {
        // A stored ID is delivered synchronously on the caller's thread, not posted to the main
        // thread.
        if (advertisingId != null) {
            listener.onAdvertisingIdLoaded(advertisingId);
            return;
        }
        // getAdvertisingIdInfo blocks and may not be called on the main thread, hence the worker
        // thread.
        new Thread(() -> {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                advertisingId = adInfo.getId();
                Application.runOnMainThread(() -> listener.onAdvertisingIdLoaded(advertisingId));
            }
            catch (Exception exception) {
                exception.printStackTrace();
                Application.runOnMainThread(listener::onAdvertisingIdError);
            }
        }).start();
    }

    public void loadAdvertisingId(SuccessListener successListener) {
        loadAdvertisingId(new Listener(){
            @Override
            public void onAdvertisingIdLoaded(String advertisingId) {
                successListener.onAdvertisingIdLoaded(advertisingId);
            }

            // Errors are dropped, so a SuccessListener is never called when loading fails.
            @Override
            public void onAdvertisingIdError() {
            }
        });
    }



    public interface Listener {

        void onAdvertisingIdLoaded(String advertisingId);
        void onAdvertisingIdError();

    }

    public interface SuccessListener {

        void onAdvertisingIdLoaded(String advertisingId);

    }



}
