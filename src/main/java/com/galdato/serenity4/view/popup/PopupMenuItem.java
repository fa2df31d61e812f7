package com.galdato.serenity4.view.popup;

/**
 * A menu row: icon, label given as text or as a string resource, and the listener told when the
 * row is chosen.
 */
public class PopupMenuItem {

    int icon;
    String label;
    int labelId;
    PopupMenuItemSelectListener selectListener;

    public PopupMenuItem(int icon, String label, PopupMenuItemSelectListener selectListener) {
        this.icon = icon;
        this.label = label;
        this.selectListener = selectListener;
    }

    public PopupMenuItem(int icon, int labelId, PopupMenuItemSelectListener selectListener) {
        this.icon = icon;
        this.labelId = labelId;
        this.selectListener = selectListener;
    }

    public int getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public int getLabelId() {
        return labelId;
    }

    public PopupMenuItemSelectListener getSelectListener() {
        return selectListener;
    }

    public boolean hasLabel() {
        return label != null;
    }
}
