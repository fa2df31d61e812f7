/*
 * Checks the feedback dialog's submit rules on a host that implements its callbacks. Submitting
 * without stars shows an error and does not call back, while a chosen star count and message are
 * reported to the host and the dialog stays open.
 */
package serenity.view.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import serenity.R;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.view.rating.StarRating;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedbackDialogTest {

    /**
     * The host receives the submission through FeedbackDialog.Callbacks and stores it for the
     * assertions.
     */
    public static class Host extends ActionBarActivity implements FeedbackDialog.Callbacks {
        /**
         * Integer rather than int, so null shows that onFeedbackSubmit was never called.
         */
        Integer rating;
        String message;

        @Override
        public void onFeedbackSubmit(FeedbackDialog dialog, int rating, String message) {
            this.rating = rating;
            this.message = message;
        }
    }

    @Test
    public void sendsTheChosenStarsAndMessageOnlyWhenOneIsGiven() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FeedbackDialog.create().show(host);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        // The positive button is pressed before any star is chosen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // No rating was reported, so the submission was refused.
        assertNull(host.rating);
        // The refusal is shown in the error view with the rating_incomplete text.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.error).getVisibility());
        assertEquals(host.getString(R.string.rating_incomplete), ((TextView) dialog.findViewById(R.id.error)).getText().toString());

        ((StarRating) dialog.findViewById(R.id.star_rating)).getStar(4).performClick();
        // getStar(4) above yields the rating_4 summary and later a rating of 4, so the star index
        // here equals the rating value.
        assertEquals(host.getString(R.string.rating_4), ((TextView) dialog.findViewById(R.id.rating_summary)).getText().toString());
        ((EditText) dialog.findViewById(R.id.new_message_text)).setText("Nice app");
        // With a rating and a message present, the positive button now reports both to the host.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(4, (int) host.rating);
        assertEquals("Nice app", host.message);
        // The dialog is still showing after a successful submit.
        assertTrue(dialog.isShowing());
    }
}
