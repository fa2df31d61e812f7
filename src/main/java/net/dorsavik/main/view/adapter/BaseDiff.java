/*
 * Tells the list differ whether two items are the same entry and whether its contents changed.
 * Pairs of deals defer to DealDiff, and Identifiable pairs compare ids. Everything else compares
 * hash codes.
 */
package net.dorsavik.main.view.adapter;

import com.galdato.serenity4.model.Identifiable;
import com.galdato.serenity4.view.list.RecyclerView;

import net.dorsavik.main.deal.Deal;
import net.dorsavik.main.deal.DealDiff;

public class BaseDiff extends RecyclerView.Diff {

    DealDiff dealDiff = new DealDiff();

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        if (oldItem instanceof Deal && newItem instanceof Deal) {
            return dealDiff.areItemsTheSame(oldItem, newItem);
        } else if (oldItem instanceof Identifiable && newItem instanceof Identifiable) {
            return ((Identifiable) oldItem).getId() == ((Identifiable) newItem).getId();
        }

        return oldItem.hashCode() == newItem.hashCode();
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        if (oldItem instanceof Deal && newItem instanceof Deal) {
            return dealDiff.areContentsTheSame(oldItem, newItem);
        }

        // A non-deal item counts as unchanged when its hash code matches. Its row is rebound only
        // if the change also alters hashCode.
        return oldItem.hashCode() == newItem.hashCode();
    }
}
