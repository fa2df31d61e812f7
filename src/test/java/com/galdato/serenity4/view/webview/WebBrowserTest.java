/*
 * Runs WebBrowser inside a caller's fragment against the test server, with the Engine shadow
 * standing in for the device's web engine. Engine's loadUrl really fetches the URL and then calls
 * the view's clients synchronously in the order a WebView does, so once browser.loadUrl returns,
 * the fetched body, any error and the finished page are all in place. BrowserFragment builds the
 * browser under a pull-to-refresh layout and wires refresh, back handling and teardown to its own
 * lifecycle. One test stops and restarts the server to move the browser between its page, its
 * error layout and a retry; the other checks that back steps through page history before leaving
 * the screen.
 */
package com.galdato.serenity4.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleRegistry;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.navigation.Navigator;
import com.galdato.serenity4.view.swiperefresh.SwipeRefreshLayout;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.app.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Paths;
import java.util.Map;

import standin.StandInServer;

/**
 * Installs Engine for every test in the class, so each WebView created here uses it.
 */
@Config(shadows = WebBrowserTest.Engine.class)
public class WebBrowserTest extends AppTest {

    /**
     * Plays the device's WebView engine: fetches the URL and reports to the clients in the order a
     * WebView does (started, history, content or error, progress, finished).
     */
    @Implements(android.webkit.WebView.class)
    public static class Engine extends ShadowWebView {
        /**
         * The body of the last fetch, or null after a failed one; static so the test can read it
         * through the class right after a load.
         */
        static byte[] content;
        /**
         * The real WebView, passed on to the clients as the view that raised each callback.
         */
        @RealObject android.webkit.WebView view;

        @Implementation
        protected void loadUrl(String url) {
            // Keeps the shadow's own record of the last URL, which the browser's getUrl is checked
            // against.
            super.loadUrl(url);
            getWebViewClient().onPageStarted(view, url, null);
            // Each load adds a history entry, so after two loads the browser has a page to go back
            // to, as the back test relies on.
            pushEntryToHistory(url);
            getWebViewClient().doUpdateVisitedHistory(view, url, false);
            // The URL is fetched for real; any IOException, such as a refused connection after the
            // server stops, is reported as ERROR_CONNECT for the main frame.
            try (InputStream in = new URL(url).openStream()) {
                content = in.readAllBytes();
            } catch (IOException e) {
                content = null;
                getWebViewClient().onReceivedError(view, mainFrame(url), new WebResourceError() {
                    public int getErrorCode() { return android.webkit.WebViewClient.ERROR_CONNECT; }
                    public CharSequence getDescription() { return e.toString(); }
                });
            }
            // Progress and finish are reported on the error path as well, so the browser ends its
            // loading state either way, which is why the refresh indicator is off after a failed
            // pull.
            getWebChromeClient().onProgressChanged(view, 100);
            getWebViewClient().onPageFinished(view, url);
        }

        /**
         * A minimal main-frame GET with no headers, redirect or gesture, enough to fill
         * onReceivedError's request argument.
         */
        static WebResourceRequest mainFrame(String url) {
            return new WebResourceRequest() {
                public Uri getUrl() { return Uri.parse(url); }
                public boolean isForMainFrame() { return true; }
                public boolean isRedirect() { return false; }
                public boolean hasGesture() { return false; }
                public String getMethod() { return "GET"; }
                public Map<String, String> getRequestHeaders() { return Map.of(); }
            };
        }
    }

    /** A caller's screen: the browser under a pull-to-refresh layout with the id WebBrowser looks for. */
    public static class BrowserFragment extends Fragment {
        WebBrowser browser;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            SwipeRefreshLayout refresh = new SwipeRefreshLayout(getContext());
            refresh.setId(Layout.SWIPE_REFRESH_LAYOUT_ID);
            refresh.addView(browser = new WebBrowser(getContext()));
            return refresh;
        }

        @Override
        public void onViewCreated(View view, Bundle state) {
            // Both calls take the fragment and happen once its view exists.
            browser.initRefresh(this);
            browser.enableBackstack(this);
        }

        @Override
        public void onDestroyView() {
            // Called before super so the browser detaches while the view still exists; the back
            // test checks that the activity's observer count returns to its starting value.
            browser.onDestroy();
            super.onDestroyView();
        }
    }

    @Test
    public void showsTheServersPageAndItsErrorLayoutWhenTheServerIsDown() throws Exception {
        MainActivity activity = launch().get();
        BrowserFragment fragment = new BrowserFragment();
        Navigator navigator = Navigator.get();
        navigator.replace(navigator.getFragmentManager(activity), fragment);
        // Waits until the fragment has built its view and browser.
        waitFor(() -> fragment.browser != null);
        WebBrowser browser = fragment.browser;
        String page = activity.getString(net.dorsavik.main.R.string.image_host) + "page";

        browser.loadUrl(page);
        assertEquals(page, browser.getUrl());
        // The fetched body begins with the PNG signature; decoding as ISO-8859-1 turns byte 0x89
        // into one character, so four bytes give four characters.
        assertEquals("\u0089PNG", new String(Engine.content, 0, 4, "ISO-8859-1"));
        View errorLayout = browser.findViewById(R.id.error_layout);
        assertEquals(View.GONE, errorLayout.getVisibility());

        // With the server down, the reload started by the pull fails, shows the error layout and
        // ends refreshing.
        server.stop();
        pull(fragment.getView());
        assertEquals(View.VISIBLE, errorLayout.getVisibility());
        assertFalse(((SwipeRefreshLayout) fragment.getView()).isRefreshing());

        // Restarted on the same port so the page URL still points at it; the retry button then
        // reloads, hides the error layout and fills content again.
        server = StandInServer.start(server.port(), Paths.get(StandInServer.DEFAULT_DATA)).trustInThisJvm();
        browser.findViewById(R.id.retry_button).performClick();
        assertEquals(View.GONE, errorLayout.getVisibility());
        assertNotNull(Engine.content);
    }

    @Test
    public void backGoesBackInThePagesBeforeItLeavesTheScreen() {
        MainActivity activity = launch().get();
        // Counted before the browser exists, as the baseline the last assertion returns to.
        int observers = ((LifecycleRegistry) activity.getLifecycle()).getObserverCount();
        BrowserFragment fragment = new BrowserFragment();
        Navigator navigator = Navigator.get();
        navigator.replace(navigator.getFragmentManager(activity), fragment);
        waitFor(() -> fragment.isResumed());
        String host = activity.getString(net.dorsavik.main.R.string.image_host);
        fragment.browser.loadUrl(host + "one");
        fragment.browser.loadUrl(host + "two");

        // The first back is spent going back one page inside the browser, and the fragment stays
        // resumed.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(fragment.browser.getWebView()).getGoBackInvocations());
        assertTrue(fragment.isResumed());
        // With one page left, the second back leaves the screen and removes the fragment.
        activity.onBackPressed();
        waitFor(() -> !fragment.isAdded());
        // The destroyed browser no longer follows the activity.
        assertEquals(observers, ((LifecycleRegistry) activity.getLifecycle()).getObserverCount());
    }

    /** What the layout does at the end of a pull: tells its refresh listener. */
    static void pull(View layout) throws Exception {
        // mListener is a private field of the androidx layout, read by reflection since no drag
        // gesture is simulated.
        Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout) layout).setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
