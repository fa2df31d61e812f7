/*
 * Robolectric tests of the library's dialogs. Each dialog is shown from the launched main activity
 * and read back as ShadowDialog's latest dialog. The tests check that choice dialogs report the
 * picked item or the checked positions, and that yes/no dialogs call only the pressed button's
 * listener. They also check that the error dialog keeps a single dialog open and logs each error
 * it shows, that load and progress dialogs respect their delay and can be shown again after back
 * closes them, and that the number picker maps steps to numbers. Showing and closing often wait on
 * the main looper, so idle runs before state is read.
 */
package com.galdato.serenity4.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.dialog.choice.Choice;
import com.galdato.serenity4.app.log.store.LogItem;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.view.form.NumberPickerDialog;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.app.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DialogsTest extends AppTest {

    /** A caller's choice. */
    static class Option implements Choice {
        final String key;
        Option(String key) { this.key = key; }
        public int getIcon() { return 0; }
        public String getKey() { return key; }
        /**
         * Labels differ from keys, so the test can tell the shown text from the returned choice.
         */
        public String getLabel() { return "Label " + key; }
        public boolean hasIcon() { return false; }
    }

    /**
     * The dialog created most recently, cast to AppCompat's AlertDialog.
     */
    static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aChoicePickedInTheSingleChoiceDialogReachesItsListener() {
        MainActivity activity = launch().get();
        List<Choice> choices = new ArrayList<>(List.of(new Option("a"), new Option("b"), new Option("c")));
        Choice[] picked = {null};

        com.galdato.serenity4.app.dialog.choice.SingleChoiceDialog
                .create("Sort", choices, new Option("b"))
                .setListener(choice -> picked[0] = choice)
                .show(activity.getSupportFragmentManager());
        // The rows are laid out later, so the test waits until the recycler holds all three.
        waitFor(() -> latest() != null && ((RecyclerView) latest().findViewById(R.id.recycler_list)).getChildCount() == 3);
        RecyclerView rows = latest().findViewById(R.id.recycler_list);
        assertEquals("Label c", ((TextView) rows.getChildAt(2).findViewById(R.id.label)).getText().toString());
        // The preselection is a new Option "b", not the list's instance, yet row 1 is checked.
        // Option does not override equals, so the match does not rest on object identity.
        assertTrue(((RadioButton) rows.getChildAt(1).findViewById(R.id.radio_button)).isChecked());
        assertFalse(((RadioButton) rows.getChildAt(0).findViewById(R.id.radio_button)).isChecked());

        // Tapping row c hands that choice to the listener and closes the dialog.
        rows.getChildAt(2).performClick();
        idle();
        assertEquals("c", picked[0].getKey());
        assertFalse(latest().isShowing());
    }

    @Test
    public void listDialogsReportTheTappedAndTheCheckedPositions() {
        MainActivity activity = launch().get();
        int[] tapped = {-1};
        // Items x, y and z, with y (index 1) checked at the start; the listener receives the
        // tapped index.
        SingleChoiceDialog.create("One").setItems(new ArrayList<>(List.of("x", "y", "z")), 1, position -> tapped[0] = position)
                .show(activity.getSupportFragmentManager());
        idle();
        ListView list = latest().getListView();
        assertEquals(1, list.getCheckedItemPosition());
        list.performItemClick(list.getChildAt(2), 2, 2);
        idle();
        assertEquals(2, tapped[0]);
        assertFalse(latest().isShowing());

        List<List<Integer>> finished = new ArrayList<>();
        MultipleChoiceDialog.create("Many").addItem("x", true).addItem("y", false).addItem("z", false)
                .setOnFinishListener(finished::add).show(activity.getSupportFragmentManager());
        idle();
        list = latest().getListView();
        list.performItemClick(list.getChildAt(2), 2, 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // x starts checked. Tapping z checks it and tapping x unchecks it, so the finish listener
        // receives the single list [2].
        assertEquals(List.of(List.of(2)), finished);
    }

    @Test
    public void yesNoDialogsCallOnlyTheListenerOfThePressedButton() {
        MainActivity activity = launch().get();
        List<String> calls = new ArrayList<>();
        ConfirmDialog.show(activity, R.string.log_confirm_clear_title, R.string.log_confirm_clear_question, () -> calls.add("confirmed"));
        latest().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        DecisionDialog.show(activity, R.string.log_confirm_clear_title, R.string.log_confirm_clear_question, () -> calls.add("yes"), () -> calls.add("no"));
        latest().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling the confirm dialog does not run its action, and the decision dialog's
        // negative button runs only the "no" action, so calls holds just "no".
        assertEquals(List.of("no"), calls);

        // A forced OK dialog ignores back and stays shown.
        AlertDialog forced = OkDialog.force(activity, R.string.log_confirm_clear_question);
        forced.onBackPressed();
        assertTrue(forced.isShowing());
    }

    @Test
    public void anErrorDialogShowsOneErrorAtATimeAndLogsIt() {
        MainActivity activity = launch().get();
        // The log store is shared, so it is cleared first and errorLog sees only this test's
        // entries.
        LogStore.getInstance().clear();
        ErrorDialog errorDialog = ErrorDialog.with(activity).show("Title", "first");
        AlertDialog first = latest();
        errorDialog.show("Title", "second");
        // While the first error is still open, a second one is neither shown nor logged.
        assertEquals(first, latest());
        assertEquals(List.of("first"), errorLog());

        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        errorDialog.show(null, "third");
        // Once the first dialog is closed, a new dialog appears even with a null title, and its
        // message is logged.
        assertTrue(latest() != first && latest().isShowing());
        assertEquals(List.of("first", "third"), errorLog());
    }

    /**
     * Messages in the shared log store tagged ErrorDialog, in the store's order.
     */
    static List<String> errorLog() {
        List<String> messages = new ArrayList<>();
        for (LogItem item : LogStore.getInstance().getLogItemList()) {
            if (item.getTag().equals("ErrorDialog")) messages.add(item.getMessage());
        }
        return messages;
    }

    @Test
    public void aLoadDialogAppearsOnlyAfterItsDelayAndAProgressDialogShowsItsValues() {
        MainActivity activity = launch().get();
        LoadDialog early = LoadDialog.with(activity, activity).showDelayed();
        ShadowLooper.idleMainLooper(LoadDialog.DEFAULT_DELAY / 2, TimeUnit.MILLISECONDS);
        early.hide();
        ShadowLooper.idleMainLooper(LoadDialog.DEFAULT_DELAY, TimeUnit.MILLISECONDS);
        // Hidden at half its delay, the load dialog is never created, even after a full further
        // delay.
        assertNull(ShadowDialog.getLatestDialog());

        LoadDialog load = LoadDialog.with(activity, activity).showDelayed();
        // After the full delay the dialog is showing, and a message set afterwards reaches its
        // view.
        ShadowLooper.idleMainLooper(LoadDialog.DEFAULT_DELAY, TimeUnit.MILLISECONDS);
        load.setMessage("Loading deals");
        assertTrue(load.isVisible() && latest().isShowing());
        assertEquals("Loading deals", ((TextView) latest().findViewById(R.id.message)).getText().toString());
        load.hide();
        assertFalse(latest().isShowing());

        // The setters chain on the object that show returns; the values are read after a second of
        // looper time.
        ProgressDialog progress = ProgressDialog.with(activity).show().setMessage("Uploading").setProgress(40);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Uploading", ((TextView) latest().findViewById(R.id.message)).getText().toString());
        assertEquals(40, ((ProgressBar) latest().findViewById(R.id.progress_bar)).getProgress());
        progress.hide();
        assertFalse(latest().isShowing());
    }

    @Test
    public void loadAndProgressDialogsClosedWithBackShowAgain() {
        MainActivity activity = launch().get();
        LoadDialog load = LoadDialog.with(activity).show();
        AlertDialog closed = latest();
        // Back closes the dialog without going through LoadDialog's hide; show must then open a
        // new dialog instead of the closed one.
        closed.onBackPressed();
        idle();
        load.show();
        assertTrue(latest() != closed && latest().isShowing());
        // Calling hide and then show at once leaves the dialog visible after the looper runs.
        load.hide().show();
        idle();
        assertTrue(load.isVisible());

        ProgressDialog progress = ProgressDialog.with(activity).show();
        closed = latest();
        // The same back-then-show check for the progress dialog.
        closed.onBackPressed();
        idle();
        progress.show();
        assertTrue(latest() != closed && latest().isShowing());
    }

    @Test
    public void theNumberPickerOffersTheStepsAndReturnsThePickedNumber() {
        MainActivity activity = launch().get();
        int[] number = {0};
        // The arguments are the title, the start value 3, the range 1 to 9 in steps of 2, a label
        // in which %number% is replaced, and the listener.
        NumberPickerDialog.show(activity, "Stars", 3, 1, 9, 2, "%number% stars", n -> number[0] = n);
        NumberPicker picker = (NumberPicker) ((android.view.ViewGroup) latest().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals(List.of("1 stars", "3 stars", "5 stars", "7 stars", "9 stars"), List.of(picker.getDisplayedValues()));
        // The picker works with indices: 3 is index 1 of 1, 3, 5, 7, 9.
        assertEquals(1, picker.getValue());
        // Index 3 maps to 7, which the positive button passes to the listener.
        picker.setValue(3);
        latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(7, number[0]);
    }
}
