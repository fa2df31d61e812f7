/*
 * Drives refreshes of a single Updatable from its active and inactive transitions. Intervals are
 * set in seconds and stored in milliseconds. While inactive nothing runs. On becoming active, a
 * refresh happens only if the last one is older than updateInterval, and while active a
 * main-thread handler forces a refresh every activeUpdateInterval. needsUpdate refreshes at once
 * when active, or else marks the data stale so the next activation refreshes with FORCE.
 */
package com.galdato.serenity4.model.update;

import android.os.Handler;
import android.os.Looper;

import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.model.loader.Loader;

import java.util.EnumSet;

import org.joda.time.DateTime;

public class SmartUpdater {

    public static final int DEFAULT_ACTIVE_UPDATE_INTERVAL = 20;
    public static final int DEFAULT_UPDATE_INTERVAL = 30;
    public static final int DEFAULT_UPDATE_INTERVAL_WHEN_CACHED = 10;

    public static final int SUPER_FAST = 2;
    public static final int VERY_FAST = 5;
    public static final int FAST = 10;
    public static final int MEDIUM = 20;
    public static final int SLOW = 30;
    public static final int VERY_SLOW = 60;

    /**
     * Milliseconds between forced refreshes while active.
     */
    int activeUpdateInterval;
    /**
     * Zero until the first refresh, so the first onActive always updates.
     */
    long lastUpdateTime;
    Handler updateHandler = new Handler(Looper.getMainLooper());

    Updatable updatable;
    boolean forceNextUpdate;
    boolean isActive;
    int updateInterval;

    public SmartUpdater(Updatable updatable, boolean cached) {
        this.updatable = updatable;
        setUpdateInterval(cached ? DEFAULT_UPDATE_INTERVAL_WHEN_CACHED : DEFAULT_UPDATE_INTERVAL);
        setActiveUpdateInterval(DEFAULT_ACTIVE_UPDATE_INTERVAL);
    }

    public static SmartUpdater register(Updatable updatable, boolean cached) {
        return new SmartUpdater(updatable, cached);
    }

    protected void cancelUpdateHandler() {
        updateHandler.removeCallbacksAndMessages(null);
    }

    protected void forceUpdate() {
        forceUpdate(false);
    }

    public boolean isUpToDate() {
        // For example, with the cached default of 10 s, a last update 4000 ms ago counts as up to
        // date, and one 12000 ms ago does not.
        return System.currentTimeMillis() - lastUpdateTime < updateInterval;
    }

    protected void log(String message) {}

    public void needsUpdate() {
        needsUpdate(false);
    }

    public void onActive() {
        if (!isUpToDate()) {
            update();
            // Recorded here because the unforced path of update does not set it itself.
            setLastUpdateTime();
        } else {
            log("Skip update of " + updatable.toString() + ", next update " + TimeConverter.get().relativeTime(new DateTime(lastUpdateTime + updateInterval)));
        }
        // Restarts the periodic timer from now, so the first forced refresh comes one full active
        // interval after activation.
        scheduleUpdateHandler();
        isActive = true;
    }

    protected void onHandlerRun() {
        forceUpdate();
        scheduleUpdateHandler();
    }

    public void onInactive() {
        cancelUpdateHandler();
        isActive = false;
    }

    protected void scheduleUpdateHandler() {
        // Removing any pending run first keeps a single timer chain, even when called repeatedly.
        cancelUpdateHandler();
        updateHandler.postDelayed(this::onHandlerRun, activeUpdateInterval);
    }

    public SmartUpdater setActiveUpdateInterval(int seconds) {
        activeUpdateInterval = seconds * 1000;
        return this;
    }

    public SmartUpdater setIntervals(int updateInterval, int activeUpdateInterval) {
        setUpdateInterval(updateInterval);
        setActiveUpdateInterval(activeUpdateInterval);
        return this;
    }

    public void setIsUpToDate(boolean isUpToDate) {
        if (isUpToDate) {
            setLastUpdateTime();
        } else {
            needsUpdate();
        }
    }

    protected void setLastUpdateTime() {
        lastUpdateTime = System.currentTimeMillis();
    }

    public SmartUpdater setUpdateInterval(int seconds) {
        updateInterval = seconds * 1000;
        return this;
    }

    protected void update() {
        if (forceNextUpdate) {
            forceUpdate();
        } else {
            log("Update " + updatable.toString() + " without flags");
            updatable.update(EnumSet.of(Loader.Flag.IF_NOT_LOADING));
        }
    }

    protected void forceUpdate(boolean isUserTriggered) {
        log("Update " + updatable.toString() + " with force flag");
        // User-triggered updates leave out IF_NOT_LOADING, unlike the timer-driven ones.
        if (isUserTriggered) {
            updatable.update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IS_USER_TRIGGERED));
        } else {
            updatable.update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IF_NOT_LOADING));
        }
        setLastUpdateTime();
        forceNextUpdate = false;
    }

    public void needsUpdate(boolean isUserTriggered) {
        if (isActive) {
            cancelUpdateHandler();
            forceUpdate(isUserTriggered);
            scheduleUpdateHandler();
        } else {
            // Zeroing the time makes isUpToDate false, so the next onActive updates and, through
            // forceNextUpdate, uses FORCE.
            lastUpdateTime = 0;
            forceNextUpdate = true;
        }
    }

}
