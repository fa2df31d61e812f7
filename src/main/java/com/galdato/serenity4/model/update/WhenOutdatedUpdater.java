/*
 * Process-wide timer like ContinuousUpdater, but every update it sends, on add and on each tick,
 * carries only IF_NOT_LOADING and never FORCE. Adding an entry updates it at once and starts the
 * timer when it is the first entry. Each tick updates all entries, clears the handler and
 * reschedules while the list is not empty, and removing the last entry cancels it.
 */
package com.galdato.serenity4.model.update;

import android.os.Handler;

import com.galdato.serenity4.model.loader.Loader;

import java.util.EnumSet;

public class WhenOutdatedUpdater extends AbstractUpdater {

    static WhenOutdatedUpdater instance;

    public static WhenOutdatedUpdater getInstance() {
        if (instance == null) {
            instance = new WhenOutdatedUpdater();
        }
        return instance;
    }

    Handler handler;

    /**
     * Seconds between ticks; a change takes effect when the next tick is scheduled.
     */
    int interval = DEFAULT_INTERVAL;

    static int DEFAULT_INTERVAL = 10;

    @Override
    String getName() {
        return "WhenOutdatedUpdater";
    }

    public void add(Updatable updatable) {
        log("update " + updatable.toString() + " (force = false)");
        updatable.update(EnumSet.of(Loader.Flag.IF_NOT_LOADING));
        removeInactiveLiveDataObjects();
        if (!updatableList.contains(updatable)) {
            log("add " + updatable.toString());
            updatableList.add(updatable);
        }
        // A non-null handler means a tick is already pending, so this starts at most one chain.
        if (updatableList.size() == 1 && handler == null) {
            schedule();
        }
    }

    protected void cancel() {
        log("cancel");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public int getInterval() {
        return interval;
    }

    public void remove(Updatable updatable) {
        log("remove " + updatable.toString());
        // When the last entry is removed, the timer is stopped before removal, since the list is
        // about to be empty.
        if (updatableList.size() == 1 && updatableList.contains(updatable)) {
            cancel();
        }
        updatableList.remove(updatable);
    }

    protected void schedule() {
        if (!updatableList.isEmpty()) {
            if (handler == null) {
                log("schedule");
                if (handler == null) {
                    handler = new Handler();
                }
                handler.postDelayed(() -> {
                    updateList(EnumSet.of(Loader.Flag.IF_NOT_LOADING));
                    // Cleared first so the null check in schedule lets the next tick post; with an
                    // interval of 10, it is posted 10000 ms later.
                    handler = null;
                    schedule();
                }, interval * 1000);
            }
        }
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

}
