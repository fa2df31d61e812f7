/*
 * Checks tracking. Tapping a row of the home deal list must make the stub server count one view of
 * that deal. Screens shown must be logged under the "Tracker" tag as "Track screen: " lines, for
 * both the home screen and the info screen.
 */
package net.dorsavik.main.tracking;

import static org.junit.Assert.assertTrue;

import com.galdato.serenity4.view.list.RecyclerView;

import java.util.List;
import java.util.stream.Collectors;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.R;
import net.dorsavik.main.app.MainActivity;
import net.dorsavik.main.deal.Deal;
import net.dorsavik.main.home.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class TrackerTest extends AppTest {

    @Test
    public void rowTapCountsTheDealViewOnTheServer() {
        RecyclerView list = waitForDeals(launch().get());
        // The data item at index 1 is read so its id is known before the child at the same index
        // is tapped.
        Deal deal = (Deal) list.getAdapter().getItemList().get(1);

        list.getChildAt(1).performClick();
        // The server keeps a per-deal view count, and one tap must raise it to exactly 1.
        waitFor(() -> server.views(deal.getId()) == 1);
    }

    @Test
    public void shownScreensAreReportedToAnalytics() {
        MainActivity activity = launch().get();
        waitForDeals(activity);
        assertTrue(screens().contains(HomeFragment.getHomeScreenName()));

        activity.findViewById(R.id.info).performClick();
        waitFor(() -> screens().contains("App information"));
    }

    static List<String> screens() {
        // substring(14) drops the 14-character "Track screen: " prefix, leaving only the screen
        // name.
        return ShadowLog.getLogsForTag("Tracker").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("Track screen: ")).map(msg -> msg.substring(14))
                .collect(Collectors.toList());
    }
}
