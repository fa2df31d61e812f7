/*
 * Drives the library's views inside a running MainActivity under Robolectric, with taps, typed
 * text, dialog choices and scrolls, and checks that each reaches the listener the test installed
 * or changes what the view shows. Listeners append what they receive to the shared calls list, and
 * each test compares that list in order with what it expects. attach puts a view into the activity
 * full-size and then calls settle, which runs the main looper's pending and delayed work so
 * layout, dialogs and fragment transactions have happened before any assertion. The nested Rows
 * adapter lets one list mix the library's header and action rows with plain numbered rows.
 */
package com.galdato.serenity4.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.galdato.serenity4.R;
import com.galdato.serenity4.model.Identifiable;
import com.galdato.serenity4.navigation.tabbar.TabBarBadge;
import com.galdato.serenity4.view.actionbar.Action;
import com.galdato.serenity4.view.actionbar.ActionBar;
import com.galdato.serenity4.view.actionbar.ActionList;
import com.galdato.serenity4.view.actionbar.ActionListViewHolder;
import com.galdato.serenity4.view.form.DatePickerField;
import com.galdato.serenity4.view.form.NumberEditText;
import com.galdato.serenity4.view.header.action.ActionHeaderItem;
import com.galdato.serenity4.view.header.action.ActionHeaderViewHolder;
import com.galdato.serenity4.view.header.action.OnActionHeaderClickListener;
import com.galdato.serenity4.view.header.simple.SimpleHeaderItem;
import com.galdato.serenity4.view.header.simple.SimpleHeaderViewHolder;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.list.ScrollDownButton;
import com.galdato.serenity4.view.list.ScrollUpButton;
import com.galdato.serenity4.view.navigation.NavigationButton;
import com.galdato.serenity4.view.search.SearchView;
import com.galdato.serenity4.view.settings.SwitchSetting;
import com.galdato.serenity4.view.settings.SwitchSettingView;
import com.galdato.serenity4.view.sort.SortOption;
import com.galdato.serenity4.view.sort.SortView;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.app.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** L10: the library's views built by a caller inside the running app. */
public class ViewsTest extends AppTest {

    /**
     * Launched anew in start before every test, so no view or dialog carries over between tests.
     */
    MainActivity activity;
    /**
     * JUnit builds a new test instance per test method, so each test begins with an empty list.
     */
    List<Object> calls = new ArrayList<>();

    @Before
    public void start() {
        activity = launch().get();
    }

    <V extends View> V attach(V view) {
        // -1 is MATCH_PARENT for both width and height, so the view gets the whole content area
        // and lists have a real height to scroll in.
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        settle();
        return view;
    }

    /**
     * Robolectric's main looper is paused, so posted and delayed work only runs when the test
     * advances it; one second of fake time covers the delays of dialogs, scrolls and row removals
     * in these tests.
     */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Rows of the library's view holders, and plain numbered rows for the rest. */
    static class Rows extends RecyclerView.Adapter<Object> {
        @Override
        public int getItemViewType(int position) {
            // Any item that is not one of the three library item types gets type 0, which
            // onCreateViewHolder's default branch turns into a plain numbered row.
            Object item = getItem(position);
            return item instanceof SimpleHeaderItem ? SimpleHeaderViewHolder.VIEW_TYPE
                    : item instanceof ActionHeaderItem ? ActionHeaderViewHolder.VIEW_TYPE
                    : item instanceof ActionList ? ActionListViewHolder.VIEW_TYPE : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each layout is inflated with attachToRoot false because the list attaches item views
            // itself.
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case SimpleHeaderViewHolder.VIEW_TYPE:
                    return new SimpleHeaderViewHolder(inflater.inflate(R.layout.simple_header, parent, false), this);
                case ActionHeaderViewHolder.VIEW_TYPE:
                    return new ActionHeaderViewHolder(inflater.inflate(R.layout.action_header, parent, false), this);
                case ActionListViewHolder.VIEW_TYPE:
                    return new ActionListViewHolder(inflater.inflate(R.layout.action_list, parent, false), this);
                default:
                    // A fixed 200 px height makes 40 rows about 8000 px tall, far more than the
                    // screen, so the scroll tests have something to scroll.
                    TextView row = new TextView(parent.getContext());
                    row.setHeight(200);
                    return new RecyclerView.ViewHolder<Object>(row, this) {
                        public void bind(Object item) {
                            // The cast means only Identifiable items may fall through to type 0;
                            // the scroll test's items carry ids 1 to 40, so position 0 shows "1".
                            row.setText(String.valueOf(((Identifiable) item).getId()));
                        }
                    };
            }
        }
    }

    @Test
    public void actionBarAndNavigationButtonReachTheirListeners() {
        ActionBar bar = new ActionBar(activity);
        bar.addAction(R.drawable.edit_black, "Edit", v -> calls.add("edit"));
        bar.addAction(R.drawable.sort_black, R.string.cancel, v -> calls.add("cancel"));
        NavigationButton button = new NavigationButton(activity, "Deals", 12345, v -> calls.add("deals"));

        ((ViewGroup) bar.getChildAt(0)).getChildAt(1).findViewById(R.id.action).performClick();
        button.performClick();

        // Only the second action was clicked, so "edit" must be absent; the button's own listener
        // follows.
        assertEquals(Arrays.asList("cancel", "deals"), calls);
        assertEquals("Cancel", ((TextView) ((ViewGroup) bar.getChildAt(0)).getChildAt(1).findViewById(R.id.title)).getText().toString());
        // The count is shown with a grouping separator, so 12345 becomes "12,345" in the test's
        // locale.
        assertEquals("12,345", ((TextView) button.findViewById(R.id.value)).getText().toString());
        button.setValue(NavigationButton.UNSET_VALUE);
        assertEquals("", ((TextView) button.findViewById(R.id.value)).getText().toString());
        bar.clear();
        // clear drops every action added above, including the one given by string resource.
        assertTrue(bar.isEmpty());
    }

    @Test
    public void sortViewTakesTheOptionChosenInItsDialog() {
        // The second option passes 0 as its icon; the first option is the one the label shows
        // before any choice.
        List<SortOption> options = new ArrayList<>(Arrays.asList(new SortOption("new", "Newest", R.drawable.sort_black),
                new SortOption("price", "Price", 0)));
        SortView sortView = attach(new SortView(activity, options));
        sortView.setSortOptionList(activity.getSupportFragmentManager(), "Sort", options, calls::add);
        assertEquals("Newest", ((TextView) sortView.findViewById(R.id.label)).getText().toString());

        // The tap shows a dialog fragment under the tag looked up below; settle runs the fragment
        // transaction so the dialog and its list exist.
        sortView.findViewById(R.id.layout).performClick();
        settle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SingleChoiceDialog");
        RecyclerView list = dialog.getDialog().findViewById(R.id.recycler_list);
        // Position 1 is the "Price" option; settle lets the dialog's dismissal commit, which is
        // why the tag lookup then returns null.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();

        // The listener receives the SortOption object itself, not its key or label.
        assertEquals(Arrays.asList(options.get(1)), calls);
        assertEquals("Price", ((TextView) sortView.findViewById(R.id.label)).getText().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SingleChoiceDialog"));
    }

    @Test
    public void searchViewReportsChangesSubmitsAndClearsOnItsCancelIcon() {
        FrameLayout frame = new FrameLayout(activity);
        // The 300 px padding shifts the search view right, so coordinates within the frame and
        // within the query field differ by at least that much.
        frame.setPadding(300, 0, 0, 0);
        SearchView searchView = new SearchView(activity);
        frame.addView(searchView);
        attach(frame);
        searchView.setOnQueryChangeListener(calls::add);
        searchView.setOnQuerySubmitListener(query -> calls.add("submit " + query));
        EditText query = searchView.findViewById(R.id.query);

        searchView.setQuery("rome");
        // The search action on the keyboard submits the current text to the submit listener.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Sent straight to the field, the event's x is close to its right end, where the end
        // compound drawable sits, and the lift there clears the query.
        query.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, query.getRight() - 2, 10, 0));

        // The clear shows up as two change reports, first the empty string and then null, after
        // the change and the submit for "rome".
        assertEquals(Arrays.asList("rome", "submit rome", "", null), calls);
        assertEquals("", searchView.getQuery());

        // A tap on the text near its right end, 300 px from the screen's left edge, keeps the query.
        searchView.setQuery("paris");
        // The sum takes the field as starting right at the frame's padding: 300 plus the field's
        // width gives its right end in frame coordinates, and subtracting the end drawable's width
        // and 40 more puts the tap 40 px left of the icon, for example 300 + 1000 − 48 − 40 =
        // 1212.
        float x = 300 + query.getWidth() - query.getCompoundDrawables()[2].getBounds().width() - 40;
        // Both events go through the frame, so normal dispatch offsets them into the field's
        // coordinates, unlike the direct dispatch above.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals("paris", searchView.getQuery());
    }

    @Test
    public void switchSettingReportsOnlyTheUsersToggle() {
        SwitchSettingView view = new SwitchSettingView(activity);
        // Records the new checked state each time the setting reports a change.
        android.widget.CompoundButton.OnCheckedChangeListener listener = (button, checked) -> calls.add(checked);
        SwitchSetting setting = new SwitchSetting("Push", "New deals", false);
        setting.setListener(listener);
        view.update(setting);

        // A tap on the whole row, not just the switch, flips it from false to true and reports
        // true.
        view.findViewById(R.id.layout).performClick();
        assertEquals(Arrays.asList(true), calls);
        assertTrue(view.isChecked());

        setting.setChecked(false);
        view.update(setting);
        // That calls still holds only the first true shows setChecked with false as its second
        // argument changes the state without reporting it.
        view.setChecked(true, false);
        view.setEnabled(false);
        // Once disabled, a tap neither toggles the switch nor reports, and the inner switch found
        // by its tag is disabled too.
        view.findViewById(R.id.layout).performClick();
        assertEquals(Arrays.asList(true), calls);
        assertTrue(view.isChecked());
        assertFalse(((SwitchCompat) view.findViewWithTag("switch_button")).isEnabled());
    }

    @Test
    public void tabBarBadgeShowsShortCountsAndHidesNone() {
        TabBarBadge badge = new TabBarBadge(activity);
        TextView value = badge.findViewById(R.id.value);

        badge.setValue(7);
        assertEquals("7", value.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // A count of 100 no longer fits and shows as an ellipsis.
        badge.setValue(100);
        assertEquals("...", value.getText().toString());
        for (String none : new String[]{"0", "", null}) {
            // Each case starts from a visible badge, so a badge already hidden by the previous
            // case cannot make the check pass.
            badge.setValue(7);
            badge.setValue(none);
            assertEquals(View.GONE, badge.getVisibility());
        }
    }

    @Test
    public void headerAndActionRowsOfAListReachTheirCallers() {
        // The list is created with this context and gets no other link to Host, so the action
        // header's id can reach onActionHeaderClick only through the context it was inflated with.
        class Host extends ContextThemeWrapper implements OnActionHeaderClickListener {
            Host() {
                super(activity, activity.getTheme());
            }

            public void onActionHeaderClick(int actionId) {
                calls.add(actionId);
            }
        }
        ActionList actions = new ActionList();
        actions.add(new Action(R.drawable.edit_black, "Edit", v -> calls.add("edit")));
        RecyclerView list = new RecyclerView(new Host());
        Rows rows = new Rows();
        list.with(rows);
        // A mutable copy is submitted because cancelling the simple header removes it, dropping
        // the count from 3 to 2.
        rows.submitList(new ArrayList<>(Arrays.asList(SimpleHeaderItem.newInstance("Tip", true),
                new ActionHeaderItem("More", R.drawable.edit_black, 7), actions)));
        attach(list);

        // The action header at position 1 reports its action id, 7.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Rebinding the action row checks that a second bind replaces its actions rather than
        // adding to them, so the count stays 1.
        rows.notifyItemChanged(2);
        settle();
        View actionRow = list.findViewHolderForAdapterPosition(2).itemView;
        ActionBar bar = actionRow.findViewById(R.id.action_bar);
        assertEquals(1, bar.getActionCount());
        assertEquals(View.VISIBLE, actionRow.findViewById(R.id.top_separator).getVisibility());
        bar.findViewById(R.id.action).performClick();
        // Cancelling the header at position 0 removes it; the check below uses a new item with the
        // same title, so the cancellation is kept through the activity, not on the item object.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cancel_click_area).performClick();
        settle();

        assertEquals(Arrays.asList(7, "edit"), calls);
        assertEquals(2, rows.getItemCount());
        assertTrue(SimpleHeaderItem.newInstance("Tip", true).hasBeenCancelled(activity));
    }

    @Test
    public void recycledActionRowsShowTheirOwnActions() {
        List<Object> items = new ArrayList<>();
        // Each row has one action whose title names its position, so a row showing another row's
        // title proves a recycled holder was not rebound.
        for (int i = 0; i < 40; i++) {
            ActionList actions = new ActionList();
            actions.add(new Action(R.drawable.edit_black, "Row " + i, v -> calls.add("edit")));
            items.add(actions);
        }
        RecyclerView list = new RecyclerView(activity);
        Rows rows = new Rows();
        list.with(rows);
        rows.submitList(items);
        attach(list);

        // Scrolling 3000 px, about 15 rows of this height, pushes early rows off screen so their
        // holders are recycled for later positions.
        list.scrollBy(0, 3000);
        settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ActionBar bar = row.findViewById(R.id.action_bar);
            assertEquals(1, bar.getActionCount());
            assertEquals("Row " + list.getChildAdapterPosition(row), ((TextView) bar.findViewById(R.id.title)).getText().toString());
        }
    }

    @Test
    public void scrollButtonsFollowTheListAndScrollIt() {
        List<Object> items = new ArrayList<>();
        for (int i = 1; i <= 40; i++) {
            // The lambda needs an effectively final copy of the loop variable.
            int id = i;
            items.add((Identifiable) () -> id);
        }
        FrameLayout frame = new FrameLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        Rows rows = new Rows();
        list.with(rows);
        rows.submitList(items);
        ScrollUpButton up = new ScrollUpButton(activity);
        ScrollUpButton toItem = new ScrollUpButton(activity);
        ScrollDownButton down = new ScrollDownButton(activity);
        // The buttons share the frame with the list, so they sit over it.
        for (View view : new View[]{list, up, toItem, down}) frame.addView(view);
        attach(frame);
        up.register(list);
        // After this button's click the test expects adapter position 29 to be laid out.
        toItem.register(list, 30);
        down.register(list);

        // 1000 px from the top the list is neither at its start nor at its end, so both buttons
        // must show.
        list.scrollBy(0, 1000);
        settle();
        assertEquals(View.VISIBLE, up.getVisibility());
        assertEquals(View.VISIBLE, down.getVisibility());

        down.performClick();
        settle();
        // The list has 40 items, so 39 is the last position; once it is visible the down button
        // hides.
        assertTrue(((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() == 39);
        assertEquals(View.GONE, down.getVisibility());

        up.performClick();
        settle();
        // Back at the top the up button hides and the down button returns, since the end is out of
        // view again.
        assertTrue(list.isScrolledToTop());
        assertEquals(View.GONE, up.getVisibility());
        assertEquals(View.VISIBLE, down.getVisibility());

        toItem.performClick();
        settle();
        assertTrue(list.findViewHolderForAdapterPosition(29) != null);
    }

    @Test
    public void datePickerFieldTakesTheDialogsDateAndClears() {
        DatePickerField field = attach(new DatePickerField(activity));
        // The given text is what the field shows while it holds no date.
        field.setEmptyValue("any");

        field.findViewById(R.id.value).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 2 is March, and the field reports "2031-03-07
        // 00:00:00" with the time at midnight.
        dialog.updateDate(2031, 2, 7);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("2031-03-07 00:00:00", field.getDate());

        // Clearing drops the date to null and restores the empty text set above.
        field.findViewById(R.id.clear).performClick();
        assertNull(field.getDate());
        assertEquals("any", ((TextView) field.findViewById(R.id.value)).getText().toString());
    }

    @Test
    public void numberEditTextParsesOnLeavingClampsAndFallsBack() {
        FrameLayout group = new FrameLayout(activity);
        FrameLayout parent = new FrameLayout(activity);
        NumberEditText field = new NumberEditText(activity);
        parent.addView(field);
        group.addView(parent);
        attach(group);
        // Values above 100 are clamped once typed text is parsed.
        field.setMaxValue(100f);

        // The text is parsed when focus leaves: "250" clamps to 100, "abc" does not parse and the
        // last value 100 stays, and "0" reads back as null while the field still takes null.
        for (String typed : new String[]{"250", "abc", "0"}) {
            field.requestFocus();
            field.setText(typed);
            field.clearFocus();
            calls.add(field.getDouble());
        }
        assertEquals(Arrays.asList(100.0, 100.0, null), calls);
        // Undo brings back "100", the text from before the last edit.
        field.undo();
        assertEquals("100", field.getText().toString());
        // The value is shown with two decimals and a grouping separator.
        field.setValue(1234.5, 2);
        assertEquals("1,234.50", field.getText().toString());

        // Recreated, as on rotation: the value comes back with the text.
        field.setId(View.generateViewId());
        SparseArray<Parcelable> saved = new SparseArray<>();
        field.saveHierarchyState(saved);
        NumberEditText recreated = new NumberEditText(activity);
        recreated.setId(field.getId());
        recreated.restoreHierarchyState(saved);
        assertEquals("1,234.50", recreated.getText().toString());
        // Both the shown text and the numeric value come back from the saved state.
        assertEquals(Double.valueOf(1234.5), recreated.getDouble());

        // A field that takes no null keeps a typed 0.
        field.setNullable(false);
        field.requestFocus();
        field.setText("0");
        field.clearFocus();
        assertEquals(Double.valueOf(0), field.getDouble());
    }
}
