/*
 * Holds the data for one switch row: either a single line of text, or a title, text and optional
 * description, plus the checked state and an optional change listener. SwitchSettingView.update
 * reads it to fill a row.
 */
package com.galdato.serenity4.view.settings;

import android.widget.CompoundButton;

import java.util.Objects;

import java.lang.ref.WeakReference;

public class SwitchSetting {
    String singleText;
    String title;
    String text;
    String description;
    boolean isChecked;
    /**
     * Held weakly, so the caller must keep the listener object alive elsewhere; once it is
     * collected, getListener returns null.
     */
    WeakReference<CompoundButton.OnCheckedChangeListener> listener;

    /**
     * Leaves title, text and description null; a non-null singleText makes the view use
     * single-line mode.
     */
    public SwitchSetting(String singleText, boolean isChecked) {
        this.singleText = singleText;
        this.isChecked = isChecked;
    }

    public SwitchSetting(String title, String text, boolean isChecked) {
        this.title = title;
        this.text = text;
        this.isChecked = isChecked;
    }

    public SwitchSetting(String title, String text, String description, boolean isChecked) {
        this.title = title;
        this.text = text;
        this.description = description;
        this.isChecked = isChecked;
    }

    public String getDescription() {
        return description;
    }

    public CompoundButton.OnCheckedChangeListener getListener() {
        if (listener != null) {
            return listener.get();
        }
        return null;
    }

    public String getSingleText() {
        return singleText;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Covers the texts and the checked state but not the listener.
     */
    @Override
    public int hashCode() {
        return Objects.hash(singleText, title, text, description, isChecked);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    public void setSingleText(String singleText) {
        this.singleText = singleText;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
