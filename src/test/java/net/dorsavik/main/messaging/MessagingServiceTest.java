/*
 * Checks that data messages handed to MessagingService post notifications, and that tapping them
 * opens the right screen. Deal messages go to the deals channel with a picture fetched from the
 * stub server. A rating request goes to the feedback channel and opens the rating dialog. Unknown
 * content types post nothing. Push token registration is retried after a failure, skipped after a
 * success, and repeated when the token changes. Every check polls with waitFor and reads the
 * request log and token store of the stub server held by AppTest.
 */
package net.dorsavik.main.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.R;
import net.dorsavik.main.app.MainActivity;
import net.dorsavik.main.deal.Deal;
import net.dorsavik.main.deal.detail.DealDetailFragment;
import net.dorsavik.main.network.Api;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MessagingServiceTest extends AppTest {

    /**
     * All notifications the service posts are read back from this manager through its Robolectric
     * shadow, by tag and id.
     */
    NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

    @Test
    public void dealMessagePostsTheDealWhoseTapOpensIt() {
        ActivityController<MainActivity> app = launch();
        String headline = "New York: Flug ab Frankfurt für 329 €";
        receive(Map.ofEntries(Map.entry("contentType", "deal3"), Map.entry("title", "New deal"),
                Map.entry("text", headline), Map.entry("id", "1007"), Map.entry("orderId", "5177"),
                Map.entry("time", "2025-06-20 15:32:00"), Map.entry("provider", "Flugbörse"),
                Map.entry("headline", headline), Map.entry("description", "Ein Angebot, das sich lohnt."),
                Map.entry("imageId", "img1007"), Map.entry("imageCount", "3"),
                Map.entry("webLink", "https://deals.example/de/1007"), Map.entry("providerLink", "de1007a")));

        // A deal notification is looked up by the deal id as its tag and id 100. The rating
        // request uses a null tag and id 200, so several deals can be posted side by side.
        Notification notification = notification("1007", 100);
        assertEquals(headline, notification.extras.getString(Notification.EXTRA_TEXT));
        // A non-null picture shows the big image was downloaded, and the next line checks it came
        // from the stub server at /images/<imageId>.jpg.
        assertNotNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertTrue(server.requests().contains("GET /images/img1007.jpg"));
        assertEquals(app.get().getString(R.string.notification_channel_deals), notification.getChannelId());
        // The channel's sound URI must end in the numeric id of R.raw.deal, so the channel is
        // bound to that raw resource by id.
        assertTrue(manager.getNotificationChannel(notification.getChannelId()).getSound().toString().endsWith("/" + R.raw.deal));

        // The running app gets the tap's intent as the system hands it on: paused, new intent, resumed.
        MainActivity activity = app.pause().newIntent(shadowOf(notification.contentIntent).getSavedIntent()).resume().get();
        // Opening the detail is asynchronous, so the test polls until the tab bar's active
        // fragment is the deal detail.
        waitFor(() -> activity.getTabBar().getActiveFragment() instanceof DealDetailFragment);
        // The opened deal travels as a Parceler-wrapped "deal" argument, and its id must match the
        // one in the message.
        Deal deal = Parcels.unwrap(activity.getTabBar().getActiveFragment().getArguments().getParcelable("deal"));
        assertEquals("1007", deal.getId());
    }

    @Test
    public void eachOfTwoDealNotificationsOpensItsOwnDeal() {
        ActivityController<MainActivity> app = launch();
        // Each notification is awaited before the next message is sent, so both are posted, under
        // tags "1021" and "1004" and the same id 100.
        for (String id : new String[] {"1021", "1004"}) {
            receive(Map.of("contentType", "deal3", "title", "New deal", "text", "Deal " + id, "id", id,
                    "headline", "Deal " + id, "provider", "Anbieter", "description", "Ein Angebot.", "imageId", "img" + id, "imageCount", "1"));
            notification(id, 100);
        }

        // Tapping the earlier notification after the later one was posted must still open 1021, so
        // the second post did not replace the first one's tap intent.
        MainActivity activity = app.pause().newIntent(shadowOf(notification("1021", 100).contentIntent).getSavedIntent()).resume().get();
        waitFor(() -> activity.getTabBar().getActiveFragment() instanceof DealDetailFragment);
        Deal deal = Parcels.unwrap(activity.getTabBar().getActiveFragment().getArguments().getParcelable("deal"));
        assertEquals("1021", deal.getId());
    }

    @Test
    public void ratingRequestMessagePostsOneWhoseTapOpensTheRatingDialog() {
        // The image here is a full URL built from image_host. The request check below only passes
        // if that host is the stub server.
        receive(Map.of("contentType", "ratingRequest", "title", "Do you like Travel Deals?", "text", "Rate us",
                "image", RuntimeEnvironment.getApplication().getString(R.string.image_host) + "images/rating.jpg"));

        Notification notification = notification(null, 200);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notification_channel_feedback), notification.getChannelId());
        assertTrue(server.requests().contains("GET /images/rating.jpg"));

        // Unlike the deal tests, this is a cold start: a fresh activity is built from the tap's
        // intent.
        Robolectric.buildActivity(MainActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar));
    }

    @Test
    public void unknownContentTypePostsNothing() throws Exception {
        receive(Map.of("contentType", "news", "title", "News", "text", "Nothing to show"));
        // An absence can't be polled for, so the test waits a fixed second for any background
        // work, drains the main looper, and then expects zero notifications.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void failedTokenRegistrationIsRetriedAtTheNextStartAndASuccessfulOneNotWithinTheDay() throws Exception {
        // With failures armed, the first launch makes one registration attempt and the server
        // stores no token.
        server.failNext(1000);
        launch();
        waitFor(() -> registrations() == 1);
        assertTrue(server.tokens(Api.uniqueId).isEmpty());

        // failNext(0) lets requests through again, so the second launch's retry stores exactly one
        // token.
        server.failNext(0);
        launch();
        waitFor(() -> server.tokens(Api.uniqueId).size() == 1);
        long registered = registrations();

        // A third launch after a success must send no further register request within the same
        // fixed wait.
        launch();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(registered, registrations());
        assertEquals(1, server.tokens(Api.uniqueId).size());
    }

    @Test
    public void aChangedTokenIsRegisteredAgain() {
        launch();
        waitFor(() -> server.tokens(Api.uniqueId).size() == 1);

        // A new service instance receives the token change. The server appends tokens per device
        // in order, so the new one sits at index 1.
        Robolectric.setupService(MessagingService.class).onNewToken("changed-token");
        waitFor(() -> server.tokens(Api.uniqueId).size() == 2);
        assertEquals("changed-token", server.tokens(Api.uniqueId).get(1));
    }

    long registrations() {
        // Counts every register POST, whether it failed or succeeded.
        return server.requests().stream().filter(r -> r.startsWith("POST /push/register")).count();
    }

    /** A data message reaching the app's messaging service, as the system hands it on. */
    static void receive(Map<String, String> data) {
        // Each message gets a freshly set up service instance. The builder needs a recipient
        // address, which the service does not check here.
        Robolectric.setupService(MessagingService.class)
                .onMessageReceived(new RemoteMessage.Builder("standin@fcm").setData(data).build());
    }

    /** The posted notification with this tag and id, once its images have loaded. */
    Notification notification(String tag, int id) {
        // Polls because the notification only appears after its images are fetched. A null tag
        // matches the untagged rating notification.
        waitFor(() -> shadowOf(manager).getNotification(tag, id) != null);
        return shadowOf(manager).getNotification(tag, id);
    }
}
