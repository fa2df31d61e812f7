/*
 * Exercises the converter helpers one by one. Each test sends a value through a helper's pair of
 * directions, then gives it text it cannot read and expects null, zero or the supplied default
 * instead of an exception. Covered are bitmaps, serialized lists, Base64, MD5, booleans, numbers,
 * currencies, colors and JSON lookups. Number shortening is the one call that takes the
 * application context.
 */
package com.galdato.serenity4.converter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.json.JSONObject;
import net.dorsavik.main.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** L12: each converter's round trip and its answer to bad input. */
public class ConvertersTest extends AppTest {

    @Test
    public void bitmapSurvivesBase64AndBadTextGivesNull() {
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(1, 1, Color.RED);
        BitmapConverter converter = new BitmapConverter();

        // The data-URL prefix is added by hand, which shows that toBitmap accepts that form in
        // front of the Base64 payload.
        Bitmap back = converter.toBitmap("data:image/png;base64," + converter.toBase64(bitmap));

        assertEquals(3, back.getWidth());
        // The red pixel at (1, 1) comes back unchanged, as does the width of 3.
        assertEquals(Color.RED, back.getPixel(1, 1));
        // Unreadable text and a null bitmap both give null instead of throwing.
        assertNull(converter.toBitmap("%%% not base64"));
        assertNull(converter.toBase64(null));
    }

    @Test
    public void serializerAndEncodersRoundTripAndRejectBadText() {
        Serializer serializer = new Serializer();
        ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "b"));

        // The list comes back equal after a trip through its string form, while text not made by
        // toString gives null.
        assertEquals(list, serializer.fromString(serializer.toString(list)));
        assertNull(serializer.fromString("not serialized"));
        assertEquals("YWJj", Base64Coder.get().encodeString("abc"));
        // The digest comes back as 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Encoder.encode("abc"));
        // fromArray turns a Boolean list into a primitive array in the same order, and toString
        // writes true as "1".
        assertArrayEquals(new boolean[]{true, false}, new BooleanConverter().fromArray(new ArrayList<>(Arrays.asList(true, false))));
        assertEquals("1", new BooleanConverter().toString(true));
    }

    @Test
    public void numbersAndCurrenciesFormatHalfUpAndFallBackOnBadInput() {
        NumberConverter numbers = NumberConverter.get();
        Context context = RuntimeEnvironment.getApplication();

        // 1234.565 at two places gives 1,234.57: the final 5 rounds up, and thousands are grouped
        // with commas.
        assertEquals("1,234.57", numbers.format(1234.565, 2));
        assertEquals(1234.5, numbers.toDouble(numbers.format(1234.5, 1)), 0);
        assertEquals(0, numbers.toDouble("abc"), 0);
        // 2,500,000 at one place shortens to 2.5 M; -2,999 at no places rounds to -3 K and keeps
        // its sign.
        assertEquals("2.5 M", numbers.shorten(context, 2_500_000, 1));
        assertEquals("-3 K", numbers.shorten(context, -2_999, 0));
        // formatPercentage takes a fraction, so 0.5 prints as 50%.
        assertEquals("50%", numbers.formatPercentage(0.5, 0));

        CurrencyConverter currencies = CurrencyConverter.get();
        // A known code puts its symbol before the amount; an unknown code such as XYZ1 goes after
        // the amount and serves as its own symbol.
        assertEquals("€1,234.50", currencies.format(1234.5, "EUR", 2));
        assertEquals("1,234.50 XYZ1", currencies.format(1234.5, "XYZ1", 2));
        // The long overload prints whole units with no decimal places.
        assertEquals("$1,235", currencies.format(1235L, "USD"));
        assertEquals("XYZ1", currencies.getSymbol("XYZ1"));
    }

    @Test
    public void colorsAndJsonFallBackToTheirDefaults() throws Exception {
        assertEquals(Color.RED, ColorParser.parseColor("#FF0000", Color.BLACK));
        // A string that is not a color gives the supplied default.
        assertEquals(Color.BLACK, ColorParser.parseColor("reddish", Color.BLACK));

        JSONConverter converter = JSONConverter.get();
        JSONObject json = new JSONObject("{\"b\":\"x\",\"a\":\"y\",\"n\":null,\"d\":\"NaN\"}");
        // sortKeys orders the keys alphabetically; sortValues puts d ("NaN") and n (null) first,
        // then b ("x") before a ("y").
        assertEquals(Arrays.asList("a", "b", "d", "n"), new ArrayList<>(converter.sortKeys(json).keySet()));
        assertEquals(Arrays.asList("d", "n", "b", "a"), new ArrayList<>(converter.sortValues(json).keySet()));
        // optString turns a JSON null into a Java null, optDouble falls back to its default for
        // the text NaN, and optInt accepts a null object.
        assertNull(converter.optString(json, "n"));
        assertEquals(1.5, converter.optDouble(json, "d", 1.5), 0);
        assertEquals(7, converter.optInt(null, "a", 7));
    }
}
