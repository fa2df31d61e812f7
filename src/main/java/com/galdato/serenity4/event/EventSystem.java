package com.galdato.serenity4.event;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The two process-wide Otto buses.
 */
public class EventSystem {

    /**
     * Subscribers run on the main thread: posts from another thread are handed to the main
     * looper. Registering must happen on the main thread.
     */
    static final Bus mainBus = new Bus(ThreadEnforcer.MAIN) {
        @Override
        public void post(Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                new Handler(Looper.getMainLooper()).post(() -> super.post(event));
            }
        }
    };

    /**
     * Subscribers run on the posting thread, whichever it is.
     */
    static final Bus anyBus = new Bus(ThreadEnforcer.ANY);

    public static Bus getMainBus() {
        return mainBus;
    }

    public static Bus getAnyBus() {
        return anyBus;
    }
}
