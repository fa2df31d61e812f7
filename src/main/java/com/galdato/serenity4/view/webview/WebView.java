package com.galdato.serenity4.view.webview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * WebView whose horizontal scrolling can be switched off; while off, every scroll keeps x at 0.
 * Inflated from the web_browser layout.
 */
public class WebView extends android.webkit.WebView {

    boolean isHorizontalScrollingEnabled = true;

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void disableHorizontalScrolling() {
        isHorizontalScrollingEnabled = false;
        setHorizontalScrollBarEnabled(false);
        scrollTo(0, getScrollY());
    }

    public void enableHorizontalScrolling() {
        isHorizontalScrollingEnabled = true;
        setHorizontalScrollBarEnabled(true);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Every scroll, by touch, fling or page script, ends here; a sideways one is undone.
        if (!isHorizontalScrollingEnabled && l != 0) {
            scrollTo(0, t);
            return;
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
