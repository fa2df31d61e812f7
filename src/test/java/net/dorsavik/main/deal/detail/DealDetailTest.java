/*
 * Opens deals from the Home list and checks their detail screen: the headline, the content blocks,
 * the hidden tab bar, the cleared notification, link and map intents, the share chooser and the
 * footer's booking buttons. Two tests build a footer or a block list straight from a hand-made
 * Deal instead. openDeal and back both wait until the list and the detail have swapped places.
 * openDeal also drains the started activities, so each startedUrl call reads only the intent from
 * the click before it. The device id is set before every launch, so it is the same on every run.
 */
package net.dorsavik.main.deal.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.List;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.R;
import net.dorsavik.main.app.MainActivity;
import net.dorsavik.main.deal.Deal;
import net.dorsavik.main.deal.detail.block.ViewBlock;
import net.dorsavik.main.deal.detail.block.ViewBlockFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Native graphics: the text layout places links where a tap finds them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DealDetailTest extends AppTest {

    /**
     * Set in launchApp before each test.
     */
    Context app;
    MainActivity activity;

    @Before
    public void launchApp() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        activity = launch().get();
    }

    @Test
    public void tapOnRowShowsHeadlineAndOneViewPerBlockWithoutTabBarAndBackReturns() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // A notification tagged with the deal's id and numbered 100; opening that deal must remove
        // it.
        notifications.notify("2016", 100, new Notification());

        openDeal("2016");

        assertEquals("Bahamas cruise: 4 nights from $299", text(R.id.headline));
        ViewGroup blocks = activity.findViewById(R.id.block_container);
        // Deal 2016's description gives three blocks; the one at index 1 holds a tip's text and
        // the one at index 2 holds a thumbnail.
        assertEquals(3, blocks.getChildCount());
        assertEquals("Tip: book early", ((TextView) blocks.getChildAt(1).findViewById(R.id.text)).getText().toString());
        assertNotNull(blocks.getChildAt(2).findViewById(R.id.thumbnail));
        // The tab bar is hidden while a detail is shown and comes back after back().
        assertEquals(View.GONE, activity.findViewById(com.galdato.serenity4.R.id.animated_tab_bar).getVisibility());
        assertNull(shadowOf(notifications).getNotification("2016", 100));

        back();
        assertEquals(View.VISIBLE, activity.findViewById(com.galdato.serenity4.R.id.animated_tab_bar).getVisibility());
    }

    @Test
    public void textLinksMapAndVideoStartTheirIntents() {
        openDeal("2005");
        ViewGroup blocks = activity.findViewById(R.id.block_container);
        // The first block's text holds a link; clickLink reaches it through the text layout, which
        // is why this class uses native graphics.
        clickLink(blocks.getChildAt(0).findViewById(R.id.text));
        assertEquals("https://tracked-links.example/us2005a/go/MyxhYmMsMjAwNQ", startedUrl());
        // Tapping the map block starts a geo URI that repeats the coordinates, adds the zoom and
        // ends with the place label.
        blocks.getChildAt(2).findViewById(R.id.map).performClick();
        assertEquals("geo:48.8566,2.3522?z=12&q=48.8566,2.3522(Paris)", startedUrl());
        back();

        openDeal("2020");
        blocks = activity.findViewById(R.id.block_container);
        clickLink(blocks.getChildAt(3).findViewById(R.id.text));
        assertEquals("https://www.example.org/travel/aspen", startedUrl());
        // The video URL is built on the API host, so the expected value reads its port from the
        // same string resource.
        activity.findViewById(R.id.thumbnail).performClick();
        assertEquals("https://localhost:" + port() + "/videos/Tg1Rb7xJe3M", startedUrl());
    }

    @Test
    public void shareStartsChooserWithHeadlineAndWebLinkAndOnlyADealWithWebLinkHasTheIcon() {
        openDeal("2021");
        activity.findViewById(R.id.share).performClick();

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a SEND intent whose text is a fixed lead-in, then the headline, then
        // the deal's web link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Look at this deal: Rome: flight and 4* hotel for 6 nights https://deals.example/us/2021",
                send.getStringExtra(Intent.EXTRA_TEXT));
        back();

        openDeal("2015");
        // Deal 2015 has no web link, so the share icon is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.share).getVisibility());
    }

    /** The stand-in's first GB page has every footer case. */
    @Test
    @Config(qualifiers = "+en-rGB")
    public void footerShowsButtonsOfEachCaseAndOpensTrackedProviderLinks() {
        // A sold-out deal shows only the label; both the single button and the button pair stay
        // hidden.
        openDeal("3008");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sold_out_label).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.single_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.button1).getVisibility());
        back();

        openDeal("3012");
        // Two buttons with trip and hotel labels: this is the case with both travel and hotel
        // links.
        assertEquals("Book trip", text(R.id.button1));
        assertEquals("Book hotel", text(R.id.button2));
        activity.findViewById(R.id.button1).performClick();
        // Each button opens its own tracked link; the links differ in the provider segment but
        // share the final segment.
        assertEquals("https://tracked-links.example/gb3012c/go/NCxhYmMsMzAxMg", startedUrl());
        activity.findViewById(R.id.button2).performClick();
        assertEquals("https://tracked-links.example/gb3012d/go/NCxhYmMsMzAxMg", startedUrl());
        back();

        openDeal("3006");
        assertEquals("Book flight", text(R.id.button1));
        activity.findViewById(R.id.button1).performClick();
        assertEquals("https://tracked-links.example/gb3006a/go/NCxhYmMsMzAwNg", startedUrl());
        // Here the second button is checked only by its URL, not by its label.
        activity.findViewById(R.id.button2).performClick();
        assertEquals("https://tracked-links.example/gb3006b/go/NCxhYmMsMzAwNg", startedUrl());
        back();

        openDeal("3001");
        // A deal with one provider link hides the pair and shows the single button.
        assertEquals(View.GONE, activity.findViewById(R.id.button1).getVisibility());
        assertEquals("Book online", text(R.id.single_button));
        activity.findViewById(R.id.single_button).performClick();
        assertEquals("https://tracked-links.example/gb3001a/go/NCxhYmMsMzAwMQ", startedUrl());
        activity.findViewById(R.id.image).performClick();
        // The header image opens the same provider's tracked link, but its final segment differs
        // from the button's, so the URL records where the tap came from.
        assertEquals("https://tracked-links.example/gb3001a/go/MixhYmMsMzAwMQ", startedUrl());
    }

    @Test
    public void footerPrefersSoldOutThenTravelHotel() {
        // Inflated with no parent; FooterManager looks up its views in this bare layout.
        View layout = LayoutInflater.from(activity).inflate(R.layout.outer_detail_layout, null);
        FooterManager footer = new FooterManager(layout);
        Deal deal = new Deal();
        deal.setProviderLink("a");
        deal.setProviderLink2("b");
        deal.setProviderLink3("c");
        deal.setProviderLink4("d");
        // The beta must be exactly "sold out" in lower case; the next case shows that "Sold out"
        // with a capital S does not count.
        deal.setBeta("sold out");

        footer.showButtons(deal);
        assertEquals(View.VISIBLE, layout.findViewById(R.id.sold_out_label).getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.button1).getVisibility());

        deal.setBeta("Sold out");
        footer.showButtons(deal);
        assertEquals(View.GONE, layout.findViewById(R.id.sold_out_label).getVisibility());
        // When the deal is not sold out, four provider links lead to the trip-and-hotel pair, with
        // "Book trip" first.
        assertEquals("Book trip", ((TextView) layout.findViewById(R.id.button1)).getText().toString());
    }

    @Test
    public void blockListSkipsEmptyUnknownAndBrokenParts() {
        Deal deal = new Deal();
        deal.setId("1");
        // Splitting at each #b# gives six parts: an empty one, a text with leading breaks, another
        // empty one, an unknown type, a map whose coordinates are not numbers, and a label inside
        // an HTML comment. Only the text, as Intro, and the label, as Hi, become blocks.
        deal.setDescription("#b#<br /><br />Intro#b##b#%unknown,x#b#%map,north,south#b#<!-- %Label,info,Hi -->");

        List<ViewBlock> blocks = new ViewBlockFactory(activity.getTabBar().getActiveFragment(), deal).createBlockList();

        assertEquals(2, blocks.size());
        assertEquals("Intro", ((TextView) blocks.get(0).findViewById(R.id.text)).getText().toString());
        assertEquals("Hi", ((TextView) blocks.get(1).findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void blocksWrittenWithASpaceAfterEachCommaKeepTheirValues() {
        Deal deal = new Deal();
        deal.setId("1");
        // Each block is written with a space after every comma; the values must be trimmed to
        // work, as the intents below show.
        deal.setDescription("<!-- %map, 48.1, 11.5, z12, Harbour -->#b#<!-- %Video, hp0nIw2jmOE -->#b#<!-- %more, boston -->");

        List<ViewBlock> blocks = new ViewBlockFactory(activity.getTabBar().getActiveFragment(), deal).createBlockList();

        assertEquals(3, blocks.size());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        blocks.get(0).findViewById(R.id.map).performClick();
        // Worked example: the map values 48.1, 11.5, z12 and Harbour become
        // geo:48.1,11.5?z=12&q=48.1,11.5(Harbour).
        assertEquals("geo:48.1,11.5?z=12&q=48.1,11.5(Harbour)", startedUrl());
        blocks.get(1).findViewById(R.id.thumbnail).performClick();
        assertEquals("https://localhost:" + port() + "/videos/hp0nIw2jmOE", startedUrl());
        // The lower-case query "boston" is shown capitalised on the button.
        assertEquals("More deals for Boston", ((TextView) blocks.get(2).findViewById(R.id.button)).getText().toString());
    }

    // Helpers

    /** Taps the deal's row in the Home list and waits for its detail. */
    void openDeal(String id) {
        // The list loads asynchronously, so the row may appear only after a while.
        waitFor(() -> position(id) >= 0);
        RecyclerView list = list();
        int position = position(id);
        list.scrollToPosition(position);
        // The scroll is laid out only after the main looper runs; until then the view holder for
        // that position can be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The detail holds its entry back until Picasso hands over the header image, on its clock.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return list() == null && activity.findViewById(R.id.block_container) != null;
        });
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
    }

    void back() {
        activity.findViewById(R.id.back).performClick();
        // Returning counts as done only once the list is back and the block container is gone.
        waitFor(() -> list() != null && activity.findViewById(R.id.block_container) == null);
    }

    int position(String id) {
        RecyclerView list = list();
        if (list == null) return -1;
        // The list mixes Deal items with others, such as a leading link row, so only Deal items
        // are compared by id; -1 means the deal is not listed yet.
        List<?> items = ((androidx.recyclerview.widget.ListAdapter<?, ?>) list.getAdapter()).getCurrentList();
        for (int i = 0; i < items.size(); i++)
            if (items.get(i) instanceof Deal && ((Deal) items.get(i)).getId().equals(id)) return i;
        return -1;
    }

    RecyclerView list() {
        return activity.findViewById(R.id.recycler_list);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String startedUrl() {
        // Consumes the next started activity, so each call returns a different intent; it fails if
        // nothing was started or the action is not VIEW.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    String port() {
        // Only the port is taken from the configured API host, because the test server's port
        // differs between runs.
        return String.valueOf(android.net.Uri.parse(app.getString(R.string.api_host)).getPort());
    }

    /** Taps the middle of the text's first link, as a finger would. */
    static void clickLink(TextView view) {
        Spanned text = (Spanned) view.getText();
        // Only the first URLSpan is tapped; the array access throws if the text has no link.
        URLSpan span = text.getSpans(0, text.length(), URLSpan.class)[0];
        Layout layout = view.getLayout();
        // The midpoint of the span's offsets, for example 15 for a span from 10 to 20.
        int offset = (text.getSpanStart(span) + text.getSpanEnd(span)) / 2;
        int line = layout.getLineForOffset(offset);
        float x = layout.getPrimaryHorizontal(offset) + view.getTotalPaddingLeft();
        // Layout coordinates are measured from the text area, so the view's total padding is added
        // to both x and y.
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        // The down and up events share one time, so the gesture is a plain tap, not a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
