package serenity.c3;

import android.content.Context;

/**
 * Sends a pong through the C3Api.
 *
 */
public class C3Pong {

    /**
     * Sends pong.
     *
     * @param context
     */
    public void run (Context context) {
        // A new C3Api is built on every run. Nothing is kept between calls.
        C3Api api = new C3Api (context);
        api.sendPong();
    }

}
