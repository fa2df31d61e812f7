/*
 * Formats the current moment as text for stamping.
 */
package serenity.converter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeConverter {

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String now() {
        // Locale.US keeps the digits Western whatever the device locale; the time zone is the
        // device's default.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
