package com.galdato.serenity4.app.layout;

/**
 * A layout that can bring itself back to its start, e.g. scroll to the top.
 */
public interface ResettableLayout {

    /**
     * Returns true when something was reset.
     */
    boolean resetLayout();
}
