/*
 * Scrolls a list to the adapter item that carries a given id, found in the adapter's item list
 * through Finder; each instance from get() is new and holds no state.
 */
package com.galdato.serenity4.view.list;

import com.galdato.serenity4.model.Finder;

public class RecyclerViewScroller {

    public static RecyclerViewScroller get() {
        return new RecyclerViewScroller();
    }

    public void scrollToItemWithId(RecyclerView recyclerView, int id, boolean animated) {
        if (recyclerView.getAdapter() != null) {
            int itemPos = Finder.with(recyclerView.getAdapter().getItemList()).findPosition(id);

            if (itemPos > -1) {
                // The scroll is posted so it runs after any pending layout. A missing adapter or
                // an id that is not found (-1) does nothing.
                if (animated)
                    recyclerView.post(() -> recyclerView.smoothScrollToPosition(itemPos));
                else
                    recyclerView.post(() -> recyclerView.scrollToPosition(itemPos));
            }
        }
    }
}
