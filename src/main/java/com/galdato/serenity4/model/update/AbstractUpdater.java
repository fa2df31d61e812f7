/*
 * Shared base for the periodic updaters. It holds a list of weakly held updatables, which can be
 * pruned of live data that nobody observes and updated together with one set of flags.
 */
package com.galdato.serenity4.model.update;

import com.galdato.serenity4.model.LoadableLiveData;
import com.galdato.serenity4.model.loader.Loader;

import java.lang.ref.Reference;
import java.util.EnumSet;

public abstract class AbstractUpdater {

    abstract String getName();

    UpdatableList updatableList = new UpdatableList();

    /**
     * Clearing a reference makes later passes skip that entry; entries that are not
     * LoadableLiveData are never cleared here.
     */
    protected void removeInactiveLiveDataObjects() {
        for (Reference<Updatable> reference : updatableList) {
            Updatable updatable = reference.get();
            if (updatable != null) {
                if (updatable instanceof LoadableLiveData) {
                    if (!((LoadableLiveData) updatable).hasActiveObservers()) {
                        reference.clear();
                    }
                }
            }
        }
    }

    protected void log(String message) {}

    protected void updateList(EnumSet<Loader.Flag> flags) {
        if (!updatableList.isEmpty()) {
            log("update " + updatableList.size() + " updatables (force = " + (flags != null && flags.contains(Loader.Flag.FORCE)) + ")");
            updatableList.update(flags);
        }
    }
}
