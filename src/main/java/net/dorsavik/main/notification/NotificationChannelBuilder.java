/*
 * Defines the app's two notification channels, deals and feedback, and registers them with the
 * system. Each getter builds a fresh channel object on every call, with high importance and a
 * sound from a raw resource. NotificationBuilder calls these getters to attach a channel to each
 * notification. build registers both channels and does nothing below Android O.
 */
package net.dorsavik.main.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.galdato.serenity4.notification.NotificationChannel;

import net.dorsavik.main.R;

public class NotificationChannelBuilder {

    Context context;

    public NotificationChannelBuilder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static NotificationChannelBuilder with(Context context) {
        return new NotificationChannelBuilder(context);
    }

    public void build() {
        // check if device support notification channels
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel dealsChannel = getDealsChannel();
            notificationManager.createNotificationChannel(dealsChannel.getNativeChannel(context));

            NotificationChannel feedbackChannel = getFeedbackChannel();
            notificationManager.createNotificationChannel(feedbackChannel.getNativeChannel(context));
        }
    }

    public NotificationChannel getDealsChannel() {
        String name = context.getString(R.string.notification_channel_deals);
        // The localized channel name is passed as both of the first two arguments, so that value
        // changes with the device language.
        NotificationChannel channel = new NotificationChannel(name, name, NotificationManager.IMPORTANCE_HIGH);
        // An android.resource URI names the raw sound by package name and resource id.
        channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.deal));
        return channel;
    }

    public NotificationChannel getFeedbackChannel() {
        String name = context.getString(R.string.notification_channel_feedback);
        NotificationChannel channel = new NotificationChannel(name, name, NotificationManager.IMPORTANCE_HIGH);
        channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.feedback));
        return channel;
    }
}
