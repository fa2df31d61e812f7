// Stand-in for Google Cloud Messaging (com.google.android.gms:play-services-gcm, discontinued and
// not served by Maven Central): only the members this program calls.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in: reads the message type of a received message intent the way GCM delivered it, in the
 * "message_type" extra, where a missing type means a plain message.
 */
public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    /**
     * Stand-in: the registration id of Google's servers is made on this machine.
     */
    public String register(String senderId) {
        return "standin-" + senderId + "-" + UUID.randomUUID();
    }

    public String getMessageType(Intent intent) {
        String messageType = intent.getStringExtra("message_type");
        return messageType != null ? messageType : MESSAGE_TYPE_MESSAGE;
    }
}
