/*
 * Drives the info icon to the settings list and its four rows, each of which opens a
 * LegalFragment. The fragment's text is fetched from the stub server's /legal/text with the row's
 * type and the country code. The tests check that each page is fetched once and then served from
 * cache, that a server error shows a retry button that reloads, and that tapping a link in the
 * text opens a Custom Tab. Native graphics give the text a real layout, so the link's screen
 * position can be computed.
 */
package net.dorsavik.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;

import com.galdato.serenity4.view.list.RecyclerView;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.R;
import net.dorsavik.main.app.MainActivity;
import net.dorsavik.main.legal.LegalFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** Native graphics: the link tap is found by the text's real layout. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends AppTest {

    /**
     * Set by the first openLegal call and reused by later calls. JUnit creates a new instance per
     * test, so each test launches the app once.
     */
    MainActivity activity;

    Fragment active() {
        return activity.getTabBar().getActiveFragment();
    }

    /** From the toolbar's info icon, the settings row at the position. */
    LegalFragment openLegal(int position) {
        if (activity == null) activity = launch().get();
        activity.findViewById(R.id.info).performClick();
        // The fragment's view must also exist before the list can be looked up inside it.
        waitFor(() -> active() instanceof SettingsFragment && active().getView() != null);
        RecyclerView list = active().getView().findViewById(com.galdato.serenity4.R.id.recycler_list);
        // The four rows must be laid out before one is clicked by position. Positions 0 to 3 match
        // the types listed in the first test.
        waitFor(() -> list.getChildCount() == 4);
        list.getChildAt(position).performClick();
        waitFor(() -> active() instanceof LegalFragment && active().getView() != null);
        return (LegalFragment) active();
    }

    static TextView text(Fragment fragment) {
        return fragment.getView().findViewById(R.id.text_view);
    }

    static int legalRequests() {
        // Counts every request for legal text, of any type.
        return (int) server.requests().stream().filter(line -> line.contains("/legal/text")).count();
    }

    @Test
    public void eachRowOpensItsLegalPageAndASecondOpenIsCached() {
        String[] types = {"ABOUT_US", "IMPRINT", "TERMS", "PRIVACY"};
        for (int i = 0; i < types.length; i++) {
            LegalFragment legal = openLegal(i);
            waitFor(() -> text(legal).length() > 0);
            String type = types[i];
            // The failure message carries the full request log. Each page must be requested with
            // its own type and the US country code.
            assertTrue(type + server.requests(), server.requests().stream().anyMatch(line -> line.contains("type=" + type) && line.contains("countryCode=US")));
            // The first back returns to settings and the second leaves them, so the next openLegal
            // starts again from the info icon.
            activity.onBackPressed();
            waitFor(() -> active() instanceof SettingsFragment);
            activity.onBackPressed();
            waitFor(() -> !(active() instanceof SettingsFragment));
        }
        // Four rows give four distinct fetches.
        assertEquals(4, legalRequests());

        // Reopening the first page must not raise the count, so its text comes from a cache.
        LegalFragment again = openLegal(0);
        waitFor(() -> text(again).length() > 0);
        assertEquals(4, legalRequests());
    }

    @Test
    public void aServerErrorShowsTheErrorLayoutAndRetryLoads() {
        // With failures armed, the load fails and the error layout's retry button is shown.
        server.failNext(100);
        LegalFragment legal = openLegal(1);
        View retry = legal.getView().findViewById(com.galdato.serenity4.R.id.retry_button);
        waitFor(() -> retry.isShown());

        server.failNext(0);
        // After failNext(0), retry loads the text and hides the button again.
        retry.performClick();
        waitFor(() -> text(legal).length() > 0);
        assertTrue(!retry.isShown());
    }

    @Test
    public void aLinkInTheTextOpensACustomTab() {
        LegalFragment legal = openLegal(1);
        TextView view = text(legal);
        // The layout is needed to turn the span's text offset into a screen position.
        waitFor(() -> view.getLayout() != null && view.length() > 0);
        Spanned spanned = (Spanned) view.getText();
        // Only spans whose URL starts with "http" qualify, and the first one is taken.
        URLSpan link = Arrays.stream(spanned.getSpans(0, spanned.length(), URLSpan.class))
                .filter(span -> span.getURL().startsWith("http")).findFirst().get();
        int start = spanned.getSpanStart(link);
        Layout layout = view.getLayout();
        // The coordinates are padding plus the span start's position in the layout, plus one pixel
        // to land inside the first character rather than on its edge.
        float x = view.getTotalPaddingLeft() + layout.getPrimaryHorizontal(start) + 1;
        float y = view.getTotalPaddingTop() + layout.getLineTop(layout.getLineForOffset(start)) + 1;
        // A single ACTION_UP at that point goes to the view's movement method, which resolves the
        // span under it and follows the link.
        view.getMovementMethod().onTouchEvent(view, (Spannable) view.getText(),
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));

        // The started intent must carry a Custom Tabs extra, which shows the link opened as a
        // Custom Tab.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The href of the imprint's only anchor in the server's text (stubs/server/data/legal-US.txt).
        assertEquals("https://example.com/us/contact", intent.getDataString());
        assertTrue(intent.hasExtra(CustomTabsIntent.EXTRA_TITLE_VISIBILITY_STATE));
    }
}
