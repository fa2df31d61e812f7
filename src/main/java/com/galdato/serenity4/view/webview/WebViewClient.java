/*
 * Adapts android.webkit.WebViewClient callbacks to a smaller Listener, which is never null because
 * the no-argument constructor installs EmptyListener. Each page start arms a timeout that reports
 * a main-frame error unless onPageFinished or an error comes first. clearHistory defers history
 * clearing to the next finished page. URL loading decisions go to the listener, and its answer is
 * inverted for the WebView.
 */
package com.galdato.serenity4.view.webview;

import android.graphics.Bitmap;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.app.timing.Delayer;

public class WebViewClient extends android.webkit.WebViewClient {

    public static final int DEFAULT_TIMEOUT = 35;

    public interface Listener {
        void onError(boolean isMainFrame, String url);
        void onLoad(String url);
        void onSuccess(String url);
        void onUrlChange(String url, boolean isReload);
        boolean onUrlRequest(String url);
    }

    /**
     * No-op listener whose onUrlRequest returns true, so by default every URL loads inside the
     * WebView.
     */
    static class EmptyListener implements Listener {

        @Override
        public void onError(boolean isMainFrame, String url) {
        }

        @Override
        public void onLoad(String url) {
        }

        @Override
        public void onSuccess(String url) {
        }

        @Override
        public void onUrlChange(String url, boolean isReload) {
        }

        @Override
        public boolean onUrlRequest(String url) {
            return true;
        }
    }

    Delayer timeoutDelayer;
    int timeout = DEFAULT_TIMEOUT;
    Listener listener;

    /**
     * Set by clearHistory and consumed by the next onPageFinished, so history is cleared once,
     * after the new page has finished, and not on later pages.
     */
    boolean clearHistory;

    public WebViewClient() {
        listener = new EmptyListener();
    }

    public WebViewClient(Listener listener) {
        this.listener = listener;
    }

    protected void cancelTimeoutDelayer() {
        if (timeoutDelayer != null) {
            timeoutDelayer.cancel();
        }
    }

    public void clearHistory() {
        clearHistory = true;
    }

    @Override
    public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
        listener.onUrlChange(url, isReload);
    }

    public int getTimeout() {
        return timeout;
    }

    protected void onError(boolean isMainFrame, String url) {
        cancelTimeoutDelayer();
        listener.onError(isMainFrame, url);
    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        cancelTimeoutDelayer();

        if (clearHistory) {
            clearHistory = false;
            view.clearHistory();
        }

        listener.onSuccess(url);
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        // Cancelling first means a redirect or new page start replaces the previous page's timeout
        // instead of leaving two pending.
        cancelTimeoutDelayer();

        listener.onLoad(url);

        // With the default of 35 the delay is 35 * 1000 = 35000; when it fires it calls
        // listener.onError directly, bypassing this class's onError.
        timeoutDelayer = Application.runDelayed(() -> listener.onError(true, url), timeout * 1000);
    }

    @Override
    public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, WebResourceError error) {
        // An error from any frame cancels the pending timeout before it is reported with its frame
        // flag.
        onError(request.isForMainFrame(), request.getUrl().toString());
    }

    @Override
    public boolean onRenderProcessGone(android.webkit.WebView view, RenderProcessGoneDetail detail) {
        return super.onRenderProcessGone(view, detail);
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
        // Returns false, letting the WebView load the URL itself, when the listener returns true.
        return !listener.onUrlRequest(request.getUrl().toString());
    }
}
