/*
 * Drives the log viewer through MainActivity under Robolectric. openLogList waits for the app's
 * own startup logging, empties LogStore and resets its limit, logs the given messages under the
 * tag "Caller", opens the viewer through Navigator and waits until the list shows exactly that
 * many rows. The tests then read rows through list and message, and check several behaviours: the
 * count label as "entries / limit", sharing a row's timestamped text by tapping it, clearing after
 * a confirm dialog, and dropping the oldest entries when a lower limit is typed.
 */
package com.galdato.serenity4.app.log.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.navigation.Navigator;

import java.time.Duration;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.app.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class LogListFragmentTest extends AppTest {

    MainActivity openLogList(String... messages) {
        MainActivity activity = launch().get();
        // What the app logs by itself while it starts settles first: its list and the push token.
        waitForDeals(activity);
        // Waiting for this message keeps it from arriving after the clear below, where it would
        // add an unexpected row to the counts.
        waitFor(() -> LogStore.getInstance().getLogItemList().stream().anyMatch(item -> item.getMessage().equals("Token successfully registered")));
        // LogStore is a single shared instance, so its limit is reset along with its entries; the
        // tests expect the default to show as 1,000.
        LogStore.getInstance().clear().setLimit(LogStore.DEFAULT_LIMIT);
        for (String message : messages) LogStore.i("Caller", message);
        Navigator navigator = Navigator.get();
        navigator.openLogList(navigator.getFragmentManager(activity));
        waitFor(() -> {
            // Idling inside the condition moves the looper clock forward on each poll, so the loop
            // ends only once the rows are laid out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the opening animation
            return list(activity) != null && list(activity).getChildCount() == messages.length;
        });
        return activity;
    }

    /** The log viewer's list, not the Home list beneath it. */
    static RecyclerView list(MainActivity activity) {
        Fragment active = activity.getTabBar().getActiveFragment();
        // Gives null while another fragment is active or the viewer's view is not created yet,
        // which lets the wait in openLogList keep polling instead of failing.
        return active instanceof LogListFragment && active.getView() != null ? active.getView().findViewById(R.id.recycler_list) : null;
    }

    static String message(MainActivity activity, int row) {
        // Reads the laid-out child at that index; after logging "first" and "second", row 1 holds
        // "second", so rows follow logging order.
        return ((TextView) list(activity).getChildAt(row).findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void loggedEntriesAppearAreSharedAndClearEmptiesTheListAfterConfirm() {
        MainActivity activity = openLogList("first", "second");
        assertEquals("second", message(activity, 1));
        assertEquals("2 / 1,000", ((TextView) activity.findViewById(R.id.count)).getText().toString());

        // A tap starts a chooser whose wrapped intent carries the entry as a yyyy-MM-dd HH:mm:ss
        // time, " | ", the tag, ": " and the message.
        list(activity).getChildAt(0).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\| Caller: first"));

        // The clear asks first: the list only empties once the dialog's positive button is
        // clicked.
        activity.findViewById(R.id.clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list(activity).getChildCount() == 0);
        assertEquals("0 / 1,000", ((TextView) activity.findViewById(R.id.count)).getText().toString());
    }

    @Test
    public void aLowerLimitTypedInDropsTheOldestEntries() {
        MainActivity activity = openLogList("first", "second", "third");

        activity.findViewById(R.id.count).performClick();
        EditText limit = activity.findViewById(R.id.limit);
        // An emptied limit keeps the last one: nothing is dropped.
        limit.setText("");
        limit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Idling lets any pending list update run, so the unchanged count of 3 is not just a view
        // that has not caught up yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list(activity).getChildCount());
        assertEquals("3 / 1,000", ((TextView) activity.findViewById(R.id.count)).getText().toString());

        activity.findViewById(R.id.count).performClick();
        limit.setText("2");
        limit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A limit of 2 over first, second and third drops the oldest entry, so "second" moves to
        // row 0 and the label reads 2 / 2.
        waitFor(() -> list(activity).getChildCount() == 2);
        assertEquals("second", message(activity, 0));
        assertEquals("2 / 2", ((TextView) activity.findViewById(R.id.count)).getText().toString());
        // The new limit also holds for later entries: logging "fourth" drops "second", leaving
        // "third" and "fourth".
        LogStore.i("Caller", "fourth");
        waitFor(() -> "fourth".equals(message(activity, 1)));
        assertEquals("third", message(activity, 0));
    }
}
