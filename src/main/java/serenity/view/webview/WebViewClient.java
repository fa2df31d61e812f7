/*
 * Reacts to WebView page events. It logs loads, switches the action bar icon between drawer and
 * back arrow as history grows or empties, shows a retry screen on load errors and skips URLs that
 * do not start with "http". Each event is forwarded to an optional Listeners object after its own
 * handling. The icon flags must be set through the setters before pages load, because
 * toggleActionBarIcon reads and updates isBackArrowShown across calls. The cookie helpers read and
 * write the shared CookieManager.
 */
package serenity.view.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.WebView;

import serenity.R;
import serenity.layout.actionbar.ActionBarActivity;
import serenity.logging.Log;
import serenity.network.connectivity.ConnectivityErrorFragment;
import serenity.network.connectivity.ConnectivityManager;

public class WebViewClient extends android.webkit.WebViewClient{

    public static final String LOG_NAME = "WebViewClient";

    boolean toggleActionBarIcon;
    boolean animateActionBarIcon;
    /**
     * Tracks which icon the action bar shows, so a switch runs only when the icon changes.
     */
    boolean isBackArrowShown;
    boolean startedAsRoot;
    boolean isDetailFragment;

    Listeners listeners;


    public void setAnimateActionBarIcon(boolean animateActionBarIcon) {
        this.animateActionBarIcon = animateActionBarIcon;
    }

    public void setToggleActionBarIcon(boolean toggleActionBarIcon, boolean startedAsRoot) {
        this.toggleActionBarIcon = toggleActionBarIcon;
        this.startedAsRoot = startedAsRoot;
        // A page opened from a non-root screen starts with the back arrow already shown.
        isBackArrowShown = !startedAsRoot;
    }

    public void setIsDetailFragment(boolean isDetailFragment) {
        this.isDetailFragment = isDetailFragment;
    }


    @Override
    public void onPageStarted(WebView webview, String url, Bitmap favIcon) {
        super.onPageStarted(webview, url, favIcon);
        log(webview.getContext(), "Load " + url);

        if (hasListeners()) {
            listeners.onPageStarted(webview, url, favIcon);
        }
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        super.onPageFinished(webview, url);

        // Errors from the icon switch are swallowed so that listeners still get the finish event.
        try {
            toggleActionBarIcon(webview);
        }
        catch (Exception exception) {
        }

        if (hasListeners()) {
            listeners.onPageFinished(webview, url);
        }
    }

    /**
     * Example for a root screen: on the first page there is no history and the drawer icon stays.
     * After a link, canGoBack is true, so the arrow appears once. Going back to the first page
     * restores the drawer icon. When the screen did not start as root, the arrow is never switched
     * back.
     */
    protected void toggleActionBarIcon(WebView webview) {
        Context context = webview.getContext();

        if (toggleActionBarIcon && context instanceof ActionBarActivity) {
            ActionBarActivity activity = (ActionBarActivity)context;

            if (webview.canGoBack() && !isBackArrowShown) {
                isBackArrowShown = true;
                if (animateActionBarIcon) {
                    activity.getNavigationDrawer().animateToArrow();
                }
                else {
                    activity.showBackArrow();
                }
            }
            else if (!webview.canGoBack() && isBackArrowShown && startedAsRoot) {
                isBackArrowShown = false;
                if (animateActionBarIcon) {
                    activity.getNavigationDrawer().animateToDrawerIcon();
                }
                else {
                    activity.showDrawerIcon();
                }
            }
        }
    }

    public void runJavascript(WebView webView, String javascript) {
        // The script runs by loading a javascript: URL into the current page.
        webView.loadUrl("javascript:" + javascript);
        log(webView.getContext(), "Run javascript " + javascript);
    }

    public CookieList getCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        // getCookie gives null when nothing is stored, and createFromString turns that into an
        // empty list.
        String cookieString = cookieManager.getCookie(url);

        return CookieList.createFromString(url, cookieString);
    }

    public void setCookie(Context context, Cookie cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Only the key and the value are written. No attributes such as path or expiry are sent.
        cookieManager.setCookie(cookie.getUrl(), cookie.getKey() + "=" + cookie.getValue());
        log(context, "Set cookie " + cookie.getKey() + " for URL " + cookie.getUrl());
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, final String description, final String failingUrl) {
        // The web view's context must be an Activity.
        final Activity activity = (Activity)webView.getContext();
        log(activity, "Error code " + errorCode + ", " + description);

        // Shared by the error fragment and the solution dialog. It hides the error screen and
        // reloads the page.
        Runnable retryRunnable = new Runnable() {
            @Override
            public void run() {
                ConnectivityErrorFragment.hide(activity);
                webView.reload();
            }
        };

        ConnectivityErrorFragment fragment = new ConnectivityErrorFragment();
        fragment.setRetryRunnable(retryRunnable);
        // The error screen goes into the detail frame or the master frame, chosen by
        // isDetailFragment.
        fragment.show(activity, isDetailFragment ? R.id.detail_frame : R.id.master_frame);

        ConnectivityManager connectivityManager = new ConnectivityManager(activity);
        connectivityManager.showSolutionDialogOrFallback(activity, activity.getString(R.string.connectivity_error), activity.getString(R.string.connectivity_error_message), retryRunnable);

        if (hasListeners()) {
            listeners.onErrorReceived(webView, errorCode, description, failingUrl);
        }
    }

    // URLs not starting with "http" are not loaded
    @Override
    public boolean shouldOverrideUrlLoading (WebView webView, String url) {
        boolean result;
        // Returning true cancels the load. "https" also passes this prefix check, while schemes
        // such as mailto: are skipped.
        if (!url.startsWith("http")) {
            log(webView.getContext(), "Skipped loading " + url);
            result = true;
        }
        else {
            result = super.shouldOverrideUrlLoading(webView, url);
        }

        return result;
    }

    protected void log(Context context, String message) {
        // Messages use the app's log tag, with the class name as a prefix.
        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": " + message);
    }

    public Listeners getListeners() {
        return listeners;
    }

    public void setListeners(Listeners listeners) {
        this.listeners = listeners;
    }

    public boolean hasListeners() {
        return (listeners != null);
    }

    public interface Listeners {

        public void onPageStarted(WebView webview, String url, Bitmap favIcon);

        public void onPageFinished(WebView webview, String url);

        public void onErrorReceived(WebView webView, int errorCode, String description, String failingUrl);
    }

}
