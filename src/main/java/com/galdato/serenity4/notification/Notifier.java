/*
 * Posts and cancels notifications through NotificationManagerCompat and reads notification extras
 * from intents. notify hands off the Notification's asynchronously built platform object under its
 * tag and id, which can happen on a background thread. Only the application context is kept, so a
 * Notifier can outlive the component that created it.
 */
package com.galdato.serenity4.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

public class Notifier {

    Context context;

    public Notifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Notifier with(Context context) {
        return new Notifier(context);
    }

    public void cancel(int id) {
        // Cancels the notification posted with a null tag and this id.
        cancel(null, id);
    }

    public Bundle getNotificationArguments(Intent intent) {
        if (intent != null) {
            return intent.getBundleExtra("notificationArguments");
        }
        return null;
    }

    public String getNotificationData(Intent intent) {
        if (intent != null) {
            return intent.getStringExtra("notificationData");
        }
        return null;
    }

    public int getNotificationId(Intent intent) {
        if (intent != null) {
            // An id of 0 means absent, so isNotificationIntent never recognises an intent carrying
            // id 0.
            return intent.getIntExtra("notificationId", 0);
        }
        return 0;
    }

    public boolean isNotificationIntent(Intent intent) {
        return getNotificationId(intent) != 0;
    }

    public void notify(Notification notification) {
        if (notification != null) {
            notification.createNativeNotification(context, nativeNotification ->
                    notify(notification, nativeNotification));
        }
    }

    /**
     * Expects a non-null intent, unlike the getters, which accept null.
     */
    public void removeNotificationData(Intent intent) {
        intent.removeExtra("notificationData");
        intent.removeExtra("notificationArguments");
    }

    public void removeNotificationId(Intent intent) {
        intent.removeExtra("notificationId");
    }

    /**
     * Converts the int tag to its decimal string, so cancel(5, id) matches a notification posted
     * with the tag "5".
     */
    public void cancel(int tag, int id) {
        cancel(String.valueOf(tag), id);
    }

    public boolean isNotificationIntent(Intent intent, int id) {
        return getNotificationId(intent) == id;
    }

    protected void notify(Notification notification, android.app.Notification nativeNotification) {
        NotificationManagerCompat.from(context).notify(notification.getTag(), notification.getId(), nativeNotification);
    }

    public void cancel(String tag, int id) {
        NotificationManagerCompat.from(context).cancel(tag, id);
    }

}
