/*
 * Walks through a country switch from the flag popup to Germany. It checks that the Home list, the
 * search form's airports and the price currency all follow the new country, and that a global
 * search is cleared. It then destroys and relaunches the activity. The German choice must still
 * govern the shown list and the next periodic request to the server.
 */
package net.dorsavik.main.deal.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.PopupMenu;

import com.galdato.serenity4.view.form.MultipleChoiceField;
import com.galdato.serenity4.view.form.NumberPickerField;

import java.time.Duration;
import java.util.List;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.R;
import net.dorsavik.main.app.MainActivity;
import net.dorsavik.main.deal.search.Search;
import net.dorsavik.main.deal.search.SearchManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

public class CountrySwitchTest extends AppTest {

    /**
     * The ids of the test server's first German page, in order; the equals checks below fail if
     * the order differs.
     */
    static final List<String> DE_FIRST_PAGE =
            List.of("1007", "1021", "1004", "1026", "1016", "1018", "1006", "1014", "1012", "1010");

    @Test
    public void switchingCountryListsItsDealsAndAirportsAndIsKeptAfterRestart() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        // Deal 2020 belongs to the US list, so this waits for the initial country's list before
        // anything is switched.
        waitFor(() -> shownDealIds(activity).contains("2020"));
        // A search is set first so the test can show that the switch clears it; the description
        // header exists only while a search is active.
        SearchManager.get().setGlobalSearch(Search.create("nights"));
        waitFor(() -> activity.findViewById(R.id.description) != null);

        activity.findViewById(R.id.flag).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called with the Germany item, just as a tap on that item would
        // call it.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.germany));

        waitFor(() -> shownDealIds(activity).equals(DE_FIRST_PAGE));
        assertNull(activity.findViewById(R.id.description)); // the search is cleared
        activity.findViewById(R.id.search).performClick();
        waitFor(() -> activity.findViewById(R.id.airports) != null);
        MultipleChoiceField airports = activity.findViewById(R.id.airports);
        // The airport keys come from the API for the new country and are listed in this order.
        waitFor(() -> airports.getKeyList().equals(List.of("MUC", "FRA", "BER", "HAM", "DUS", "CGN", "STR")));
        NumberPickerField minPrice = activity.findViewById(R.id.min_price);
        minPrice.setNumber(100);
        // After the switch the price field shows euros.
        assertEquals("100 €", minPrice.getText());

        controller.pause().stop().destroy();
        server.reset();
        MainActivity restarted = launch().get();
        // After the relaunch the German page appears with no new choice made, so the country is
        // kept in persistent state.
        waitFor(() -> shownDealIds(restarted).equals(DE_FIRST_PAGE));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)); // the list's refresh
        // The refresh request must carry countryCode=DE, so the kept country also reaches the
        // network layer, not just the cached list.
        waitFor(() -> server.requests().stream().anyMatch(r -> r.startsWith("GET /deals/list?countryCode=DE&")));
    }
}
