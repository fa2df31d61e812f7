package com.galdato.serenity4.view.settings;

import android.view.View;

/**
 * A settings list row with a title that reacts to taps.
 */
public class SettingsButton {

    String title;
    View.OnClickListener onClickListener;

    public SettingsButton(String title, View.OnClickListener onClickListener) {
        this.title = title;
        this.onClickListener = onClickListener;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public String getTitle() {
        return title;
    }
}
