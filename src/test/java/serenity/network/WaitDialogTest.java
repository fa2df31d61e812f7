/*
 * Drives the main looper by hand to check three things about a wait dialog: it appears only after
 * its delay, its message switches after a longer wait, and dismissing it hides it and clears the
 * static visibility flag.
 */
package serenity.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import serenity.R;
import serenity.layout.actionbar.ActionBarActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WaitDialogTest {

    @Test
    public void showsAfterTheDelayChangesItsMessageAndIsGoneOnDismiss() {
        ActionBarActivity activity = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
        // The argument 2 gives a two-second delay, as the timing below shows: nothing appears at
        // 1900 ms, and the dialog exists at 1900 + 100 = 2000 ms.
        WaitDialog waitDialog = WaitDialog.create(2);
        waitDialog.register(activity);
        // A second, default wait dialog is registered on the same activity; the assertions only
        // inspect the latest dialog.
        WaitDialog.create().register(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.network_wait_message), shadowOf(dialog).getMessage().toString());
        // Eight more seconds of idling must replace the first message with the first alternative
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(activity.getString(R.string.network_wait_message_alternative_1), shadowOf(dialog).getMessage().toString());

        // Dismissing through the first handle must both hide the shown dialog and reset
        // isDialogIsVisible once the looper has run.
        waitDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(WaitDialog.isDialogIsVisible());
    }
}
