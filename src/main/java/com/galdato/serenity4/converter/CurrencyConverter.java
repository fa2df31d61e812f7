package com.galdato.serenity4.converter;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Currency;

public class CurrencyConverter {

    public static CurrencyConverter get() {
        return new CurrencyConverter();
    }

    /**
     * Formats value including its currency.
     *
     * @param value number that should be formatted to a string with currency-symbol
     * @param currencyCode ISO 4217 code of the currency
     * @param fractionDigitCount number of fraction-digits included
     * @return the formatted value string
     */

    public String format(double value, String currencyCode, int fractionDigitCount) {
        try {
            NumberFormat format = NumberFormat.getCurrencyInstance();
                         format.setGroupingUsed(true);
                         format.setMinimumFractionDigits(fractionDigitCount);
                         format.setMaximumFractionDigits(fractionDigitCount);
                         format.setCurrency(Currency.getInstance(currencyCode));
                         format.setRoundingMode(RoundingMode.HALF_UP);

            return format.format(value);
        } catch(Exception e) {
                  NumberFormat format           = NumberFormat.getNumberInstance();
                               format.setGroupingUsed(true);
                               format.setMinimumFractionDigits(fractionDigitCount);
                               format.setMaximumFractionDigits(fractionDigitCount);
                               format.setRoundingMode(RoundingMode.HALF_UP);

            return format.format(value) + (currencyCode != null ? " " + currencyCode : "");
        }
    }

    /**
     * Gets the currency symbol (if existing on the device) by the currency-code (ISO 4217).
     *
     * @param currencyCode currency code (ISO 4217)
     * @return the currency symbol or the given currency code if symbol is not supported
     */

    public String getSymbol(String currencyCode) {
        String symbol = currencyCode;

        try {
            symbol = Currency.getInstance(currencyCode).getSymbol();
        } catch (Exception ignored) {}

        return symbol;
    }

    /**
     * Formats value including its currency.<br><br>
     *
     * This method shows no fraction-digits.
     *
     * @param value number that should be formatted to a string with currency-symbol
     * @param currencyCode ISO 4217 code of the currency
     * @return the formatted value string
     */

    public String format(long value, String currencyCode) {
        try {
            NumberFormat format = NumberFormat.getCurrencyInstance();
                         format.setGroupingUsed(true);
                         format.setMaximumFractionDigits(0);
                         format.setCurrency(Currency.getInstance(currencyCode));
                         format.setRoundingMode(RoundingMode.HALF_UP);

            return format.format(value);
        } catch(Exception e) {
            NumberFormat format = NumberFormat.getNumberInstance();
                         format.setGroupingUsed(true);
                         format.setMaximumFractionDigits(0);
                         format.setRoundingMode(RoundingMode.HALF_UP);

            return format.format(value) + (currencyCode != null ? " " + currencyCode : "");
        }
    }
}
