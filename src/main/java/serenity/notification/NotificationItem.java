package serenity.notification;

import android.app.PendingIntent;

/**
 * What NotificationFactory shows: title and text (HTML), small icon and the tap's intent.
 */
public interface NotificationItem
{
    String getTitle();

    String getText();

    int getIconId();

    PendingIntent getPendingClickIntent();
}
