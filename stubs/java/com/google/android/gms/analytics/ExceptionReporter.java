// Stand-in for Google Analytics v4 for Android (com.google.android.gms:play-services-analytics,
// discontinued and not served by Maven Central): only the members this program calls.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in: reports an uncaught exception as an exception hit on the tracker, described by the
 * parser, then passes it on to the original handler.
 */
public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    Tracker tracker;
    Thread.UncaughtExceptionHandler originalHandler;
    ExceptionParser exceptionParser;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler originalHandler, Context context) {
        this.tracker = tracker;
        this.originalHandler = originalHandler;
    }

    public void setExceptionParser(ExceptionParser exceptionParser) {
        this.exceptionParser = exceptionParser;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String description = exceptionParser != null
                ? exceptionParser.getDescription(thread.getName(), throwable)
                : throwable.toString();
        java.util.Map<String, String> hit = new java.util.HashMap<>();
        hit.put("&t", "exception");
        hit.put("&exd", description);
        hit.put("&exf", "1");
        tracker.send(hit);
        if (originalHandler != null) {
            originalHandler.uncaughtException(thread, throwable);
        }
    }
}
