package com.galdato.serenity4.view.list;

/**
 * Data that is loaded page by page, as an InfinityScroller asks for it.
 */
public interface Pageable {

    int getFirstPageNumber();

    int getItemCount();

    /**
     * 0 while the page size is unknown; no page is loaded then.
     */
    int getPageSize();

    void loadPage(int pageNumber);

    void onScrolledToPage(int pageNumber);
}
