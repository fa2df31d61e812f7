/*
 * Holds a header's text and whether the user may dismiss it, and persists the dismissed state in
 * SystemSettingsCache under a key built from the text. The state therefore outlives the item
 * object, and items with the same text share it. The newInstance overload without a flag makes the
 * item not cancelable.
 */
package com.galdato.serenity4.view.header.simple;

import android.content.Context;

import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.converter.Md5Encoder;

import java.io.Serializable;

public class SimpleHeaderItem implements Serializable {
    String text;
    boolean isCancelable;

    public static SimpleHeaderItem newInstance(String text) {
        return newInstance(text, false);
    }

    public static SimpleHeaderItem newInstance(String text, boolean isCancelable) {
        SimpleHeaderItem simpleHeaderItem = new SimpleHeaderItem();
        simpleHeaderItem.setText(text);
        simpleHeaderItem.setIsCancelable(isCancelable);
        return simpleHeaderItem;
    }

    /**
     * The key comes from the text alone via Md5Encoder.encode, so changing the text gives a new
     * key and an earlier dismissal no longer applies.
     */
    protected String getKey() {
        return Md5Encoder.encode(text);
    }

    public String getText() {
        return text;
    }

    public boolean hasBeenCancelled(Context context) {
        SystemSettingsCache systemSettingsCache = new SystemSettingsCache(context);
        return systemSettingsCache.getBoolean("headerCancelled_" + getKey());
    }

    public boolean isCancelable() {
        return isCancelable;
    }

    public void setHasBeenCancelled(Context context, boolean isCancelled) {
        SystemSettingsCache systemSettingsCache = new SystemSettingsCache(context);
        systemSettingsCache.putBoolean("headerCancelled_" + getKey(), isCancelled);
    }

    public void setIsCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;
    }

    public void setText(String text) {
        this.text = text;
    }
}
