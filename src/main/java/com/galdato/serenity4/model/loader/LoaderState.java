/*
 * Base for a loader's state: subclasses supply the State through getState, and flags that were
 * never set read as an empty set, not null.
 */
package com.galdato.serenity4.model.loader;

import java.util.EnumSet;

public abstract class LoaderState
{
    public enum State
    {
        LOADING,
        SUCCESSFUL,
        FAILED,
        CANCELED
    }

    protected EnumSet<Loader.Flag> flags;

    public abstract State getState();

    public EnumSet<Loader.Flag> getFlags()
    {
        return flags != null ? flags : EnumSet.noneOf(Loader.Flag.class);
    }

    public State is()
    {
        return getState();
    }
}
