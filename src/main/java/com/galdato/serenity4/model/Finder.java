package com.galdato.serenity4.model;

import java.util.List;

/**
 * Finds Identifiable items in a list; other items are skipped.
 */
public class Finder<T> {

    List<T> list;

    public static <T> Finder<T> with(List<T> list) {
        Finder<T> finder = new Finder<>();
        finder.list = list;
        return finder;
    }

    /**
     * Returns the position of the first item with the id, or -1.
     */
    public int findPosition(int id) {
        for (int position = 0; position < list.size(); position++) {
            Object item = list.get(position);
            if (item instanceof Identifiable && ((Identifiable) item).getId() == id) {
                return position;
            }
        }
        return -1;
    }
}
