/*
 * Launches the app, taps the first Home row and then the hotels button in the dialog it opens, and
 * checks that a view intent for the hotels partner link was started.
 */
package net.dorsavik.main.affiliate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.R;
import net.dorsavik.main.app.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AffiliatesDialogTest extends AppTest {

    @Test
    public void affiliatesRowOpensDialogWhoseButtonOpensItsLink() {
        MainActivity activity = launch().get();
        // The list is looked up anew on each poll, since it may be null until Home is shown.
        waitFor(() -> list(activity) != null && list(activity).getChildCount() > 0);

        list(activity).getChildAt(0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.hotels).performClick();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://tracked-links.example/partner-hotels", intent.getDataString());
    }

    /**
     * Returns null while the activity shows no recycler_list.
     */
    static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.recycler_list);
    }
}
