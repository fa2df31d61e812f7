/*
 * Opens the app's screens by replacing the current fragment through the base class's animated
 * replace: deal detail, a legal text, search and settings. It adds no fields of its own, and get
 * returns a new instance on each call.
 */
package net.dorsavik.main.navigation;

import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.view.holder.SharedViewHolder;

import net.dorsavik.main.deal.Deal;
import net.dorsavik.main.deal.detail.DealDetailFragment;
import net.dorsavik.main.deal.search.SearchFormFragment;
import net.dorsavik.main.legal.Legal;
import net.dorsavik.main.legal.LegalFragment;
import net.dorsavik.main.settings.SettingsFragment;

public class Navigator extends com.galdato.serenity4.navigation.Navigator {

    // -------------------------------------------------------------------------------------------
    // Public Methods
    public static Navigator get() {
        return new Navigator();
    }

    public void openDeal(FragmentManager fragmentManager, Deal deal) {
        animateReplace(fragmentManager, DealDetailFragment.newInstance(deal));
    }

    /**
     * Same as the two-argument form, but also hands the holder of the tapped item to
     * animateReplace.
     */
    public void openDeal(FragmentManager fragmentManager, Deal deal, SharedViewHolder holder) {
        animateReplace(fragmentManager, DealDetailFragment.newInstance(deal), holder);
    }

    public void openLegal(FragmentManager fragmentManager, Legal.Type type) {
        // LegalFragment.newInstance puts the type into the fragment's arguments.
        animateReplace(fragmentManager, LegalFragment.newInstance(type));
    }

    public void openSearch(FragmentManager fragmentManager) {
        animateReplace(fragmentManager, new SearchFormFragment());
    }

    public void openSettings(FragmentManager fragmentManager) {
        animateReplace(fragmentManager, new SettingsFragment());
    }

}
