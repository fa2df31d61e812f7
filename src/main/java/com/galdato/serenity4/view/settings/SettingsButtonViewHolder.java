package com.galdato.serenity4.view.settings;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

/**
 * Row of R.layout.settings_button: the title; a tap on the row goes to the button's listener.
 */
public class SettingsButtonViewHolder extends RecyclerView.ViewHolder<SettingsButton> {

    TextView titleView;

    public SettingsButtonViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        titleView = itemView.findViewById(R.id.title);
    }

    @Override
    public void bind(SettingsButton settingsButton) {
        titleView.setText(settingsButton.getTitle());
        itemView.setOnClickListener(settingsButton.getOnClickListener());
    }
}
