package com.galdato.serenity4.converter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses the raw time texts that TimeConverter writes ("yyyy-MM-dd HH:mm:ss", local time).
 */
public class TimeParser {

    public static TimeParser get() {
        return new TimeParser();
    }

    /**
     * Null for null or for text in another format.
     */
    public Date dateTime(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(TimeConverter.RAW_PATTERN, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
