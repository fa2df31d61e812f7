/*
 * Checks the explanation shown before asking for the notification permission. The package manager
 * is set to report that a rationale should be shown, as after a refusal. On a plain launch the
 * explanation appears and its confirm requests POST_NOTIFICATIONS. After a recreation while it
 * shows, exactly one explanation is showing, and its confirm requests the permission from the new
 * activity.
 */
package net.dorsavik.main.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class NotificationPermissionTest extends AppTest {

    @Test
    public void startAfterARefusalExplainsBeforeAskingAgain() {
        // Robolectric's package manager then answers the rationale query with true for this
        // permission, as after a refusal.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        MainActivity activity = launch().get();

        // The explanation is shown during launch, so it is the latest dialog without any wait.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(com.galdato.serenity4.R.string.notification_permission_explanation),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the posted request before it is read from the activity's shadow.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aRotationWhileTheExplanationShowsLeavesOneExplanationThatAsks() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        ActivityController<MainActivity> controller = launch();
        controller.recreate();
        // Idling lets the recreated activity show its dialogs before they are counted.
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity activity = controller.get();
        List<Dialog> showing = new ArrayList<>();
        // getShownDialogs lists every dialog shown in the test, including the first activity's, so
        // only those still showing are counted; one means the old dialog closed and no second was
        // added.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) showing.add(dialog);
        }
        assertEquals(1, showing.size());
        AlertDialog dialog = (AlertDialog) showing.get(0);
        assertEquals(activity.getString(com.galdato.serenity4.R.string.notification_permission_explanation),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The request is read from the recreated activity, so the dialog that remains belongs to
        // it.
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
