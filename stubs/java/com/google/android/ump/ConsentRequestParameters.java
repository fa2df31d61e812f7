// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform,
// not served by Maven Central): only the members this program calls.
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
