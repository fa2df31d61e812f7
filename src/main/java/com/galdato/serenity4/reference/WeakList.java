package com.galdato.serenity4.reference;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * List of weak references. contains and remove take the referenced item as well as a reference;
 * remove also drops references whose item is gone.
 */
public class WeakList<T> extends ArrayList<WeakReference<T>> {

    public WeakList() {
        super();
    }

    @Override
    public boolean contains(Object item) {
        for (WeakReference<T> reference : this) {
            if (reference == item || reference.get() == item) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean remove(Object item) {
        return removeIf(reference -> reference == item || reference.get() == item || reference.get() == null);
    }
}
