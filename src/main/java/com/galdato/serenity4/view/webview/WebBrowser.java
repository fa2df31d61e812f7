/*
 * Wraps a WebView with a progress bar, an error layout managed by ViewHandler and an optional
 * swipe-to-refresh hookup. Page events flow from WebViewClient and WebChromeClient into this
 * class, which updates the progress bar, error state and refresh spinner, then forwards each event
 * to its own Listener, a no-op EmptyListener until setListener is called. refresh reloads the url
 * field that onUrlChange keeps current, whether triggered by a swipe, a retry, an update or
 * resuming while an error shows. When the context is a LifecycleOwner, pause and resume reach the
 * WebView automatically; onDestroy tears the WebView down and nulls it.
 */
package com.galdato.serenity4.view.webview;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.app.ThemeManager;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.log.Log;
import com.galdato.serenity4.app.timing.Delayer;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.navigation.tabbar.backstack.BackPressObserver;
import com.galdato.serenity4.view.handler.ViewHandler;
import com.galdato.serenity4.view.progress.DelayedProgressBar;
import com.galdato.serenity4.view.swiperefresh.SwipeRefreshManager;

import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

public class WebBrowser extends FrameLayout implements WebViewClient.Listener, WebChromeClient.Listener, ViewHandler.Listener, Updatable, SwipeRefreshLayout.OnRefreshListener, LifecycleObserver {

    public static final int DEFAULT_JS_TIMEOUT = 10;

    /**
     * Default listener that ignores every callback and, through WebViewClient.EmptyListener,
     * allows every URL request.
     */
    public static class EmptyListener extends WebViewClient.EmptyListener implements Listener {
        @Override
        public void onProgressChanged(int progress) {

        }
    }

    public interface JavascriptCallback {
        void onJavascriptResult(String result);
        void onJavascriptTimeout();
    }

    public interface Listener extends WebViewClient.Listener {
        void onProgressChanged(int progress);
    }

    /**
     * Default object exposed to page scripts as "Android"; it declares no methods, so a subclass
     * overrides getJavaScriptInterface to expose real ones.
     */
    public static class JavaScriptInterface {}

    DelayedProgressBar progressBar;
    WebView webView;

    ViewHandler viewHandler;

    /**
     * Set on the first main-frame error and cleared by onSuccess, so the error layout is shown
     * once per failing load.
     */
    boolean hasError;
    Listener listener = new EmptyListener();
    /**
     * In seconds; getHtml multiplies it by 1000 for its timeout delay.
     */
    int javascriptTimeout = DEFAULT_JS_TIMEOUT;

    String url;

    WebViewClient webViewClient;

    SwipeRefreshManager swipeRefreshManager;

    public WebBrowser(Context context) {
        super(context);
        init();
    }

    public WebBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public boolean canScrollDown() {
        return webView.canScrollVertically(1);
    }

    public boolean canScrollUp() {
        return webView.canScrollVertically(-1);
    }

    public void clearHistory() {
        webViewClient.clearHistory();
    }

    public void disableHorizontalScrolling() {
        webView.disableHorizontalScrolling();
    }

    public void enableBackstack(Fragment fragment) {
        BackPressObserver.with(fragment, this::onBackPressed);
    }

    public void enableHorizontalScrolling() {
        webView.enableHorizontalScrolling();
    }

    /**
     * A timeout is armed before the script runs and cancelled when the result arrives; with the
     * default of 10 the delay is 10 * 1000 = 10000. The script wraps the html element's inner HTML
     * in html tags, and evaluateJavascript delivers the result JSON-encoded as a quoted string.
     */
    public void getHtml(JavascriptCallback callback) {
        Delayer delayer = Application.runDelayed(callback::onJavascriptTimeout, javascriptTimeout * 1000);
        webView.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();", html -> {
            delayer.cancel();
            callback.onJavascriptResult(html);

        });
    }

    protected Object getJavaScriptInterface() {
        return new JavaScriptInterface();
    }

    public int getJavascriptTimeout() {
        return javascriptTimeout;
    }

    public int getTimeout() {
        return webViewClient.getTimeout();
    }

    public String getUrl() {
        return url;
    }

    public WebView getWebView() {
        return webView;
    }

    public boolean hasHistory() {
        return webView != null && webView.canGoBack();
    }

    /**
     * initViews must come before initWebView, which configures the webView that initViews looks
     * up.
     */
    protected void init() {
        initLifecycle();
        initViews();
        initWebView();
    }

    protected void initLifecycle() {
        Context context = getContext();
        // Other contexts get no observer, so their owner has to call onPause and onResume itself.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    /**
     * For this to work the id of your SwipeRefreshLayout should be 9001.
     */
    public void initRefresh(Fragment fragment) {
        com.galdato.serenity4.view.swiperefresh.SwipeRefreshLayout swipeRefreshLayout = fragment.getView().findViewById(9001);
        if (swipeRefreshLayout != null) {
            // Lets the refresh gesture start only when the WebView is scrolled to its top, since
            // the layout cannot see the WebView's own scroll position; fragment.getView() must not
            // be null here.
            swipeRefreshLayout.setOnChildScrollUpCallback((parent, child) -> canScrollUp());
            swipeRefreshManager = SwipeRefreshManager.with(
                    getContext(),
                    swipeRefreshLayout,
                    this
            );
        }
    }

    @SuppressLint("RequiresFeature")
    protected void initTheme() {
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY) && WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK) && ThemeManager.with(getContext()).isDarkThemeActive()) {
            // Web-theme-only darkening uses a page's own dark styles rather than having the
            // WebView darken the page itself.
            WebSettingsCompat.setForceDarkStrategy(webView.getSettings(), WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY);
            WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
        }
    }

    protected void initViews() {
        View container = Layout.forView(getContext()).resource(R.layout.web_browser).handlerLayouts().get();
        addView(container);

        webView = findViewById(R.id.web_view);

        progressBar = findViewById(R.id.progress_bar);

        viewHandler = new ViewHandler(container, this);
        // The ViewHandler calls back here for retries (onRetry) and updates (update), and both
        // reload through refresh.
        viewHandler.setUpdatable(this);
        viewHandler.setErrorBackgroundAlpha(1);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    protected void initWebView() {
        webViewClient = new WebViewClient(this);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBlockNetworkImage(false);

        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);

        webView.setWebViewClient(webViewClient);

        webView.setWebChromeClient(new WebChromeClient(this));

        // An added interface becomes visible to scripts from the next page load, so it is added
        // during setup, before any loadUrl.
        webView.addJavascriptInterface(getJavaScriptInterface(), "Android");

        initTheme();
    }

    public boolean isLoading() {
        // Counts as loading only while the bar is shown and below 100; with the bar hidden this
        // returns false whatever the progress.
        return progressBar.getVisibility() == View.VISIBLE && progressBar.getProgress() < 100;
    }

    public void loadUrl(String url) {
        // Progress restarts from zero for the new load; after onDestroy the load itself is
        // skipped.
        progressBar.resetProgress();
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Returns true when the press was used to go back a page, and false to let the back press
     * continue as usual.
     */
    protected boolean onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void onDestroy() {
        Log.d("WebBrowser", "onDestroy called");
        // Unregisters first so no further pause or resume events reach a WebView that is being
        // destroyed.
        if (getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) getContext()).getLifecycle().removeObserver(this);
        }
        if (webView != null) {
            Log.d("WebBrowser", "destroying webview");
            webView.stopLoading();
            webView.clearHistory();
            webView.clearCache(true);
            webView.onPause();
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.destroy();
            // After this, only methods that check webView for null stay usable; canScrollUp,
            // scrollToTop and the setting setters dereference it directly.
            webView = null;
        }
    }

    @Override
    public void onError(boolean isMainFrame, String url) {
        // Subframe errors, and repeat errors during a load that has already failed, leave the
        // error layout and spinner alone, but the listener still receives every error.
        if (!hasError && isMainFrame) {
            hasError = true;
            stopRefreshAnimation();
            if (viewHandler != null) {
                viewHandler.onError();
            }
        }
        listener.onError(isMainFrame, url);
    }

    @Override
    public void onLoad(String url) {
        if (viewHandler != null) {
            // A new page starting clears any error layout left from a previous failure.
            viewHandler.hideErrorLayout();
        }
        listener.onLoad(url);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        setProgress(progress);
        listener.onProgressChanged(progress);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }

        // Coming back to a screen that shows an error retries the last URL automatically.
        if (viewHandler != null && viewHandler.isErrorVisible()) {
            refresh();
        }
    }

    @Override
    public void onRetry() {
        refresh();
    }

    @Override
    public void onSuccess(String url) {
        hasError = false;
        stopRefreshAnimation();

        listener.onSuccess(url);
    }

    @Override
    public void onUrlChange(String url, boolean isReload) {
        // Taken from every history update, so refresh reloads the page the user is on and not only
        // the first one loaded.
        this.url = url;
        listener.onUrlChange(url, isReload);
    }

    @Override
    public boolean onUrlRequest(String url) {
        // WebViewClient negates this result: true lets the WebView load the URL, and false stops
        // it.
        progressBar.resetProgress();
        return listener.onUrlRequest(url);
    }

    public void postUrl(String url, String postData) {
        if (webView != null) {
            // The body is sent as UTF-8 bytes, and postData must not be null.
            webView.postUrl(url, postData.getBytes(StandardCharsets.UTF_8));
        }
    }

    public void refresh() {
        if (url != null && webView != null) {
            webView.loadUrl(url);
        } else {
            // With no URL recorded yet or the WebView destroyed, there is nothing to reload, so
            // the spinner is stopped rather than left running.
            stopRefreshAnimation();
        }
    }

    public void scrollToTop() {
        // A zero-velocity fling stops any fling in progress, so it does not fight the scrollY
        // animation back to 0.
        webView.flingScroll(0, 0);
        ObjectAnimator.ofInt(webView, "scrollY", webView.getScrollY(), 0).start();
    }

    public void setAllowCookies(boolean allow) {
        // CookieManager is process-wide, so accepting cookies affects every WebView in the app,
        // while the third-party setting applies to this WebView only.
        CookieManager.getInstance().setAcceptCookie(allow);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, allow);
    }

    public void setAllowZoom(boolean allow) {
        webView.getSettings().setSupportZoom(allow);
    }

    public void setJavascriptTimeout(int javascriptTimeout) {
        this.javascriptTimeout = javascriptTimeout;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * For this to work the id of your SwipeRefreshLayout should be 9001.
     */
    public void setRefreshEnabled(Fragment fragment, boolean enabled) {
        if (fragment != null && fragment.getView() != null) {
            com.galdato.serenity4.view.swiperefresh.SwipeRefreshLayout swipeRefreshLayout = fragment.getView().findViewById(9001);
            swipeRefreshLayout.setEnabled(enabled);
        }
    }

    public void setTimeout(int timeout) {
        // WebViewClient reads the timeout when a page starts, so a change takes effect from the
        // next page load.
        webViewClient.setTimeout(timeout);
    }

    public void setUserAgent(String userAgent) {
        webView.getSettings().setUserAgentString(userAgent);
    }

    public void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    protected void stopRefreshAnimation() {
        if (swipeRefreshManager != null) {
            swipeRefreshManager.stopRefreshAnimation();
        }
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        refresh();
    }
}
