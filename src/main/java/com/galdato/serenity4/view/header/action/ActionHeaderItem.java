package com.galdato.serenity4.view.header.action;

/**
 * A header row with text and an icon. A tap reports actionId to the activity; an action id of 0
 * makes the header inert and an icon id of 0 keeps the layout's icon.
 */
public class ActionHeaderItem {

    String text;
    int iconId;
    int actionId;

    public ActionHeaderItem(String text, int iconId, int actionId) {
        this.text = text;
        this.iconId = iconId;
        this.actionId = actionId;
    }

    public int getActionId() {
        return actionId;
    }

    public int getIconId() {
        return iconId;
    }

    public String getText() {
        return text;
    }
}
