/*
 * Tests the Home list against the test server. It checks the first page and its row fields,
 * loading the next page at the bottom, the error, retry and empty states, timed and
 * pull-to-refresh reloads, error dialogs for user-triggered loads, and scrolling back to the top.
 * Expected pages come from calling the API directly with the same arguments. ids() keeps only Deal
 * items, so a list that starts with a Link row still compares equal to the API's page.
 * listRequests counts the deal-list requests the server recorded, which is how each test detects a
 * reload.
 */
package net.dorsavik.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.FragmentLoadHandler;
import com.galdato.serenity4.model.loader.network.ViewLoadHandler;
import com.galdato.serenity4.view.link.Link;
import com.galdato.serenity4.view.list.RecyclerView;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.R;
import net.dorsavik.main.app.MainActivity;
import net.dorsavik.main.cache.CacheManager;
import net.dorsavik.main.deal.Deal;
import net.dorsavik.main.network.Api;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

public class HomeFragmentTest extends AppTest {

    @Test
    public void startListsTheFirstPageOfTheDevicesCountry() throws Exception {
        MainActivity activity = launch().get();
        RecyclerView list = waitForDeals(activity);

        // Order id "0" asks the API for the first page.
        List<Deal> page = Api.traveldeals.fetchDealList("US", "0").execute().body();
        assertEquals(ids(page), ids(list.getAdapter().getItemList()));
        assertTrue(list.getAdapter().getItemList().get(0) instanceof Link);
        // Item 0 is a Link, so the first deal's row is child 1.
        View first = list.getChildAt(1);
        assertEquals("Winter", text(first, R.id.label));
        assertEquals("Aspen: ski lodge with breakfast, 3 nights", text(first, R.id.headline));
        assertEquals("StayWell · this week only", text(first, R.id.beta));
        View second = list.getChildAt(2);
        // A row whose deal has no label hides that view.
        assertEquals(View.GONE, second.findViewById(R.id.label).getVisibility());
        assertEquals("AirQuest", text(second, R.id.beta));
        ImageView image = first.findViewById(R.id.image);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // Picasso's batches
            return image.getDrawable() != null;
        });
        assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.title)).getText());
        assertTrue(activity.getTabBar().getActiveFragment() instanceof HomeFragment);
    }

    @Test
    public void scrollingToTheBottomLoadsTheNextPage() throws Exception {
        RecyclerView list = waitForDeals(launch().get());
        List<Deal> deals = new ArrayList<>(HomeLiveData.getInstance().getValue());
        // The last deal's order id is the starting point for the next page.
        String lastOrderId = deals.get(deals.size() - 1).getOrderId();

        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Twenty deal ids means the second page of ten has been added to the first.
        waitFor(() -> ids(list.getAdapter().getItemList()).size() == 20);

        deals.addAll(Api.traveldeals.fetchDealList("US", lastOrderId).execute().body());
        assertEquals(ids(deals), ids(list.getAdapter().getItemList()));
    }

    @Test
    public void failingServerShowsTheErrorStateAndRetryLoads() {
        // The server is set to fail before launch, so the first load ends in the error state.
        server.failNext(100);
        MainActivity activity = launch().get();
        View error = activity.findViewById(R.id.error_layout);
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        // With no more failures set, the retry can load.
        server.failNext(0);
        error.findViewById(R.id.retry_button).performClick();
        waitForDeals(activity);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void stoppedServerShowsTheErrorStateAndNoDealsTheEmptyState() throws Exception {
        // The port is kept so the restarted server listens where the app already sends its
        // requests.
        int port = server.port();
        server.stop();
        MainActivity activity = launch().get();
        View error = activity.findViewById(R.id.error_layout);
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        // The default data is copied into a new directory under target and the US deals file is
        // then emptied there, so the default data stays unchanged.
        Path data = Files.createTempDirectory(Paths.get("target"), "data");
        for (Path file : Files.newDirectoryStream(Paths.get(StandInServer.DEFAULT_DATA))) {
            Files.copy(file, data.resolve(file.getFileName()));
        }
        // An empty US file gives no deals, which must show the empty state rather than the error
        // state.
        Files.writeString(data.resolve("deals-US.txt"), "");
        server = StandInServer.start(port, data);

        error.findViewById(R.id.retry_button).performClick();
        View empty = activity.findViewById(R.id.empty_layout);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(activity.getString(R.string.deal_list_empty), text(empty, R.id.message));
    }

    @Test
    public void refreshesEveryMinuteAndOnReturnAfterTheListsCacheTime() {
        ActivityController<MainActivity> controller = launch();
        waitForDeals(controller.get());
        // More than 55 seconds left means the list's cache time was set just now, on this load.
        assertTrue(Cache.getRemainingCacheTime(CacheManager.getDealListPolicy().getKey()) > 55);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Sixty seconds of looper time trigger the periodic refresh, which is the second list
        // request.
        waitFor(() -> listRequests() == 2 && HomeLiveData.getInstance().getLoader().isSuccessful());

        // On return the updater asks again once its own interval is over (here at once), and the
        // list loads again once its cache time is over.
        HomeLiveData.getInstance().smartUpdater.setUpdateInterval(0);
        controller.pause().stop();
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The updater ran, but the list's cache time has not run out, so no new request is made.
        assertEquals(2, listRequests());

        controller.pause().stop();
        // Deleting the list's cache time makes the next return load again.
        Cache.deleteCacheTime(CacheManager.getDealListPolicy());
        controller.restart().resume();
        waitFor(() -> listRequests() == 3);
    }

    @Test
    public void pullToRefreshReloadsTheList() throws Exception {
        MainActivity activity = launch().get();
        waitForDeals(activity);
        SwipeRefreshLayout refresh = activity.findViewById(Layout.SWIPE_REFRESH_LAYOUT_ID);

        // A pull ends in the layout's listener, at the end of its spinner animation, which
        // Robolectric does not play.
        refresh.setRefreshing(true);
        // The listener field is private, so it is read through reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();

        waitFor(() -> listRequests() == 2 && !refresh.isRefreshing());
    }

    @Test
    public void failedUserLoadsShowTheErrorDialogEachTimeAndAViewsErrorLayoutOffersRetry() {
        MainActivity activity = launch().get();
        waitForDeals(activity);
        View view = LayoutInflater.from(activity).inflate(com.galdato.serenity4.R.layout.error_layout, new FrameLayout(activity), true);
        ViewLoadHandler.register(activity, view, HomeLiveData.getInstance());
        // The server is set to fail before either forced load.
        server.failNext(1000);
        List<Dialog> shown = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            // FORCE loads even while the cache is fresh, and IS_USER_TRIGGERED is the flag on the
            // loads that must show the dialog.
            HomeLiveData.getInstance().update(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IS_USER_TRIGGERED));
            // Waits for a showing dialog that was not seen before, so the second pass proves a
            // second dialog appeared, not the first one again.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && !shown.contains(ShadowDialog.getLatestDialog())
                    && ShadowDialog.getLatestDialog().isShowing());
            shown.add(ShadowDialog.getLatestDialog());
            assertEquals(activity.getString(com.galdato.serenity4.R.string.server_error_message),
                    ((TextView) shown.get(i - 1).findViewById(android.R.id.message)).getText().toString());
        }

        // The error layout registered with ViewLoadHandler shows its retry button after the
        // failures.
        assertEquals(View.VISIBLE, view.findViewById(com.galdato.serenity4.R.id.retry_button).getVisibility());

        // A screen without an empty layout ignores the call, as it ignores every absent layout.
        new FragmentLoadHandler(new FrameLayout(activity), HomeLiveData.getInstance()).setTransparentEmptyLayout(true);
    }

    @Test
    public void titleOrTabTapScrollsTheListToTheTop() {
        MainActivity activity = launch().get();
        RecyclerView list = waitForDeals(activity);

        for (int id : new int[] {R.id.title, R.id.tab_home}) {
            // Scrolls away from the top and idles so the list has settled before the check.
            list.scrollToPosition(8);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(list.isScrolledToTop());

            activity.findViewById(id).performClick();
            // Two seconds of looper time let the scroll back to the top finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(list.isScrolledToTop());
        }
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int listRequests() {
        // The count is narrowed from long to int, which holds for any realistic number of requests
        // in one test.
        return (int) server.requests().stream().filter(r -> r.startsWith("GET /deals/list")).count();
    }

    static List<String> ids(List<?> items) {
        List<String> ids = new ArrayList<>();
        for (Object item : items) if (item instanceof Deal) ids.add(((Deal) item).getId());
        return ids;
    }
}
