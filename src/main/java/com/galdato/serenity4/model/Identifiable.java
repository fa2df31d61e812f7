package com.galdato.serenity4.model;

/**
 * An item with an id that stays the same when its content changes.
 */
public interface Identifiable {

    int getId();
}
