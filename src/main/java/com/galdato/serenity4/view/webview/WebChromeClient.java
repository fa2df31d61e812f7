package com.galdato.serenity4.view.webview;

/**
 * Passes the page's load progress (0 to 100) on to the listener.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    public interface Listener {
        void onProgressChanged(int progress);
    }

    Listener listener;

    public WebChromeClient(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        listener.onProgressChanged(newProgress);
    }
}
