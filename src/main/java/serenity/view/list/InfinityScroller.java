/*
 * Scroll listener that asks its Callbacks for more items when the list nears its end. On each
 * scroll it compares the layout's item counts plus offset and fires loadMoreItems once. It then
 * waits for the item count to change before it can fire again. Scroll events are passed on
 * afterwards to an optional wrapped listener.
 */
package serenity.view.list;

import androidx.recyclerview.widget.LinearLayoutManager;

import serenity.R;
import serenity.logging.Log;

public class InfinityScroller extends RecyclerView.OnScrollListener {
    public static final String LOG_NAME = "InfinityScroller";
    public static final int DEFAULT_OFFSET = 3;

    Callbacks callbacks;
    RecyclerView.OnScrollListener onScrollListener;

    int previousTotal = 0; // The total number of items in the dataset after the last load
    /**
     * Known size of the full dataset; 0 means unknown, so loading never stops because of the
     * count.
     */
    int totalCount = 0;
    int offset;
    boolean isLoading = false;
    boolean isEnabled = true;

    public InfinityScroller(Callbacks callbacks, int offset) {
        this.callbacks = callbacks;
        this.offset = offset;
    }
    public InfinityScroller(Callbacks callbacks) {
        this(callbacks, DEFAULT_OFFSET);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
    public int getOffset() {
        return offset;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
    public int getTotalCount() {
        return totalCount;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
    public RecyclerView.OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    @Override
    public void onScrolled(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
        // Assumes a LinearLayoutManager; any other layout manager fails this cast.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // Clears the loading flag once the count differs from the one recorded at the last
        // request, which is how a finished load is detected.
        resetLoading(totalItemCount);

        if (isEnabled
                && !isLoading
                && (totalCount == 0 || totalItemCount < totalCount)
                && (totalItemCount - visibleItemCount) <= (firstVisibleItem + offset))
        {
            isLoading = true;
            previousTotal = totalItemCount;

            Log.d(recyclerView.getContext().getString(R.string.log_tag), LOG_NAME
                    + ": Load more items");

            callbacks.loadMoreItems();
        }

        // Forwarded after the load check, so the wrapped listener sees every scroll whether or not
        // a load fired.
        if (onScrollListener != null) {
            onScrollListener.onScrolled(recyclerView, dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(androidx.recyclerview.widget.RecyclerView recyclerView, int newState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    protected void resetLoading(int totalItemCount) {
        if (isLoading && totalItemCount != previousTotal) {
            isLoading = false;
        }
    }

    public interface Callbacks {
        public void loadMoreItems();
    }
}
