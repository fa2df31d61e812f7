/*
 * Maps list items to row layouts for one shared RecyclerView adapter. getItemViewType picks a view
 * type from the item's class. onCreateViewHolder inflates the matching layout and wraps it in the
 * holder for that type, passing this adapter to every holder. Item identity and change detection
 * are handed to BaseDiff, which the constructor gives to the base adapter.
 */
package net.dorsavik.main.view.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.link.Link;
import com.galdato.serenity4.view.link.LinkViewHolder;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.settings.SettingsButton;
import com.galdato.serenity4.view.settings.SettingsButtonViewHolder;

import net.dorsavik.main.ad.banner.AdBanner;
import net.dorsavik.main.ad.banner.AdBannerViewHolder;
import net.dorsavik.main.deal.Deal;
import net.dorsavik.main.deal.DealViewHolder;
import net.dorsavik.main.deal.search.SearchInfo;
import net.dorsavik.main.deal.search.SearchInfoViewHolder;

public class BaseAdapter extends RecyclerView.Adapter {

    public BaseAdapter(Fragment fragment) {
        super(fragment, new BaseDiff());
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order, so an item matching more than one class gets the first type
        // listed. Any item matching none of them gets type 0.
        Object item = getItem(position);

        if (item instanceof Deal) {
            return DealViewHolder.VIEW_TYPE;
        } else if (item instanceof Link) {
            return LinkViewHolder.VIEW_TYPE;
        } else if (item instanceof SearchInfo) {
            return SearchInfoViewHolder.VIEW_TYPE;
        } else if (item instanceof SettingsButton) {
            // 10090 and 1080 are literal type codes. onCreateViewHolder must use the same values,
            // and they must not equal any holder's VIEW_TYPE constant.
            return 10090;
        } else if (item instanceof AdBanner) {
            return 1080;
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case DealViewHolder.VIEW_TYPE:
                // Every row is inflated with attachToRoot false, because the RecyclerView attaches
                // rows itself.
                return new DealViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(net.dorsavik.main.R.layout.deal, parent, false), this);
            case LinkViewHolder.VIEW_TYPE:
                return new LinkViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(com.galdato.serenity4.R.layout.link, parent, false), this);
            case 10090:
                return new SettingsButtonViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(com.galdato.serenity4.R.layout.settings_button, parent, false), this);
            case SearchInfoViewHolder.VIEW_TYPE:
                return new SearchInfoViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(net.dorsavik.main.R.layout.search_info, parent, false), this);
            // Ad banner, deal and search rows use this app's layouts. Link and settings rows use
            // the library's layouts.
            case 1080:
                return new AdBannerViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(net.dorsavik.main.R.layout.ad_banner, parent, false), this);
        }

        return null;
    }
}
