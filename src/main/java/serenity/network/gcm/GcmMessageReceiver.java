/*
 * Handles incoming push intents on the IntentService worker thread and sorts each one by its Cloud
 * Messaging type into one of three hooks. Subclasses override the hooks; here only the
 * received-message hook does anything, writing a debug log.
 */
package serenity.network.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import serenity.R;
import serenity.logging.Log;

public class GcmMessageReceiver extends IntentService
{
    public static final String LOG_NAME = "GcmMessageReceiver";

    GoogleCloudMessaging gcm;
    protected Intent intent;

    public GcmMessageReceiver()
    {
        super(LOG_NAME);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        // Kept in a field so subclass hooks, which receive only the extras, can still read the
        // intent.
        this.intent = intent;
        gcm = GoogleCloudMessaging.getInstance(this);
        Bundle message = intent.getExtras();
        String messageType = gcm.getMessageType(intent);

        // Intents without extras, or with a type other than the three below, are dropped and no
        // hook is called.
        if (message != null && !message.isEmpty())
        {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType))
            {
                onMessageError(message);
            }
            else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType))
            {
               onMessageDeleted(message);
            }
            else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
            {
                onMessageReceived(message);
            }
        }
    }

    protected void onMessageError(Bundle message) {}

    protected void onMessageDeleted(Bundle message) {}

    protected void onMessageReceived(Bundle message)
    {
        Log.d(getString(R.string.log_tag), LOG_NAME + ": Message received");
    }
}
