package com.galdato.serenity4.notification;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the app's notification builders. Its pending intents carry the extras Notifier reads:
 * "notificationId" and "notificationArguments".
 */
public class NotificationBuilder {

    public PendingIntent createPendingIntent(Context context, Class<? extends Activity> activityClass, int notificationId) {
        return createPendingIntent(context, activityClass, notificationId, null);
    }

    public PendingIntent createPendingIntent(Context context, Class<? extends Activity> activityClass, int notificationId, Bundle arguments) {
        return createPendingIntent(context, activityClass, notificationId, arguments, notificationId);
    }

    /**
     * Notifications that share an id (and differ by tag) need different request codes, so that
     * each keeps its own pending intent. A running activity gets the intent through onNewIntent
     * instead of a new instance.
     */
    public PendingIntent createPendingIntent(Context context, Class<? extends Activity> activityClass, int notificationId, Bundle arguments, int requestCode) {
        Intent intent = new Intent(context, activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("notificationId", notificationId);
        intent.putExtra("notificationArguments", arguments);

        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
