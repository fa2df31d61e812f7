package com.galdato.serenity4.converter;

/**
 * Text conversions.
 */
public class StringConverter {

    public static StringConverter get() {
        return new StringConverter();
    }

    /**
     * Upper-cases the first character only: "abc def" gives "Abc def", " abc" stays " abc".
     */
    public String ucfirst(String text) {
        return text.isEmpty() ? text : text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
