/*
 * Checks that the developer information dialog shows its text as the dialog's custom view and that
 * its two buttons behave differently. The neutral button opens the homepage in a custom tab and
 * leaves the dialog open; the positive button closes it.
 */
package com.galdato.serenity4.app.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.R;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.app.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DeveloperInformationDialogTest extends AppTest {

    @Test
    public void showsTheTextAndMoreOpensTheHomepageInACustomTabWithoutClosing() {
        MainActivity activity = launch().get();
        DeveloperInformationDialog.show(activity.getSupportFragmentManager());
        // The dialog is shown through a fragment transaction, so it exists only after the main
        // looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The text view is the first child of the dialog's custom panel.
        TextView text = (TextView) ((android.view.ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals(activity.getString(R.string.developer_information), text.getText().toString());

        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.developer_homepage), tab.getDataString());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        assertTrue(dialog.isShowing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dismissal also runs through the looper, so the test idles before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
