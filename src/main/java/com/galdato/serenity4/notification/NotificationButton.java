package com.galdato.serenity4.notification;

import android.app.PendingIntent;

/**
 * Action button of a notification: icon, label and the intent sent on a tap.
 */
public class NotificationButton {

    int icon;
    String label;
    PendingIntent pendingIntent;

    public NotificationButton(int icon, String label, PendingIntent pendingIntent) {
        this.icon = icon;
        this.label = label;
        this.pendingIntent = pendingIntent;
    }

    public int getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
