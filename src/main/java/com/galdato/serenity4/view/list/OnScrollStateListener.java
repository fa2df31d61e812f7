package com.galdato.serenity4.view.list;

/**
 * Passes each scroll state change of the list on to a callback.
 */
public class OnScrollStateListener extends androidx.recyclerview.widget.RecyclerView.OnScrollListener {

    public interface Callback {
        void onScrollStateChanged(int newState);
    }

    Callback callback;

    public OnScrollStateListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrollStateChanged(androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {
        callback.onScrollStateChanged(newState);
    }
}
