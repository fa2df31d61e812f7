package com.galdato.serenity4.view.list.position;

/**
 * Picks positions in a list, for example where extra rows go.
 */
public interface Positioner {

    Integer[] getPositionList();
}
