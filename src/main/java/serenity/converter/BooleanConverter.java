/*
 * Unboxes a list of Booleans into a primitive array of the same length and order.
 */
package serenity.converter;

import java.util.ArrayList;

public class BooleanConverter {

    public static boolean[] fromArray(ArrayList<Boolean> list) {
        boolean[] array = new boolean[list.size()];
        for (int i = 0; i < array.length; i++) {
            // Unboxing throws NullPointerException on a null element.
            array[i] = list.get(i);
        }
        return array;
    }
}
