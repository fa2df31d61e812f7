// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform,
// not served by Maven Central): only the members this program calls.
package com.google.android.ump;

/**
 * Stand-in: never produced, as the stand-in consent update and form do not fail.
 */
public class FormError {

    String message;

    public String getMessage() {
        return message;
    }
}
