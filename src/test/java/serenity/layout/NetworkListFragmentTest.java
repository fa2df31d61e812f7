/*
 * Checks NetworkListFragment using a subclass whose loader returns pages of twenty numbered
 * strings, or throws while offline. An infinite list loads the next page when scrolled to its end.
 * A failed load shows the ConnectivityErrorFragment, whose try-again button reloads and removes
 * it. The adapter keeps a footer last while items are added. The fragment is added to
 * ActionBarActivity's master frame, and the main looper is drained so the transaction runs.
 */
package serenity.layout;

import static net.dorsavik.main.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import serenity.R;
import serenity.data.UiLoader;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.network.connectivity.ConnectivityErrorFragment;
import serenity.view.list.RecyclerView;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkListFragmentTest {

    public static class Deals extends NetworkListFragment {
        /**
         * Volatile so that a change made by the test is seen by fetch even if the loader runs it
         * on another thread.
         */
        volatile boolean offline;
        /**
         * Counts successful fetches and numbers the items. When pages is 1, fetch returns "Deal
         * 20" to "Deal 39".
         */
        int pages;

        @Override
        protected RecyclerView.Adapter createListAdapter() {
            return new RecyclerView.Adapter() {
                @Override
                public RecyclerView.ViewBinder onCreateViewBinder(ViewGroup parent, int viewType) {
                    TextView row = new TextView(parent.getContext());
                    // Rows get a fixed height, so the list doesn't depend on text measurement.
                    row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                    return new RecyclerView.ViewBinder(row) {
                        @Override
                        public void onBindDataItem(Context context, Object dataItem, int viewType, int position) {
                            ((TextView) itemView).setText((String) dataItem);
                        }
                    };
                }
            };
        }

        @Override
        protected UiLoader createNetworkLoader() {
            return new UiLoader(getActivity(), this) {
                @Override
                protected Serializable fetch(boolean isAdditive) throws Exception {
                    // Thrown before pages++, so a failed attempt does not advance the numbering.
                    if (offline) throw new IOException("offline");
                    ArrayList<String> page = new ArrayList<>();
                    // isAdditive is ignored, and each call simply returns the next block of
                    // twenty.
                    for (int i = 0; i < 20; i++) page.add("Deal " + (pages * 20 + i));
                    pages++;
                    return page;
                }
            };
        }

        @Override
        protected boolean isInfiniteList() {
            // True turns on loading the next page on scroll.
            return true;
        }
    }

    static Deals show(ActionBarActivity activity, boolean offline) {
        Deals deals = new Deals();
        deals.offline = offline;
        activity.getFragmentManager().beginTransaction().add(R.id.master_frame, deals).commit();
        // Drains the main looper so the commit is applied and the fragment starts loading.
        shadowOf(Looper.getMainLooper()).idle();
        return deals;
    }

    @Test
    public void loadsTheListAndTheNextPageWhenScrolledNearItsEnd() throws Exception {
        ActionBarActivity activity = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
        Deals deals = show(activity, false);
        waitFor(() -> deals.getListAdapter().getItemCount() == 20);
        // After a short wait and a drain, pages must still be 1, so showing the first page alone
        // does not fetch a second one.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, deals.pages);

        // Scrolling to the last item of the first page triggers the next fetch, whose first item,
        // at index 20, is "Deal 20".
        deals.getListView().scrollToPosition(19);
        waitFor(() -> deals.getListAdapter().getItemCount() == 40);
        assertEquals("Deal 20", deals.getListAdapter().getItem(20));
    }

    @Test
    public void showsTheErrorScreenWhenLoadingFailsAndLoadsAgainOnRetry() {
        ActionBarActivity activity = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
        Deals deals = show(activity, true);
        // The offline fetch throws, and the error fragment is then found by its tag.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(ConnectivityErrorFragment.FRAGMENT_TAG) != null);
        ConnectivityErrorFragment error = (ConnectivityErrorFragment) activity.getFragmentManager().findFragmentByTag(ConnectivityErrorFragment.FRAGMENT_TAG);

        // The flag is cleared before the click, so the retried fetch succeeds. Once it does, the
        // error fragment is gone.
        deals.offline = false;
        error.getView().findViewById(R.id.try_again_button).performClick();
        waitFor(() -> deals.getListAdapter().getItemCount() == 20);
        assertNull(activity.getFragmentManager().findFragmentByTag(ConnectivityErrorFragment.FRAGMENT_TAG));
    }

    @Test
    public void keepsTheFooterLastWhenItemsAreAdded() {
        // The adapter is used on its own, without attaching the fragment.
        RecyclerView.Adapter adapter = new Deals().createListAdapter();
        adapter.addItem("Deal 0");
        // Items added after the footer go in before it, so the footer stays last.
        adapter.setFooter("Loading");
        adapter.addItem("Deal 1");
        adapter.addItems(new ArrayList<Object>(Arrays.asList("Deal 2", "Deal 3")), RecyclerView.Adapter.DEFAULT_VIEW_TYPE, true);
        assertEquals("Loading", adapter.getLastItem());

        // Removing the footer leaves the items in insertion order.
        adapter.removeFooter();
        assertEquals(Arrays.asList("Deal 0", "Deal 1", "Deal 2", "Deal 3"), adapter.getDataSet());
    }
}
