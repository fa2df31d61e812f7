/*
 * Follows a deal's "more" block into a new search. It opens deal 2018 through the Navigator as a
 * row tap would, builds the deal's blocks again to get its MoreBlock, and taps that block's
 * button. It then checks the search header, the listed deals and the request sent to the server.
 */
package net.dorsavik.main.deal.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.view.list.RecyclerView;

import java.util.List;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.R;
import net.dorsavik.main.app.MainActivity;
import net.dorsavik.main.deal.Deal;
import net.dorsavik.main.deal.detail.DealDetailFragment;
import net.dorsavik.main.deal.detail.block.MoreBlock;
import net.dorsavik.main.deal.detail.block.ViewBlockFactory;
import net.dorsavik.main.navigation.Navigator;

import org.junit.Test;

public class MoreSearchTest extends AppTest {

    @Test
    public void theMoreSearchListsTheDealsForItsQuery() {
        MainActivity activity = launch().get();
        // Deal 2018 must be in the loaded list before its object can be taken from the adapter.
        waitFor(() -> shownDealIds(activity).contains("2018"));
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.recycler_list)).getAdapter();
        Deal boston = (Deal) adapter.getCurrentList().stream()
                .filter(item -> item instanceof Deal && ((Deal) item).getId().equals("2018")).findFirst().get();
        // The fragment manager that holds the list's fragment; the detail is opened through it and
        // looked up in it.
        FragmentManager fragmentManager = adapter.getFragment().getParentFragmentManager();

        // as a tap on its row; its description ends with the block %more,Boston
        Navigator.get().openDeal(fragmentManager, boston);
        // Waits until the detail fragment has a view, not merely until it has been added.
        waitFor(() -> fragmentManager.getFragments().stream().anyMatch(f -> f instanceof DealDetailFragment && f.getView() != null));
        DealDetailFragment detail = (DealDetailFragment) fragmentManager.getFragments().stream()
                .filter(f -> f instanceof DealDetailFragment).findFirst().get();
        // A new block list built from the same deal and the live detail fragment provides a
        // MoreBlock whose button can be clicked directly.
        MoreBlock more = (MoreBlock) new ViewBlockFactory(detail, boston).createBlockList().stream()
                .filter(block -> block instanceof MoreBlock).findFirst().get();
        more.findViewById(R.id.button).performClick();

        waitFor(() -> activity.findViewById(R.id.description) != null && !shownDealIds(activity).isEmpty());
        // The header quotes the query in the label format used for a "more" search.
        assertEquals("More deals like \"Boston\"", ((TextView) activity.findViewById(R.id.description)).getText().toString());
        // Only these two deals match Boston, in this order.
        assertEquals(List.of("2024", "2018"), shownDealIds(activity));
        // The request carries the query, an empty airport list and zero for both price bounds.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith(
                "GET /deals/list?countryCode=US&search=1&query=Boston&airports=&minPrice=0&maxPrice=0&")));
    }
}
