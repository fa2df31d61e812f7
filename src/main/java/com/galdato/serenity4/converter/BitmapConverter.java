package com.galdato.serenity4.converter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Simple class for easy bitmap-conversions.
 *
 */

public class BitmapConverter {

    /**
     * Converts a bitmap to a base64-String.
     *
     * @param bitmap bitmap
     * @return a base64-String
     */

    public String toBase64(Bitmap bitmap) {
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray                            = byteArrayOutputStream.toByteArray();
            return                                        Base64.encodeToString(byteArray, Base64.DEFAULT);
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Converts a base64-String to a bitmap.
     *
     * @param bitmapBase64 base64-encoded bitmap
     * @return a bitmap
     */

    public Bitmap toBitmap(String bitmapBase64) {
        try {
            String base64 = bitmapBase64.substring(bitmapBase64.indexOf(",") + 1);
            byte[]       decodedString = Base64.decode(base64, Base64.DEFAULT);
            return         BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
