/*
 * Binds one choice row to a radio button, an optional icon and a label, and reports a tap on the
 * row or on the button as a selection. The tap is forwarded only when the fragment returned by
 * getFragment() implements SingleChoiceListener; with any other fragment, taps do nothing.
 */
package com.galdato.serenity4.app.dialog.choice;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

public class ChoiceCellViewHolder extends RecyclerView.ViewHolder<ChoiceCell> {

    public static final int VIEW_TYPE = 10092;

    RadioButton radioButton;

    ImageView iconView;
    TextView labelView;

    public ChoiceCellViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        radioButton = itemView.findViewById(R.id.radio_button);
        iconView = itemView.findViewById(R.id.icon);
        labelView = itemView.findViewById(R.id.label);
    }

    protected void onItemSelected(Choice choice) {
        if (getFragment() instanceof SingleChoiceListener) {
            ((SingleChoiceListener) getFragment()).onSelected(choice);
        }
    }

    @Override
    public void bind(ChoiceCell item) {
        Choice choice = item.getChoice();

        radioButton.setChecked(item.isSelected());

        if (choice.hasIcon()) {
            iconView.setImageResource(choice.getIcon());
            iconView.setVisibility(View.VISIBLE);
        } else {
            // With no icon the view is GONE rather than INVISIBLE, so the label takes over its
            // space.
            iconView.setVisibility(View.GONE);
        }

        labelView.setText(choice.getLabel());

        // Listeners are set again on every bind, so a recycled holder reports the choice it shows
        // now, not one bound earlier.
        itemView.setOnClickListener(view -> onItemSelected(choice));
        radioButton.setOnClickListener(view -> onItemSelected(choice));
    }
}
