/*
 * Binds one deal to a list row: it loads the image with Picasso or clears it, renders the headline
 * as HTML, shows or hides the label and fills the provider line from one of two templates. It also
 * collects the row's views under deal-specific keys for Navigator.openDeal, and on tap hides the
 * keyboard, posts a DealSelectEvent and opens the deal.
 */
package net.dorsavik.main.deal;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.view.holder.SharedViewHolder;
import com.galdato.serenity4.view.list.RecyclerView;
import com.squareup.picasso.Picasso;

import net.dorsavik.main.R;
import net.dorsavik.main.navigation.Navigator;

public class DealViewHolder extends RecyclerView.ViewHolder<Deal> {

    public static final int VIEW_TYPE = 1001;

    View headlineAreaView;
    ImageView imageView;
    TextView headlineView;
    TextView labelView;
    TextView betaView;
    SharedViewHolder sharedViewHolder;

    public DealViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);

        headlineAreaView = view.findViewById(R.id.headline_area);
        imageView = view.findViewById(R.id.image);
        headlineView = view.findViewById(R.id.headline);
        labelView = view.findViewById(R.id.label);
        betaView = view.findViewById(R.id.beta);
    }

    @Override
    public void bind(Deal deal) {
        if( deal.hasImage() ){
            Picasso.get().load(deal.getImageUrl(getContext())).into(imageView);
        }else{
            // A recycled row may still show another deal's image, so it is cleared when this deal
            // has none.
            imageView.setImageDrawable(null);
        }

        headlineView.setText(Html.fromHtml(deal.getHeadline()));

        if(deal.hasLabel()){
            labelView.setText(deal.getLabel());
            labelView.setVisibility(View.VISIBLE);
        }else{
            // GONE rather than INVISIBLE, so a row without a label takes no space for it.
            labelView.setVisibility(View.GONE);
        }

        if(deal.hasBeta()) {
            // With beta set, both %provider% and %beta% are filled; otherwise the simpler
            // deal_provider template gets only the provider.
            betaView.setText(getString(R.string.deal_provider_beta)
                    .replace("%provider%", deal.getProvider())
                    .replace("%beta%", deal.getBeta())
            );
        }else{
            betaView.setText(getString(R.string.deal_provider).replace("%provider%", deal.getProvider()));
        }

        bindSharedView(deal);

        itemView.setOnClickListener(view -> onDealClick(deal));

    }

    protected void bindSharedView(Deal deal){
        // Keys are prefixed with the deal id, e.g. id 42 gives "42:image", so each deal's views
        // are told apart.
        String keyBase = deal.getId()+":";

        // A fresh holder on every bind, so a recycled row never keeps the keys of the deal it
        // showed before.
        sharedViewHolder = new SharedViewHolder();
        sharedViewHolder.put(keyBase+"image", imageView);
        sharedViewHolder.put(keyBase+"headline", headlineView);
        sharedViewHolder.put(keyBase+"label", labelView);
        sharedViewHolder.put(keyBase+"beta", betaView);
    }

    protected void onDealClick(Deal deal){
        Keyboard.hide(getFragment());
        EventSystem.getMainBus().post(DealSelectEvent.with(deal));
        Navigator.get().openDeal(getParentFragmentManager(), deal, sharedViewHolder);
    }
}
