package com.galdato.serenity4.view.link;

import android.view.View;

/**
 * A list row that shows an icon and a text, optionally with a caret, and reacts to taps.
 */
public class Link {

    int icon;
    String text;
    boolean hasCaret;
    View.OnClickListener onClickListener;

    public Link(int icon, String text, boolean hasCaret, View.OnClickListener onClickListener) {
        this.icon = icon;
        this.text = text;
        this.hasCaret = hasCaret;
        this.onClickListener = onClickListener;
    }

    public int getIcon() {
        return icon;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public String getText() {
        return text;
    }

    public boolean hasCaret() {
        return hasCaret;
    }
}
