/*
 * A round icon that reacts to list scrolling in one of two modes. Registered without an id, it
 * shows whenever the first item is out of view and scrolls to the top when tapped. Registered with
 * a nonzero item id, it watches that item: it hides once the item's view is partly visible, shows
 * when the list can scroll no further down, and scrolls to the item when tapped. The isEnabled
 * flag, kept through Icepick, stops id mode after the button has been hidden once.
 */
package com.galdato.serenity4.view.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galdato.serenity4.app.layout.LayoutAnimator;
import com.galdato.serenity4.model.Finder;
import com.galdato.serenity4.model.Identifiable;
import com.galdato.serenity4.view.button.RoundIcon;

import icepick.State;

public class ScrollUpButton extends RoundIcon
        implements OnScrollListener.Callback {

    public static final int ANIMATION_DURATION = 150;

    /**
     * Zero means no target item, and onScrolled chooses its mode from this value.
     */
    int itemId;
    @State boolean isEnabled = true;

    public ScrollUpButton(Context context) {
        super(context);
    }

    public ScrollUpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollUpButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void hideScrollUpButton() {
        if (getVisibility() == VISIBLE) {
            LayoutAnimator.get()
                    .fadeOut(this, ANIMATION_DURATION);
            // Clearing the flag ends updateButton's work, so in id mode the button is not shown
            // again.
            this.isEnabled = false;
        }
    }

    protected void onButtonClick(RecyclerView recyclerView) {
        RecyclerViewScroller.get()
                .scrollToItemWithId(recyclerView, itemId, true);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView) {
        if (itemId != 0)
            updateButton(recyclerView);
        else if (recyclerView.isScrolledToTop())
            hideScrollUpButton();
        else
            showScrollUpButton();
    }

    public void register(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new OnScrollListener(this));

        setOnClickListener(v -> recyclerView.scrollToTop(true));
    }

    public void register(RecyclerView recyclerView, Identifiable item) {
        register(recyclerView, item.getId());
    }

    public void register(RecyclerView recyclerView, int itemId) {
        // Only the first nonzero id is taken; later calls add no listener or click handler. A zero
        // id registers nothing.
        if (this.itemId == 0 && itemId != 0) {
            this.itemId = itemId;

            recyclerView.addOnScrollListener(new OnScrollListener(this));

            setOnClickListener(v -> onButtonClick(recyclerView));
        }
    }

    protected void showScrollUpButton() {
        if (getVisibility() != VISIBLE) {
            LayoutAnimator.get()
                    .fadeIn(this, ANIMATION_DURATION);
        }
    }

    protected void updateButton(RecyclerView recyclerView) {
        // Does nothing once the button is disabled, when there is no adapter, or when the id is
        // not in the item list.
        if (isEnabled && recyclerView.getAdapter() != null) {
            int itemPos = Finder.with(recyclerView.getAdapter().getItemList()).findPosition(itemId);

            if (itemPos > -1) {
                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    View view = layoutManager.findViewByPosition(itemPos);
                    // Hides once the target's view is at least partly on screen; otherwise it
                    // shows only when the list cannot scroll further down.
                    if (view != null && layoutManager.isViewPartiallyVisible(view, true, false))
                        hideScrollUpButton();
                    else if (!recyclerView.canScrollVertically(1))
                        showScrollUpButton();
                }
            }
        }
    }

}
