package net.dorsavik.viewpart;

import android.app.Activity;

import net.dorsavik.deal.DealItem;

/**
 * The deal detail's description factory; the deal is kept for custom parts.
 */
public class ViewPartFactory extends serenity.view.viewpart.ViewPartFactory {

    DealItem dealItem;

    public ViewPartFactory(Activity activity, DealItem dealItem) {
        super(activity);
        this.dealItem = dealItem;
    }
}
