package com.galdato.serenity4.converter;

import java.util.ArrayList;

public class BooleanConverter {

    /**
     * Converts a list of Boolean-objects to an array of booleans.
     *
     * @param list list of boolean-objects
     * @return array of booleans
     */

    public boolean[] fromArray(ArrayList<Boolean> list) {
        boolean[] booleanArray = new boolean[list.size()];

        int i = 0;
        for(boolean next : list)
            booleanArray[i++] = next;

        return booleanArray;
    }

    public String toString(boolean value) {
        return value ? "1" : "0";
    }
}
