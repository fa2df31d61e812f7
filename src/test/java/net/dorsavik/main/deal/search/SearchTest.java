/*
 * Fills in, submits and clears the deal search form against the test server. Each test checks the
 * Home list, the search header and the requests the server recorded. Every test starts from the
 * full US first page loaded in launchApp. openForm waits for the airport choices because they
 * arrive from the API. submit waits until the form has closed and the list has items again. header
 * returns null when no search is active, which the reset tests depend on.
 */
package net.dorsavik.main.deal.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.view.form.DatePickerField;
import com.galdato.serenity4.view.form.MultipleChoiceField;
import com.galdato.serenity4.view.form.NumberPickerField;
import com.galdato.serenity4.view.form.SingleChoiceField;
import com.galdato.serenity4.view.form.TextField;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.R;
import net.dorsavik.main.app.MainActivity;
import net.dorsavik.main.cache.CacheManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SearchTest extends AppTest {

    /**
     * The unfiltered US first page in the server's order; the reset tests expect exactly this list
     * back.
     */
    static final List<String> US_FIRST_PAGE =
            List.of("2020", "2015", "2021", "2016", "2009", "2003", "2012", "2002", "2018", "2005");

    MainActivity activity;

    @Before
    public void launchApp() {
        activity = launch().get();
        waitFor(() -> shownDealIds(activity).equals(US_FIRST_PAGE));
    }

    /** Taps the entry view and waits for the search form; the airports come in from the API. */
    View openForm(int entryId) {
        activity.findViewById(entryId).performClick();
        waitFor(() -> activity.findViewById(R.id.form) != null);
        MultipleChoiceField airports = activity.findViewById(R.id.airports);
        waitFor(() -> !airports.getKeyList().isEmpty());
        return activity.findViewById(R.id.form);
    }

    /** Submits the form and waits until the Home list is shown again. */
    void submit(View form) {
        form.findViewById(R.id.button).performClick();
        waitFor(() -> activity.findViewById(R.id.form) == null && !shownDealIds(activity).isEmpty());
    }

    /** The search-info header's text, null without the header. */
    String header() {
        TextView description = activity.findViewById(R.id.description);
        return description != null ? description.getText().toString() : null;
    }

    @Test
    public void aSearchWithSeveralFieldsListsOnlyMatchingDealsUnderItsSummary() {
        View form = openForm(R.id.search);
        ((MultipleChoiceField) form.findViewById(R.id.airports)).setSelected(new ArrayList<>(List.of("JFK", "MIA")));
        ((DatePickerField) form.findViewById(R.id.begin_date)).setDate(2025, 12, 1);
        ((SingleChoiceField) form.findViewById(R.id.hotel_stars)).setSelected("4");
        ((SingleChoiceField) form.findViewById(R.id.hotel_food)).setSelected("all-inclusive");
        ((NumberPickerField) form.findViewById(R.id.min_price)).setNumber(100);
        submit(form);

        // Only three deals match all the fields at once.
        assertEquals(List.of("2002", "2026", "2011"), shownDealIds(activity));
        assertEquals("All deals departing from airport(s) New York JFK, Miami travelling from Dec 1, 2025 on"
                + " in hotels with 4 stars or more and all inclusive for $100 or more", header());
        // Worked example: the date 1 December 2025 is sent as 2025-12-01 00:00:00, URL-encoded.
        // The two airports are joined by an encoded comma. The unset maximum price goes out as 0.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /deals/list?countryCode=US&search=1"
                + "&beginDate=2025-12-01%2000%3A00%3A00&airports=JFK%2CMIA&hotelStars=4&hotelFood=all-inclusive"
                + "&minPrice=100&maxPrice=0&")));
    }

    @Test
    public void anAirportTickedInTheDialogAndCancelledIsNotSearched() {
        View form = openForm(R.id.search);
        // Tapping the field's value opens the choice dialog whose list is used below.
        form.findViewById(R.id.airports).findViewById(R.id.value).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView airports = dialog.getListView();
        airports.performItemClick(airports.getChildAt(2), 2, 2); // Boston
        // Cancelling must throw away the tick just made.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ((SingleChoiceField) form.findViewById(R.id.category)).setSelected("package");
        submit(form);

        waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith("GET /deals/list?countryCode=US&search=1")));
        // An empty airports parameter shows that the cancelled Boston tick was not kept.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /deals/list?countryCode=US&search=1&category=package&airports=&")));
        assertEquals("Package holiday deals", header());
    }

    @Test
    public void anEmptyFormResetsToAllDeals() {
        // One second of looper time passes before the search button is expected to be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_button).getVisibility());
        View form = openForm(R.id.search_button);
        ((TextField) form.findViewById(R.id.query)).setText("jamaica");
        submit(form);
        assertEquals(List.of("2026"), shownDealIds(activity));

        // the header reopens the form with the search filled in
        TextField query = openForm(R.id.description).findViewById(R.id.query);
        assertEquals("jamaica", query.getText());
        // Clearing the only filled field leaves the form empty, and submitting an empty form ends
        // the search.
        query.setText(null);
        submit(activity.findViewById(R.id.form));

        assertEquals(US_FIRST_PAGE, shownDealIds(activity));
        assertNull(header());
        // No search is kept after the reset, so a later open of the form starts empty.
        assertNull(SearchManager.get().getSearch());
    }

    @Test
    public void finishingASearchRestoresTheFullList() {
        // Both ends of a search are tried, the finish button and a back press, each after a fresh
        // cruise search.
        for (Runnable finish : List.<Runnable>of(
                () -> activity.findViewById(R.id.finish_search).performClick(),
                () -> activity.onBackPressed())) {
            View form = openForm(R.id.search);
            ((SingleChoiceField) form.findViewById(R.id.category)).setSelected("cruise");
            submit(form);
            assertEquals("Cruise deals", header());

            finish.run();
            waitFor(() -> header() == null && shownDealIds(activity).equals(US_FIRST_PAGE));
        }
    }

    @Test
    public void airportsComeFromTheApiAndAreCachedForAnHour() {
        MultipleChoiceField airports = openForm(R.id.search).findViewById(R.id.airports);
        assertEquals(List.of("JFK", "EWR", "BOS", "ORD", "MIA", "LAX", "SFO"), airports.getKeyList());
        assertEquals("Newark", airports.getValueList().get(1));
        // The remaining cache time of the airport list, in seconds: 3600 is one hour, and the
        // lower bound leaves up to ten seconds for the test to run.
        int seconds = Cache.getRemainingCacheTime(CacheManager.getAirportListPolicy().getKey());
        assertTrue(seconds > 3590 && seconds <= 3600);

        activity.onBackPressed();
        waitFor(() -> activity.findViewById(R.id.form) == null);
        openForm(R.id.search);
        // The second opening reads the airports from the cache, so the server sees just one
        // airport request.
        assertEquals(1, server.requests().stream().filter(r -> r.startsWith("GET /airport/list?countryCode=US&")).count());
    }
}
