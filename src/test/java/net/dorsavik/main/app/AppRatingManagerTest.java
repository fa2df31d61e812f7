/*
 * Drives the rating dialog of AppRatingManager through two outcomes; rate opens it, sets the stars
 * and confirms. Each test then polls the server until it has recorded one disable of the rating
 * request for this device. Three stars start a feedback mail whose text begins with the rating.
 * Five stars show a thanks message, and after PLAY_STORE_RATING_REQUEST_DELAY seconds an offer
 * whose confirm opens the store page.
 */
package net.dorsavik.main.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.R;
import net.dorsavik.main.network.Api;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AppRatingManagerTest extends AppTest {

    @Test
    public void belowFourStarsOpensTheMailWithTheStarsAfterTheRequestIsDisabled() {
        MainActivity activity = rate(3);
        waitFor(() -> server.ratingRequestDisables(Api.uniqueId) == 1);

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.feedback_mail_recipient), mail.getDataString());
        // The mail text opens with the star count set on the bar, here 3.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("I rated the app with 3 stars."));
    }

    @Test
    public void fiveStarsThankAndThenOfferTheStorePage() {
        MainActivity activity = rate(5);
        waitFor(() -> server.ratingRequestDisables(Api.uniqueId) == 1);
        assertEquals(activity.getString(R.string.rating_success_message), message(dialog()));

        // The delay constant is used as seconds; after that long the store offer has replaced the
        // thanks message as the latest dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AppRatingManager.PLAY_STORE_RATING_REQUEST_DELAY));
        assertEquals(activity.getString(R.string.play_store_rating_request_message), message(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getString(com.galdato.serenity4.R.string.package_name), store.getDataString());
    }

    /** Opens the rating dialog as a tap on the rating notification does, and sends the stars. */
    MainActivity rate(int stars) {
        MainActivity activity = launch().get();
        // Clears what the launch started, so the next started activity read belongs to the rating.
        shadowOf(activity).clearNextStartedActivities();
        AppRatingManager.get().showRatingDialog(activity);
        ((RatingBar) dialog().findViewById(R.id.rating_bar)).setRating(stars);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the confirm click before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Looked up on each call, since a newer dialog can replace the rating dialog as the latest.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
