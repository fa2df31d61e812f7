/*
 * Checks that the receiver routes each incoming intent to one hook according to its message_type
 * extra, using a subclass that logs every hook call into a string.
 */
package serenity.network.gcm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GcmMessageReceiverTest {

    /**
     * It is public and static so Robolectric can create it as a service through its no-argument
     * constructor.
     */
    public static class Receiver extends GcmMessageReceiver {
        /**
         * Each hook appends a token and a space, so the final string records both the order and
         * the number of calls.
         */
        String calls = "";

        @Override
        protected void onMessageReceived(Bundle message) {
            calls += "message:" + message.getString("text") + " ";
        }

        @Override
        protected void onMessageDeleted(Bundle message) {
            calls += "deleted ";
        }

        @Override
        protected void onMessageError(Bundle message) {
            calls += "error ";
        }
    }

    @Test
    public void handsEachMessageTypeToItsHook() {
        Receiver receiver = Robolectric.buildService(Receiver.class).create().get();
        // onHandleIntent is called directly; an intent with text but no message_type counts as a
        // normal message.
        receiver.onHandleIntent(new Intent().putExtra("text", "hello"));
        receiver.onHandleIntent(new Intent().putExtra("message_type", "deleted_messages"));
        receiver.onHandleIntent(new Intent().putExtra("message_type", "send_error"));
        // An intent without extras adds nothing to calls, as the expected string ends after "error
        // ".
        receiver.onHandleIntent(new Intent());
        assertEquals("message:hello deleted error ", receiver.calls);
    }
}
