// Stand-in for Google Analytics v4 for Android (com.google.android.gms:play-services-analytics,
// discontinued and not served by Maven Central): only the members this program calls.
package com.google.android.gms.analytics;

public interface ExceptionParser {

    String getDescription(String threadName, Throwable throwable);
}
