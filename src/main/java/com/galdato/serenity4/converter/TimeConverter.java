package com.galdato.serenity4.converter;

import android.content.Context;
import android.text.format.DateUtils;

import com.galdato.serenity4.R;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times: raw texts for storing (read back by TimeParser) and localized texts for display.
 */
public class TimeConverter {

    public static final String RAW_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static TimeConverter get() {
        return new TimeConverter();
    }

    /**
     * Localized medium date, e.g. "12.03.2021" in German; "" for null.
     */
    public String date(Date date) {
        return date != null ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(date) : "";
    }

    /**
     * With withWeekday, the short weekday comes first, e.g. "Fr., 12.03.2021".
     */
    public String date(DateTime date, boolean withWeekday) {
        String text = date(date.toDate());
        return withWeekday ? new SimpleDateFormat("EEE", Locale.getDefault()).format(date.toDate()) + ", " + text : text;
    }

    /**
     * The current time as raw text.
     */
    public String now() {
        return raw(System.currentTimeMillis());
    }

    /**
     * Milliseconds since the epoch as raw text in local time, e.g. "2021-03-12 14:03:22".
     */
    public String raw(long millis) {
        return new SimpleDateFormat(RAW_PATTERN, Locale.US).format(new Date(millis));
    }

    /**
     * Relative to now, e.g. "in 20 seconds" or "5 minutes ago".
     */
    public String relativeTime(DateTime dateTime) {
        return DateUtils.getRelativeTimeSpanString(dateTime.getMillis()).toString();
    }

    /**
     * "Today, 14:03", "Yesterday, 14:03", the weekday within the last week ("Monday, 14:03"), else
     * the date ("12.03.2021, 14:03"); withSeconds adds the seconds to the time.
     */
    public String todayTimeYesterdayTimeWeekdayTimeDateTime(Context context, Date date, boolean withSeconds) {
        String time = DateFormat.getTimeInstance(withSeconds ? DateFormat.MEDIUM : DateFormat.SHORT).format(date);
        LocalDate day = new LocalDate(date);
        LocalDate today = LocalDate.now();

        String dayText;
        if (day.equals(today)) {
            dayText = context.getString(R.string.today);
        } else if (day.equals(today.minusDays(1))) {
            dayText = context.getString(R.string.yesterday);
        } else if (day.isAfter(today.minusDays(7))) {
            dayText = new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
        } else {
            dayText = date(date);
        }
        return dayText + ", " + time;
    }
}
