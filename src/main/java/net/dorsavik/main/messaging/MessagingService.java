/*
 * Extends the library messaging service for this app: it builds the app's notification channels,
 * turns each incoming push message into a displayed notification, and registers the device token
 * with the app's API. Before NotificationBuilder reads an incoming message's data map, the send
 * time is added to it, so the builder sees it as one more field.
 */
package net.dorsavik.main.messaging;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.RemoteMessage;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.model.loader.network.NetworkLoader;
import com.galdato.serenity4.notification.Notification;
import com.galdato.serenity4.notification.Notifier;

import java.util.Map;

import net.dorsavik.main.network.Api;
import net.dorsavik.main.notification.NotificationBuilder;
import net.dorsavik.main.notification.NotificationChannelBuilder;

public class MessagingService extends com.galdato.serenity4.messaging.MessagingService {

    // -------------------------------------------------------------------------------------------
    // Public Methods
    public static MessagingService get() {
        // Each call returns a new instance.
        return new MessagingService();
    }

    // -------------------------------------------------------------------------------------------
    // Protected Methods
    @Override
    protected void createNotificationChannels(@NonNull Context context) {
        NotificationChannelBuilder.with(context).build();
    }

    // -------------------------------------------------------------------------------------------
    // FirebaseMessagingService
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Map<String, String> data = remoteMessage.getData();
        // A field named sentTime sent with the message would be replaced by this value.
        data.put("sentTime", TimeConverter.get().raw(remoteMessage.getSentTime()));

        Notification notification =
                NotificationBuilder.with(getContext()).buildNotification(data);

        Notifier.with(getContext()).notify(notification);
    }

    // -------------------------------------------------------------------------------------------
    // MessagingService
    @Override
    public void sendTokenToApi(@NonNull Context context) {
        NetworkLoader loader = new NetworkLoader();
        loader.loadFromNetwork(
                Api.traveldeals.registerToken(getToken()),
                loader.onSuccess(response -> {
                    // Only a success status leads to onTokenRegistered. Any other status, or a
                    // failed request, leaves it uncalled, and no failure handler is given.
                    if (response.getStatus().isSuccess()) {
                        onTokenRegistered();
                    }
                })
        );
    }
}
