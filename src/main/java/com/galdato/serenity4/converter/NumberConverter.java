package com.galdato.serenity4.converter;

import android.content.Context;

import com.galdato.serenity4.R;

import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 * Contains calls to format and handle numbers.
 *
 */

public class NumberConverter {

    public static NumberConverter get() {
        return new NumberConverter();
    }

    /**
     * Formats a number.<br><br>
     *
     * Values are rounded half-up to the default number of fraction-digits of the locale.
     *
     * @param value number that should be formatted
     * @return the formated amount
     */

    public String format(double value) {
        NumberFormat format = NumberFormat.getNumberInstance();
                             format.setGroupingUsed(true);
                             format.setRoundingMode(RoundingMode.HALF_UP);

        return format.format(value);
    }

    /**
     * Takes a number and formats it as a percentage.
     *
     * @param value number to format (e.g. 0.5 to get 50%)
     * @param precision precision
     * @return the formatted percentage
     */

    public String formatPercentage(double value, int precision) {
        NumberFormat format = NumberFormat.getPercentInstance();
                     format.setGroupingUsed(true);
                     format.setMinimumFractionDigits(precision);
                     format.setMaximumFractionDigits(precision);
                     format.setRoundingMode(RoundingMode.HALF_UP);

        return format.format(value);
    }

    /**
     * Converts a string with a formatted numeric value (in the format of the default locale)
     * to a {@code double}.
     *
     * @param value value string to convert
     * @return the value as number ({@code double}) or {@code 0} if parsing fails
     */

    public double toDouble(String value) {
        try {
            return NumberFormat.getNumberInstance().parse(value).doubleValue();
        } catch(Exception e) {
            return 0;
        }
    }

    public String shorten(Context context, long amount) {
        return shorten(context, amount, 0);
    }

    /**
     * Shortens numbers to units of thousands, millions or billions
     * followed by the corresponding suffix.
     *
     * @param context current context
     * @param amount number to shorten (e.g. {@code 10000})
     * @param fractionDigits the number of decimal places of the shortened number
     * @return the shortened number with suffix
     */

    public String shorten(Context context, double amount, int fractionDigits) {
        double number    = amount;
        String extension = null;

        if(number >= 1000 || number <= -1000) {
            number    /= 1000;
            extension  = context.getString(R.string.short_thousand);
        }

        if(number >= 1000 || number <= -1000) {
            number    /= 1000;
            extension  = context.getString(R.string.short_million);
        }

        if(number >= 1000 || number <= -1000) {
            number    /= 1000;
            extension    = context.getString(R.string.short_billion);
        }

        return             format(number, fractionDigits) + (extension != null ? " " + extension : "");
    }

    /**
     * Formats a number.<br><br>
     *
     * Values are rounded half-up.
     *
     * @param amount number that should be formatted
     * @param fractionDigits the number of decimal places (e.g. {@code 2} to show {@code 567.43}, {@code 3} to show {@code 1,342.456})
     * @return the formated amount
     */

    public String format(double amount, int fractionDigits) {
        return format(amount, fractionDigits, true);
    }

    /**
     * Formats a number.<br><br>
     *
     * Values are rounded half-up.
     *
     * @param amount number that should be formatted
     * @param fractionDigits the number of decimal places (e.g. {@code 2} to show {@code 567.43}, {@code 3} to show {@code 1,342.456})
     * @param groupingUsed if it should show grouping-separators (commas or dots) to separate big amounts (e.g. {@code 34.567} instead of {@code 34567})
     * @return the formated amount
     */

    public String format(double amount, int fractionDigits, boolean groupingUsed) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setGroupingUsed(groupingUsed);
        format.setMinimumFractionDigits(fractionDigits);
        format.setMaximumFractionDigits(fractionDigits);
        format.setRoundingMode(RoundingMode.HALF_UP);

        return format.format(amount);
    }

    /**
     * Formats a number without fraction-digits.
     *
     * @param amount number that should be formatted
     * @return the formated amount
     */

    public String format(long amount) {
        return format(amount, true);
    }

    /**
     * Formats a number without fraction-digits.
     *
     * @param amount number that should be formatted
     * @param groupingUsed if it should show grouping-separators (commas or dots) to separate big amounts (e.g. {@code 34.567} instead of {@code 34567})
     * @return the formated amount
     */

    public String format(long amount, boolean groupingUsed) {
        NumberFormat format = NumberFormat.getNumberInstance();
                             format.setGroupingUsed(groupingUsed);
                             format.setMinimumFractionDigits(0);
                             format.setMaximumFractionDigits(0);
                             format.setRoundingMode(RoundingMode.HALF_UP);

        return format.format(amount);
    }
}
