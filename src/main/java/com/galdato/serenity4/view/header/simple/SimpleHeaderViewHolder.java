/*
 * Shows a simple header's text and, for cancelable items, a cancel icon whose click area records
 * the dismissal, removes the item from the adapter's list and tells the adapter about the removal.
 */
package com.galdato.serenity4.view.header.simple;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

public class SimpleHeaderViewHolder extends RecyclerView.ViewHolder<SimpleHeaderItem> {
    public static final int VIEW_TYPE = 90000;
    TextView textView;
    View cancelIconView, cancelClickArea;

    public SimpleHeaderViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        textView = itemView.findViewById(R.id.text);
        cancelIconView = itemView.findViewById(R.id.cancel_icon);
        cancelClickArea = itemView.findViewById(R.id.cancel_click_area);
    }

    protected void onCancelClick(SimpleHeaderItem item, int adapterPosition) {
        item.setHasBeenCancelled(getContext(), true);
        // The list must shrink before notifyItemRemoved so the adapter's count already matches the
        // change it is told about.
        getAdapter().getItemList().remove(adapterPosition);
        getAdapter().notifyItemRemoved(adapterPosition);
    }

    @Override
    public void bind(SimpleHeaderItem item) {
        textView.setText(item.getText());
        if (item.isCancelable()) {
            // The position is read at click time, not bind time, so rows shifted by earlier
            // removals still remove the right entry.
            cancelClickArea.setOnClickListener((View view) -> onCancelClick(item, getAdapterPosition()));
            cancelIconView.setVisibility(View.VISIBLE);
        } else {
            // Clearing the listener and hiding the icon matter because a recycled row may have
            // been bound to a cancelable item before.
            cancelClickArea.setOnClickListener(null);
            cancelIconView.setVisibility(View.GONE);
        }
    }
}
