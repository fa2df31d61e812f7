package com.galdato.serenity4.view.actionbar;

import android.view.View;

/**
 * A button of an ActionBar: icon, title, click listener, and optionally an icon tint (a colour
 * resource; 0 keeps the default) and a disabled look.
 */
public class Action {

    int iconId;
    String title;
    View.OnClickListener onClickListener;
    int iconTint;
    boolean isEnabled = true;

    public Action(int iconId, String title, View.OnClickListener onClickListener) {
        this.iconId = iconId;
        this.title = title;
        this.onClickListener = onClickListener;
    }

    public int getIconId() {
        return iconId;
    }

    public int getIconTint() {
        return iconTint;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
