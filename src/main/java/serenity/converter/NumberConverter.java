package serenity.converter;

import java.text.NumberFormat;

public class NumberConverter {

    /**
     * Groups the digits the way the default locale does, e.g. 12345 gives "12,345" in English.
     */
    public static String format(int number) {
        return NumberFormat.getIntegerInstance().format(number);
    }
}
