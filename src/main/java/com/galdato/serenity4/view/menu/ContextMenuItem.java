package com.galdato.serenity4.view.menu;

/**
 * A menu row: icon, label given as text or as a string resource, and the listener told when the
 * row is chosen.
 */
public class ContextMenuItem {

    int icon;
    String label;
    int labelId;
    ContextMenuItemSelectListener selectListener;

    public ContextMenuItem(int icon, String label, ContextMenuItemSelectListener selectListener) {
        this.icon = icon;
        this.label = label;
        this.selectListener = selectListener;
    }

    public ContextMenuItem(int icon, int labelId, ContextMenuItemSelectListener selectListener) {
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

    public ContextMenuItemSelectListener getSelectListener() {
        return selectListener;
    }

    public boolean hasLabel() {
        return label != null;
    }
}
