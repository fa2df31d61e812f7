package com.galdato.serenity4.view.link;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

/**
 * Row of R.layout.link: icon, text and caret; a tap on the row goes to the link's listener.
 */
public class LinkViewHolder extends RecyclerView.ViewHolder<Link> {

    public static final int VIEW_TYPE = 1096;

    ImageView iconView;
    TextView textView;
    View caretView;

    public LinkViewHolder(View itemView, RecyclerView.Adapter adapter) {
        super(itemView, adapter);

        iconView = itemView.findViewById(R.id.icon);
        textView = itemView.findViewById(R.id.text);
        caretView = itemView.findViewById(R.id.caret);
    }

    @Override
    public void bind(Link link) {
        iconView.setImageResource(link.getIcon());
        textView.setText(link.getText());
        // Set both ways because holders are recycled.
        caretView.setVisibility(link.hasCaret() ? View.VISIBLE : View.GONE);

        itemView.setOnClickListener(link.getOnClickListener());
    }
}
