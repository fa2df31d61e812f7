package com.galdato.serenity4.app.dialog.choice;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

/**
 * Shows ChoiceCell rows. The dialog is the adapter's fragment, so a tapped row reaches its
 * onSelected.
 */
public class ChoiceAdapter extends RecyclerView.Adapter<ChoiceCell> {

    public ChoiceAdapter(SingleChoiceDialog dialog) {
        super(dialog, new RecyclerView.EmptyDiff<>());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChoiceCellViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.choice_cell, parent, false), this);
    }
}
