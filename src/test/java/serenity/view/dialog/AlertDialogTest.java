/*
 * Checks the app's alert dialog wrapper on a host activity. It verifies that an identical message
 * is shown once while visible, that the positive button's result code reaches onActivityResult,
 * and that a show attempted after the state was saved does not display until the activity is
 * resumed.
 */
package serenity.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import serenity.layout.actionbar.ActionBarActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlertDialogTest {

    /**
     * The host records the result code that the dialog delivers through onActivityResult.
     */
    public static class Host extends ActionBarActivity {
        int resultCode;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            this.resultCode = resultCode;
        }
    }

    @Test
    public void showsAMessageOnceUntilDismissedAndHandsTheButtonResultToTheActivity() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AlertDialog dialog = AlertDialog.create("Title", "Same message");
        // 7 is the result code that a positive click must deliver to the host.
        dialog.setPositiveButton(android.R.string.ok, 7);
        dialog.show(host);
        // A second dialog with the same message, this time without a title, is requested while the
        // first is pending.
        AlertDialog.create("Same message").show(host);
        shadowOf(Looper.getMainLooper()).idle();
        // Only one dialog is shown for the two identical requests.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        android.app.AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Same message", shadowOf(shown).getMessage().toString());
        // Clicking the positive button must close the dialog and report 7 to the host.
        shown.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
        assertEquals(7, host.resultCode);

        // After dismissal the same message may be shown again; getShownDialogs counts every dialog
        // ever shown, hence 2.
        AlertDialog.create("Same message").show(host);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void showsAMessageLaterThatCouldNotBeShownAfterTheStateWasSaved() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        // Pausing, saving state and stopping leaves the activity in a state where this show call
        // displays nothing.
        controller.pause().saveInstanceState(new Bundle()).stop();
        AlertDialog.create("Deal expired").show(controller.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // After start and resume, a second request with the same message is made.
        controller.start().resume();
        AlertDialog.create("Deal expired").show(controller.get());
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one dialog results, so the earlier request and this one do not show the message
        // twice.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("Deal expired", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
