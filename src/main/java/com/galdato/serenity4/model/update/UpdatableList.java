/*
 * A weak list of updatables that is itself Updatable: one update call is passed to each entry that
 * is still reachable, and collected or cleared entries are skipped.
 */
package com.galdato.serenity4.model.update;

import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.reference.WeakList;

import java.lang.ref.WeakReference;
import java.util.EnumSet;

public class UpdatableList extends WeakList<Updatable> implements Updatable {

    public void add(Updatable updatable) {
        add(new WeakReference<>(updatable));
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        for (WeakReference<Updatable> reference : this) {
            if (reference.get() != null) {
                reference.get().update(flags);
            }
        }
    }
}
