package com.galdato.serenity4.navigation.chip;

import android.view.View;

/**
 * One chip: its tag (also the page key for ChipPagerController), icon, optional text and colours,
 * and the listener told when it is tapped. Chips that are hidden or disabled get no page.
 */
public class ChipItem {

    String tag;
    int icon;
    String text;
    /**
     * Colour strings for ColorParser; null uses the app's chip colours.
     */
    String backgroundColor;
    String textColor;
    boolean isEnabled = true;
    boolean isVisible = true;
    View.OnClickListener onClickListener;

    /**
     * An icon of 0 shows no icon.
     */
    public ChipItem(String tag, int icon, View.OnClickListener onClickListener) {
        this.tag = tag;
        this.icon = icon;
        this.onClickListener = onClickListener;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getIcon() {
        return icon;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}
