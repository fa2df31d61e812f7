// Stand-in for FirebaseMessaging of Firebase Cloud Messaging (com.google.firebase:firebase-messaging),
// whose token comes from Google's servers: only the members this program calls. It replaces the
// served class of that name; the rest of the served library stays as it is.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in: the token is made on this machine on the first request and kept for the process.
 */
public class FirebaseMessaging {

    static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    String token;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        if (token == null) token = "standin-" + UUID.randomUUID();
        return Tasks.forResult(token);
    }
}
