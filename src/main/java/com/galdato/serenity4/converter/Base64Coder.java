package com.galdato.serenity4.converter;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Standard Base64 (with padding, without line breaks).
 */
public class Base64Coder {

    public static Base64Coder get() {
        return new Base64Coder();
    }

    /**
     * Throws IllegalArgumentException for text that is not Base64.
     */
    public byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    /**
     * Encodes the UTF-8 bytes of the text, e.g. "abc" gives "YWJj".
     */
    public String encodeString(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
