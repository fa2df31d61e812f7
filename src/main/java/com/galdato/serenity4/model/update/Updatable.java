package com.galdato.serenity4.model.update;

import com.galdato.serenity4.model.loader.Loader;

import java.util.EnumSet;

/**
 * Anything that can reload its data; flags may be null.
 */
public interface Updatable {

    void update(EnumSet<Loader.Flag> flags);
}
