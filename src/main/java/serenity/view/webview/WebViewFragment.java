/*
 * Fragment that shows either a URL or an HTML string in a WebView, with a progress bar and back
 * navigation through page history. The static factories store title, content and the detail flag
 * as arguments, and onCreate reads them. onViewCreated then applies settings and clients and loads
 * the content unless state was restored. The WebViewClient handles the icon and errors, while the
 * inner chrome client drives the progress bar. Views are released in onDestroyView, so code that
 * runs after that, such as the back listener and the progress callback, checks for null.
 */
package serenity.view.webview;

import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.nio.charset.StandardCharsets;

import serenity.R;
import serenity.layout.Fragment;
import serenity.layout.OnBackPressedListener;
import serenity.layout.actionbar.ActionBarActivity;

public class WebViewFragment extends Fragment {

    String title;
    String url;
    String html;
    boolean isDetailFragment;

    WebView webView;
    WebViewClient webViewClient;
    WebChromeClient webChromeClient;
    ProgressBar progressBar;


    public static WebViewFragment createWithUrl(String url) {
        // The one-argument factories set no title and place the page in the master frame.
        return createWithUrl(null, url, false);
    }

    public static WebViewFragment createWithUrl(String title, String url, boolean isDetailFragment) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putBoolean("isDetailFragment", isDetailFragment);

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    public static WebViewFragment createWithHtml(String html) {
        return createWithHtml(null, html, false);
    }

    public static WebViewFragment createWithHtml(String title, String html, boolean isDetailFragment) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("html", html);
        bundle.putBoolean("isDetailFragment", isDetailFragment);

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    @Override
    protected void loadArguments() {
        // getArguments must not be null, so fragments are expected to come from the factories,
        // whose keys these must match.
        Bundle arguments = getArguments();
        title = arguments.getString("title");
        url = arguments.getString("url");
        html = arguments.getString("html");
        isDetailFragment = arguments.getBoolean("isDetailFragment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.webview_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Settings and clients are applied on every view creation. prepare and load run only on a
        // view without pages, because a restored view already got its page back in initViews.
        updateTitle();
        initViews(savedInstanceState);

        setSettings();

        webViewClient = createWebViewClient();
        webChromeClient = createWebChromeClient();
        setClients();

        if (webView.copyBackForwardList().getSize() == 0) {
            prepare();
            load();
        }

        setOnBackPressedListener();
    }


    protected void initViews(Bundle savedInstanceState) {
        // getView is already set here, because this runs from onViewCreated.
        webView = getView().findViewById(R.id.webview);
        disableLongClick();

        if (savedInstanceState != null) {
            // This allows the WebView to load the page without reloading it
            webView.restoreState (savedInstanceState);

            // Lets subclasses read their own saved values after the page state is back.
            onRestoreInstanceState(savedInstanceState);
        }

        progressBar = getView().findViewById(R.id.progress_bar);
    }

    // Consumes long clicks to prevent text selection
    protected void disableLongClick() {
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    protected void setSettings() {
        WebSettings webSetting = webView.getSettings();

        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setJavaScriptEnabled(true);

        webSetting.setGeolocationEnabled (true);

        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        // Pinch zoom works, but the on-screen zoom buttons are hidden.
        webSetting.setDisplayZoomControls(false);

        // 8 * 1024 * 1024 bytes, that is 8 MiB, stored under the activity's cache directory.
        webSetting.setAppCacheMaxSize(8 * 1024 * 1024);
        String cachePath = getActivity().getCacheDir().getAbsolutePath();
        webSetting.setAppCachePath(cachePath);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        // With this mode, cached content is used when present, even if expired, and the network is
        // used only on a miss.
        webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webSetting.setLoadWithOverviewMode(true);

        webSetting.setDomStorageEnabled(true);

        webSetting.setDatabaseEnabled(true);

        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        webSetting.setSaveFormData(true); // save form input

        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSetting.setAllowContentAccess(true);
    }

    protected boolean doesAnimateActionBarIcon() {
        // Animation needs a navigation drawer and API 21 or later. Otherwise the client swaps the
        // icons directly.
        return getActionBarActivity().hasNavigationDrawer() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    protected WebViewClient createWebViewClient() {
        WebViewClient webViewClient = new WebViewClient();
        // Detail fragments never toggle the icon. The back arrow starts hidden only when the
        // activity is a root screen.
        webViewClient.setToggleActionBarIcon(!isDetailFragment, getActionBarActivity().isRoot());
        webViewClient.setAnimateActionBarIcon(doesAnimateActionBarIcon());
        webViewClient.setIsDetailFragment(isDetailFragment);

        return webViewClient;
    }

    protected WebChromeClient createWebChromeClient() {
        return new WebChromeClient();
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    protected void setClients() {
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    protected void prepare() {
        // Override in childs
    }

    protected void load() {
        // A URL takes precedence, and the HTML is loaded only when url is null.
        if (hasUrl()) {
            loadUrl();
        }
        else {
            loadHtml();
        }
    }

    protected void loadUrl() {
        webView.loadUrl(url);
    }

    protected void loadHtml() {
        // The HTML is passed as base64 of its UTF-8 bytes, so characters such as "#" and "%" are
        // not read as URL syntax. Example: "Hi" becomes "SGk", with the padding left off.
        webView.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
    }

    protected void updateTitle() {
        // A null title leaves the current title as it is.
        if (title != null) {
            if (isDetailFragment) {
                setDetailTitle(title);
            }
            else {
                setTitle(title);
            }
        }
    }

    protected void setOnBackPressedListener() {
        final ActionBarActivity activity = getActionBarActivity();
        final OnBackPressedListener listener = activity.getOnBackPressedListener();
        // Wraps the activity's previous listener. When history runs out, or the view is gone, it
        // restores that listener and dispatches back again, so the earlier behaviour applies. It
        // always returns true, so the event is consumed either way.
        activity.setOnBackPressedListener(new OnBackPressedListener() {
            @Override
            public boolean onBackPressed() {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                }
                else {
                    activity.setOnBackPressedListener(listener);
                    activity.onBackPressed();
                }
                return true;
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses and resumes the WebView together with the fragment.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    public WebView getWebView() {
        return webView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setUrl(String url) {
        // Takes effect on the next load(), which runs from onViewCreated only for a view without
        // history.
        this.url = url;
    }

    public boolean hasUrl() {
        // Reports only the value set by the arguments or setUrl, not the page in view.
        return (url != null);
    }

    public String getUrl() {
        return url;
    }

    public String getCurrentUrl() {
        // Reports the page currently shown, which can differ from url after link clicks. It needs
        // the view to exist.
        return webView.getUrl();
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public boolean hasHtml() {
        return (html != null);
    }

    public String getHtml() {
        return html;
    }

    @Override
    public void onDestroyView() {
        // Destroying and clearing the WebView here means the back listener and the callbacks that
        // run later see null and fall back.
        webView.destroy();

        webView = null;
        progressBar = null;

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clients are built again in each onViewCreated, so they are dropped only when the
        // fragment itself goes away.
        webViewClient = null;
        webChromeClient = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving the state of the web view so the state is not lost; without a view there is none
        if (webView != null) webView.saveState(outState);
    }


    /**
     * An inner class, so it can reach the fragment's progressBar field, which is null once the
     * view is gone.
     */
    class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged (WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
                // Example: progress 40 shows the bar at 40. Progress 100 resets it to 0 and hides
                // it, ready for the next load.
                if (newProgress < 100) {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                } else {
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

}
