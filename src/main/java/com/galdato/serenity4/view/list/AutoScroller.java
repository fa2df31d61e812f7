package com.galdato.serenity4.view.list;

/**
 * Keeps the list at its top or bottom: when rows are inserted while the list is scrolled to the
 * target, it scrolls to the target again, so new rows come into view instead of appearing outside
 * of it.
 */
public class AutoScroller extends androidx.recyclerview.widget.RecyclerView.OnScrollListener {

    public enum Target {
        TOP,
        BOTTOM
    }

    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    Target target;

    /**
     * True until the user scrolls away from the target.
     */
    boolean isAtTarget = true;

    androidx.recyclerview.widget.RecyclerView.AdapterDataObserver dataObserver =
            new androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    if (isAtTarget) {
                        scrollToTarget();
                    }
                }
            };

    /**
     * Needs the adapter set on the list first.
     */
    public AutoScroller(RecyclerView recyclerView, Target target) {
        this.recyclerView = recyclerView;
        this.target = target;

        adapter = recyclerView.getAdapter();
        adapter.registerAdapterDataObserver(dataObserver);
    }

    public void onDestroy() {
        adapter.unregisterAdapterDataObserver(dataObserver);
        recyclerView.removeOnScrollListener(this);
        adapter = null;
        recyclerView = null;
    }

    @Override
    public void onScrolled(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
        isAtTarget = target == Target.TOP
                ? !recyclerView.canScrollVertically(-1)
                : !recyclerView.canScrollVertically(1);
    }

    protected void scrollToTarget() {
        if (target == Target.TOP) {
            recyclerView.scrollToTop(false);
        } else {
            recyclerView.scrollToBottom(false);
        }
    }
}
