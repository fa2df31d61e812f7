package com.galdato.serenity4.view.list;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Loads the next page of a Pageable when the end of the list comes within OFFSET rows, and reports
 * the page of the first visible row. Needs a LinearLayoutManager.
 */
public class InfinityScroller extends androidx.recyclerview.widget.RecyclerView.OnScrollListener {

    public static final int OFFSET = 3;

    Pageable pageable;

    /**
     * Item count at the last page request. No new request is made until the count changes, so a
     * page that adds nothing (the end of the data) or fails is not asked for again until the list
     * changes, for example by a refresh.
     */
    int requestedItemCount = -1;

    public InfinityScroller(RecyclerView recyclerView, Pageable pageable) {
        this(recyclerView, pageable, false);
    }

    /**
     * With useFirstPage, the scroller also loads the first page itself when the data is empty.
     */
    public InfinityScroller(RecyclerView recyclerView, Pageable pageable, boolean useFirstPage) {
        this.pageable = pageable;

        if (useFirstPage && pageable.getItemCount() == 0) {
            requestedItemCount = 0;
            pageable.loadPage(pageable.getFirstPageNumber());
        }
    }

    /**
     * Also called after a layout that changes the visible range, so a first page that fits on the
     * screen still leads to the next one.
     */
    @Override
    public void onScrolled(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int pageSize = pageable.getPageSize();

        if (pageSize > 0) {
            int firstVisible = Math.max(layoutManager.findFirstVisibleItemPosition(), 0);
            pageable.onScrolledToPage(pageable.getFirstPageNumber() + firstVisible / pageSize);

            int itemCount = pageable.getItemCount();
            int lastVisible = layoutManager.findLastVisibleItemPosition();
            if (itemCount != requestedItemCount && lastVisible >= layoutManager.getItemCount() - 1 - OFFSET) {
                requestedItemCount = itemCount;
                // Example: 40 items in pages of 20 with first page 1 ask for page 3.
                pageable.loadPage(pageable.getFirstPageNumber() + itemCount / pageSize);
            }
        }
    }
}
