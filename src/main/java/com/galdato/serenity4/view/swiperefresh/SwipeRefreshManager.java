package com.galdato.serenity4.view.swiperefresh;

import android.content.Context;

/**
 * Connects a SwipeRefreshLayout to the listener that refreshes on a pull, and stops the spinner
 * when the refresh has ended.
 */
public class SwipeRefreshManager {

    SwipeRefreshLayout swipeRefreshLayout;

    public SwipeRefreshManager(SwipeRefreshLayout swipeRefreshLayout, SwipeRefreshLayout.OnRefreshListener listener) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        swipeRefreshLayout.setOnRefreshListener(listener);
    }

    /**
     * The layout already carries the app's refresh colours, so the context is not needed here.
     */
    public static SwipeRefreshManager with(Context context, SwipeRefreshLayout swipeRefreshLayout, SwipeRefreshLayout.OnRefreshListener listener) {
        return new SwipeRefreshManager(swipeRefreshLayout, listener);
    }

    public void stopRefreshAnimation() {
        swipeRefreshLayout.setRefreshing(false);
    }
}
