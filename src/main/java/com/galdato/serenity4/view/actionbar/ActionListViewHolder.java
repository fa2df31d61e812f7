package com.galdato.serenity4.view.actionbar;

import android.view.View;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

public class ActionListViewHolder extends RecyclerView.ViewHolder<ActionList> {
    public static final int VIEW_TYPE = 99001;
    ActionBar actionBar;
    View topSeparator;
    View bottomSeparator;

    public ActionListViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        actionBar = itemView.findViewById(R.id.action_bar);
        topSeparator = itemView.findViewById(R.id.top_separator);
        bottomSeparator = itemView.findViewById(R.id.bottom_separator);
    }

    @Override
    public void bind(ActionList data) {
        // Only the first row hides its top separator, so no line sits above the list.
        topSeparator.setVisibility((getLayoutPosition() == 0) ? View.GONE : View.VISIBLE);

        // A recycled holder's bar is cleared first, so it shows this list's actions alone, without
        // those of an earlier bind.
        actionBar.clear();
        for (Action action : data)
            actionBar.addAction(action);
    }
}
