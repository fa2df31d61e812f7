/*
 * Tells the list whether two items are the same entry and whether their content changed; for
 * deals, identity is the id and content is a hash of image id, headline, provider and beta.
 */
package net.dorsavik.main.deal;

import com.galdato.serenity4.view.list.RecyclerView;

import java.util.Objects;

public class DealDiff extends RecyclerView.Diff {

    @Override
    public boolean areContentsTheSame(Object itemA, Object itemB) {
        if(itemA instanceof Deal && itemB instanceof Deal){
            return getHash((Deal) itemA) == getHash((Deal) itemB);
        }
        // Non-deal items, or a deal paired with another type, fall back to comparing their own
        // hashCode values.
        return itemA.hashCode() == itemB.hashCode();
    }

    @Override
    public boolean areItemsTheSame(Object itemA, Object itemB) {
        if(itemA instanceof Deal && itemB instanceof Deal){
            return ((Deal)itemA).getId().equals( ((Deal) itemB).getId() );
        }
        return itemA.hashCode() == itemB.hashCode();
    }

    protected int getHash(Deal deal){
        return Objects.hash(deal.getImageId(), deal.getHeadline(), deal.getProvider(), deal.getBeta());
    }

}
