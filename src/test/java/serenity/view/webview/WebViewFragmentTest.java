/*
 * Checks WebViewFragment loading, back navigation, link handling, error recovery and state
 * restoration on a Robolectric activity. The static helpers commit fragment transactions into
 * master_frame and idle the main looper, so the fragment's view and WebView exist before a test
 * inspects them, and shownHtml decodes what was passed to loadData.
 */
package serenity.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import serenity.R;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.network.connectivity.ConnectivityErrorFragment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebViewFragmentTest {

    /**
     * Adds the fragment to master_frame and idles the looper so the commit runs before the
     * fragment is returned.
     */
    static WebViewFragment show(ActionBarActivity activity, WebViewFragment fragment) {
        activity.getFragmentManager().beginTransaction().add(R.id.master_frame, fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * Reads the last loadData call on the shadow WebView.
     */
    static String shownHtml(WebView webView) {
        ShadowWebView.LoadData data = shadowOf(webView).getLastLoadData();
        // The HTML is expected to be passed base64 encoded; any other encoding fails here.
        assertEquals("base64", data.encoding);
        // The decoded bytes are read as UTF-8, so accented characters compare equal to the Java
        // string given to the fragment.
        return new String(Base64.decode(data.data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /**
     * Replaces whatever sits in master_frame. With addToBackStack the old fragment stays
     * restorable, and without it the old fragment is removed for good.
     */
    static void replace(ActionBarActivity activity, Fragment fragment, boolean addToBackStack) {
        android.app.FragmentTransaction transaction = activity.getFragmentManager().beginTransaction().replace(R.id.master_frame, fragment);
        if (addToBackStack) transaction.addToBackStack(null);
        transaction.commit();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsTheUrlAndGoesBackThroughItsPagesBeforeLeaving() {
        ActionBarActivity activity = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
        // The false argument is passed through createWithUrl; the fragment loads the URL and sets
        // "Terms" as the activity title.
        WebView webView = show(activity, WebViewFragment.createWithUrl("Terms", "https://deals.example/terms", false)).getWebView();
        assertEquals("https://deals.example/terms", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Terms", activity.getTitle().toString());

        // Two history entries let the WebView go back exactly once.
        shadowOf(webView).pushEntryToHistory("https://deals.example/terms");
        shadowOf(webView).pushEntryToHistory("https://deals.example/terms/more");
        // The first back press goes to the earlier page and must not finish the activity.
        activity.onBackPressed();
        assertEquals("https://deals.example/terms", webView.getOriginalUrl());
        assertFalse(activity.isFinishing());
        // With no history left, the second back press leaves the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clientSkipsOtherSchemesAndOffersARetryWhenAPageFails() {
        ActionBarActivity activity = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
        // The HTML passes through loadData, and decoding it gives back the same markup.
        WebView webView = show(activity, WebViewFragment.createWithHtml("<p>Hello</p>")).getWebView();
        assertEquals("<p>Hello</p>", shownHtml(webView));
        WebViewClient client = (WebViewClient) shadowOf(webView).getWebViewClient();
        // A non-web scheme such as mailto makes the client return true, so the WebView does not
        // load it itself.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:team@deals.example"));
        // An https URL returns false and is left to the WebView to load.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://deals.example/"));

        // A failed page load must put the connectivity error fragment in place and show an alert
        // titled connectivity_error.
        client.onReceivedError(webView, -2, "host lookup", "https://deals.example/");
        shadowOf(Looper.getMainLooper()).idle();
        ConnectivityErrorFragment error = (ConnectivityErrorFragment) activity.getFragmentManager().findFragmentByTag(ConnectivityErrorFragment.FRAGMENT_TAG);
        // The error fragment goes into the same master_frame container as the web view fragment.
        assertEquals(R.id.master_frame, error.getId());
        assertEquals(activity.getString(R.string.connectivity_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Pressing try again must reload the WebView once and remove the error fragment.
        error.getView().findViewById(R.id.try_again_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertEquals(null, activity.getFragmentManager().findFragmentByTag(ConnectivityErrorFragment.FRAGMENT_TAG));
    }

    @Test
    public void showsHtmlWithPercentAndHashSignsAndAccentsWhole() {
        ActionBarActivity activity = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
        // Percent, hash and an accented letter are characters that could be cut or garbled in
        // plain loadData text; the base64 round trip must keep them whole.
        WebView webView = show(activity, WebViewFragment.createWithHtml("<p>50% off #1 in Zürich</p>")).getWebView();
        assertEquals("<p>50% off #1 in Zürich</p>", shownHtml(webView));
    }

    @Test
    public void backStillWorksAfterTheFragmentIsReplaced() {
        ActionBarActivity activity = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
        show(activity, WebViewFragment.createWithUrl("Terms", "https://deals.example/terms", false));
        // Replacing without the back stack removes the web view fragment, so its history must not
        // intercept the back press.
        replace(activity, new Fragment(), false);

        // Back must now finish the activity rather than be consumed by the removed fragment.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadsItsPageAgainWhenTheActivityIsRecreatedWhileItIsOnTheBackStack() {
        ActivityController<ActionBarActivity> controller = Robolectric.buildActivity(ActionBarActivity.class).setup();
        show(controller.get(), WebViewFragment.createWithUrl("Terms", "https://deals.example/terms", false));
        // The web view fragment is kept on the back stack behind an empty fragment before the
        // activity is recreated.
        replace(controller.get(), new Fragment(), true);

        // recreate tears the activity down and restores its fragments from saved state, and idling
        // lets the restored transactions run.
        ActionBarActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Popping the back stack brings back the restored web view fragment.
        activity.getFragmentManager().popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idle();
        WebViewFragment terms = (WebViewFragment) activity.getFragmentManager().findFragmentById(R.id.master_frame);
        // The restored fragment's new WebView must have loaded the original URL again.
        assertEquals("https://deals.example/terms", shadowOf(terms.getWebView()).getLastLoadedUrl());
    }
}
