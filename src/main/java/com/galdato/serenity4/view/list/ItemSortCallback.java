/*
 * ItemTouchHelper asks getMovementFlags which rows may move, calls onMove once per step while a
 * row is dragged, and brackets the drag with onSelectedChanged and clearView, which tell a
 * Draggable holder onDrag and onDrop, so the holder can change its look for the drag.
 */
package com.galdato.serenity4.view.list;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Lets rows be sorted by long-press dragging. Only view holders that are Draggable and say so can
 * be dragged; each step of a drag moves the item in the adapter and is passed to the listener.
 */
public class ItemSortCallback extends ItemTouchHelper.Callback {

    public interface Listener {
        void onItemMoved(int fromIndex, int toIndex);
    }

    Listener listener;

    /**
     * Build through with(); onMove calls the listener without a null check, so an instance made
     * any other way has no listener to call.
     */
    public static ItemSortCallback with(Listener listener) {
        ItemSortCallback callback = new ItemSortCallback();
        callback.listener = listener;
        return callback;
    }

    @Override
    public int getMovementFlags(androidx.recyclerview.widget.RecyclerView recyclerView, androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder) {
        boolean isDraggable = viewHolder instanceof RecyclerView.ViewHolder.Draggable
                && ((RecyclerView.ViewHolder.Draggable) viewHolder).isDraggable();
        // Rows move only up and down, and the swipe flags are 0, so no row can be swiped away.
        return makeMovementFlags(isDraggable ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0, 0);
    }

    @Override
    public boolean onMove(androidx.recyclerview.widget.RecyclerView recyclerView, androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, androidx.recyclerview.widget.RecyclerView.ViewHolder target) {
        // Both positions are read before moveItem, which changes them; a drag across several rows
        // gives one call per step, for example 2 to 3, then 3 to 4. The list's adapter must be
        // this package's RecyclerView.Adapter for the cast.
        int fromIndex = viewHolder.getAdapterPosition();
        int toIndex = target.getAdapterPosition();
        ((RecyclerView.Adapter) recyclerView.getAdapter()).moveItem(fromIndex, toIndex);
        listener.onItemMoved(fromIndex, toIndex);
        // Returning true tells ItemTouchHelper the move took place, so it goes on tracking the row
        // at its new position.
        return true;
    }

    @Override
    public void onSelectedChanged(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only the start of a drag reaches onDrag; a drop or cancel arrives later through
        // clearView.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof RecyclerView.ViewHolder.Draggable) {
            ((RecyclerView.ViewHolder.Draggable) viewHolder).onDrag();
        }
    }

    @Override
    public void clearView(androidx.recyclerview.widget.RecyclerView recyclerView, androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs when the row has settled after it is let go, so onDrop comes after the
        // last onMove.
        if (viewHolder instanceof RecyclerView.ViewHolder.Draggable) {
            ((RecyclerView.ViewHolder.Draggable) viewHolder).onDrop();
        }
    }

    /**
     * Never reached, as getMovementFlags allows no swipe directions.
     */
    @Override
    public void onSwiped(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
