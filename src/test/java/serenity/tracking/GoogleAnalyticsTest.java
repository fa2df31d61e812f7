/*
 * Checks that the analytics singleton records screen views as hits and turns an uncaught exception
 * into an exception hit before handing it to the handler that was installed earlier. Global
 * handler and singleton state are saved and restored around the test.
 */
package serenity.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import net.dorsavik.main.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GoogleAnalyticsTest extends AppTest {

    @Test
    public void tracksScreensAndReportsUncaughtExceptionsBeforePassingThemOn() {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] passedOn = {null};
        // This recording handler stands in for the earlier default handler that analytics is
        // expected to chain to.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> passedOn[0] = throwable);
        // Clearing the singleton forces getInstance to build a new instance, which then takes over
        // the default handler installed just above.
        GoogleAnalytics.instance = null;
        try {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication());
            analytics.trackScreen("DealList");
            RuntimeException crash = new RuntimeException("boom", new IllegalStateException("cause"));
            // This calls whatever default handler is current; the assertions below require it to
            // be the one analytics installed.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            List<Map<String, String>> hits = analytics.tracker.getHits();
            assertEquals("screenview", hits.get(0).get("&t"));
            assertEquals("DealList", hits.get(0).get("&cd"));
            assertEquals("exception", hits.get(1).get("&t"));
            // The exception description must contain the exception text and a "Caused by: "
            // section for the nested cause.
            assertTrue(hits.get(1).get("&exd").contains("Exception: boom"));
            assertTrue(hits.get(1).get("&exd").contains("Caused by: "));
            // The very same throwable must reach the earlier handler, so the crash is still passed
            // on after tracking.
            assertSame(crash, passedOn[0]);
        } finally {
            // Restoring the handler and the singleton keeps other tests from inheriting this
            // state.
            Thread.setDefaultUncaughtExceptionHandler(previous);
            GoogleAnalytics.instance = null;
        }
    }
}
