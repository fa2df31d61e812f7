package serenity.validator;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Validator class for date values
 */
public class DateValidator {

    /**
     * Checks date for english format
     *
     * @param dateString Date string
     * @return Is date
     */
    public static boolean isEnglishDate(String dateString) {
        // Year first with dashes, e.g. "2021-04-30".
        return isDate(dateString, "yyyy-MM-dd");
    }

    /**
     * Checks date for german format
     *
     * @param dateString Date string
     * @return Is date
     */
    public static boolean isGermanDate(String dateString) {
        // Day first with dots, e.g. "30.04.2021".
        return isDate(dateString, "dd.MM.yyyy");
    }

    /**
     * Checks for correct date format
     *
     * @param dateString Date string
     * @param dateFormat Date format
     * @return Is date
     */
    public static boolean isDate(String dateString, String dateFormat) {
        boolean isDate = false;
        try {
            // A new formatter per call, so no formatter state is shared between callers; it uses
            // the default locale.
            SimpleDateFormat timestampFormatter = new SimpleDateFormat(dateFormat);
            // Strict parsing, so a day or month out of range does not roll over into a real date.
            timestampFormatter.setLenient(false);
            // Null input or text not matching the pattern from its start makes parse throw, which
            // reads as false.
            Date date = timestampFormatter.parse(dateString);
            isDate = date != null;
        } catch (Exception e) {
            isDate = false;
        }
        return isDate;
    }
}
