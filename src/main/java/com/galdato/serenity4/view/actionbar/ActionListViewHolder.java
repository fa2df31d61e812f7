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

        // Actions are added only while the bar is empty, so rebinding a recycled holder does not
        // duplicate them; it keeps the actions from its first bind.
        if(actionBar.isEmpty()) {
            for (Action action : data)
                actionBar.addAction(action);
        }
    }
}
