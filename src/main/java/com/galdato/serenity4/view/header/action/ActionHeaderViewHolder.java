/*
 * Binds an action header item to a row with text and an optional icon, and turns a row click into
 * a callback on the hosting context carrying the item's action id; an id of zero makes the click
 * do nothing.
 */
package com.galdato.serenity4.view.header.action;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

public class ActionHeaderViewHolder extends RecyclerView.ViewHolder<ActionHeaderItem> {
    TextView textView;
    ImageView iconView;
    public static final int VIEW_TYPE = 90001;

    public ActionHeaderViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);
        textView = itemView.findViewById(R.id.text);
        iconView = itemView.findViewById(R.id.icon);
    }

    public void onItemClick(ActionHeaderItem item) {
        // A non-zero id requires the context to implement OnActionHeaderClickListener, since the
        // cast throws otherwise.
        if (item.getActionId() != 0) {
            ((OnActionHeaderClickListener) getContext()).onActionHeaderClick(item.getActionId());
        }
    }

    @Override
    public void bind(ActionHeaderItem item) {
        // A zero icon id leaves the icon view as it already is.
        if (item.getIconId() != 0) {
            iconView.setImageResource(item.getIconId());
        }
        textView.setText(item.getText());
        itemView.setOnClickListener((View view) -> {
            onItemClick(item);
        });
    }
}
