package serenity.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import serenity.R;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.network.connectivity.ConnectivityErrorFragment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebViewFragmentTest {

    static WebViewFragment show(ActionBarActivity activity, WebViewFragment fragment) {
        activity.getFragmentManager().beginTransaction().add(R.id.master_frame, fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void loadsTheUrlAndGoesBackThroughItsPagesBeforeLeaving() {
        ActionBarActivity activity = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
        WebView webView = show(activity, WebViewFragment.createWithUrl("Terms", "https://deals.example/terms", false)).getWebView();
        assertEquals("https://deals.example/terms", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Terms", activity.getTitle().toString());

        shadowOf(webView).pushEntryToHistory("https://deals.example/terms");
        shadowOf(webView).pushEntryToHistory("https://deals.example/terms/more");
        activity.onBackPressed();
        assertEquals("https://deals.example/terms", webView.getOriginalUrl());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clientSkipsOtherSchemesAndOffersARetryWhenAPageFails() {
        ActionBarActivity activity = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
        WebView webView = show(activity, WebViewFragment.createWithHtml("<p>Hello</p>")).getWebView();
        assertEquals("<p>Hello</p>", shadowOf(webView).getLastLoadData().data);
        WebViewClient client = (WebViewClient) shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:team@deals.example"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://deals.example/"));

        client.onReceivedError(webView, -2, "host lookup", "https://deals.example/");
        shadowOf(Looper.getMainLooper()).idle();
        ConnectivityErrorFragment error = (ConnectivityErrorFragment) activity.getFragmentManager().findFragmentByTag(ConnectivityErrorFragment.FRAGMENT_TAG);
        assertEquals(R.id.master_frame, error.getId());
        assertEquals(activity.getString(R.string.connectivity_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        error.getView().findViewById(R.id.try_again_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertEquals(null, activity.getFragmentManager().findFragmentByTag(ConnectivityErrorFragment.FRAGMENT_TAG));
    }
}
