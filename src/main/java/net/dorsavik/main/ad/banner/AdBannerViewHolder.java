package net.dorsavik.main.ad.banner;

import android.view.View;
import android.view.ViewGroup;

import com.galdato.serenity4.view.list.RecyclerView;

import net.dorsavik.main.app.AppServices;

/**
 * Row of R.layout.ad_banner: the layout holds the banner's ad view.
 */
public class AdBannerViewHolder extends RecyclerView.ViewHolder<AdBanner> {

    public AdBannerViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);
    }

    /**
     * The host activity must implement AppServices.
     */
    @Override
    public void bind(AdBanner banner) {
        AdBannerManager manager = ((AppServices) getFragment().getActivity()).getAdBannerManager();
        manager.insertAdView((ViewGroup) itemView, manager.getAdView(banner));
    }
}
