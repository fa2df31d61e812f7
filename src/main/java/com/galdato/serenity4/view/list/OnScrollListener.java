/*
 * Turns the library scroll listener into a callback that gets only the list and drops dx and dy.
 */
package com.galdato.serenity4.view.list;

/**
 * Passes each scroll of the list on to a callback.
 */
public class OnScrollListener extends androidx.recyclerview.widget.RecyclerView.OnScrollListener {

    public interface Callback {
        void onScrolled(RecyclerView recyclerView);
    }

    Callback callback;

    public OnScrollListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrolled(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
        // The cast needs the listener attached to this package's RecyclerView.
        callback.onScrolled((RecyclerView) recyclerView);
    }
}
