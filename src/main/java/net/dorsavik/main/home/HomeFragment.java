/*
 * Shows the home tab's deal list from the shared HomeLiveData, with ad banners mixed in and either
 * a search description or an affiliates link as the first row. onViewCreated wires the parts in
 * order: SearchManager, LiveData observer, toolbar, list, delayed floating search button and back
 * handling. Back presses and tab resets end an active search through SearchManager, which makes
 * HomeLiveData reload, and the observer then rebuilds the rows in updateView. The bus subscription
 * that hides the search button when a deal is picked exists only between onResume and onPause.
 */
package net.dorsavik.main.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.app.layout.ResettableLayout;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.model.loader.LoadHandling;
import com.galdato.serenity4.navigation.tabbar.backstack.BackPressObserver;
import com.galdato.serenity4.view.link.Link;
import com.galdato.serenity4.view.list.RecyclerView;
import com.squareup.otto.Subscribe;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import net.dorsavik.main.affiliate.AffiliatesDialog;
import net.dorsavik.main.app.AppServices;
import net.dorsavik.main.deal.Deal;
import net.dorsavik.main.deal.DealSelectEvent;
import net.dorsavik.main.deal.search.FloatingSearchButton;
import net.dorsavik.main.deal.search.SearchInfo;
import net.dorsavik.main.deal.search.SearchManager;
import net.dorsavik.main.navigation.Navigator;
import net.dorsavik.main.navigation.Toolbar;
import net.dorsavik.main.tracking.TrackableScreen;
import net.dorsavik.main.view.adapter.BaseAdapter;

public class HomeFragment extends SerenityFragment implements ResettableLayout, TrackableScreen {

    HomeViewModel viewModel;
    SearchManager searchManager;
    RecyclerView recyclerView;
    FloatingSearchButton searchButton;
    Toolbar toolbar;

    /**
     * Kept across recreation. It is false only until the button has been shown once, and it
     * selects the show delay.
     */
    @State boolean isSearchButtonVisible;

    public static String getHomeScreenName() {
        return "Deal list";
    }

    /**
     * Returns true when an active search was ended, so the caller treats the back press or reset
     * as handled. Returns false when there is no manager yet or no search is active.
     */
    protected boolean finishSearch() {
        if (searchManager != null && searchManager.isSearchActive()) {
            searchManager.finishSearch();
            return true;
        }
        return false;
    }

    @Override
    public String getScreenName() {
        return getHomeScreenName();
    }

    protected void initBackPress() {
        BackPressObserver.with(this, this::onBackPressed);
    }

    protected void initManagers() {
        searchManager = new SearchManager();
    }

    protected void initObservers() {
        // The observer feeds updateView. LoadHandling is given the same LiveData together with the
        // empty-state icon and text.
        viewModel.getHomeLiveData().observe(getViewLifecycleOwner(), deals ->
                updateView(deals)
        );

        LoadHandling.forFragment(this, viewModel.getHomeLiveData())
                .setEmptyStyle(R.drawable.search_black, getString(net.dorsavik.main.R.string.deal_list_empty));
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView.with(new BaseAdapter(this))
                .infinityScroll(viewModel.getHomeLiveData())
                .autoScrollToTop();

        // extra padding at the bottom of the list
        int paddingBottom = getResources().getDimensionPixelSize(net.dorsavik.main.R.dimen.deal_list_padding_bottom);
        recyclerView.setPaddingBottom(paddingBottom);
    }

    protected void initSearchButton() {
        searchButton = getView().findViewById(net.dorsavik.main.R.id.search_button);
        searchButton.setOnClickListener(v -> onSearchClick());
        // show button delayed
        int delay = isSearchButtonVisible ? FloatingSearchButton.SHORT_DELAY : FloatingSearchButton.LONG_DELAY;
        searchButton.showDelayed(delay);
        isSearchButtonVisible = true;
    }

    protected void initToolbar() {
        toolbar = getView().findViewById(net.dorsavik.main.R.id.toolbar);
        toolbar.register(this)
                .setTitle(net.dorsavik.main.R.string.app_name)
                .showInfoIcon()
                .showSearchIcon();
    }

    protected void onAffiliatesClick() {
        AffiliatesDialog.show(getFragmentManager());
    }

    /**
     * Back is consumed only when an active search is ended; otherwise false is returned.
     */
    protected boolean onBackPressed() {
        return finishSearch();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(net.dorsavik.main.R.layout.outer_home_layout, R.layout.recycler_list)
                .handlerLayouts()
                .get();
    }

    /**
     * Delivered only while the fragment is resumed, because registration happens in onResume and
     * is undone in onPause.
     */
    @Subscribe
    public void onDealSelect(DealSelectEvent dealSelectEvent) {
        searchButton.hide();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventSystem.getMainBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventSystem.getMainBus().register(this);
    }

    protected void onSearchClick() {
        // Hides the button before search opens; in this class only initSearchButton shows it
        // again.
        searchButton.hide();
        Navigator.get().openSearch(getFragmentManager());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initManagers must come before initObservers because updateView, fed by the observer,
        // reads searchManager.
        initManagers();
        initObservers();
        initToolbar();
        initRecyclerList();
        initSearchButton();
        initBackPress();
    }

    @Override
    public boolean resetLayout() {
        if (recyclerView != null && !recyclerView.isScrolledToTop()) {
            recyclerView.scrollToTop(true);
            return true;
        }
        return finishSearch();
    }

    /**
     * A null value, as set by HomeLiveData.setEmpty when the search changes, clears the list.
     * Otherwise the deals are copied into a new list and ad banners are inserted. The header row
     * is added at index 0 last, so it stays first wherever the banners went.
     */
    protected void updateView(List<Deal> deals) {
        if (deals != null) {
            List<Object> items = new ArrayList<>();
            items.addAll(deals);

            // ad banner
            AppServices appServices = (AppServices) getActivity();
            appServices.getAdBannerManager().insertAllBanners(items);

            // During a search the header is a SearchInfo holding the description and whether any
            // deal was found, and the list gets no top padding. Otherwise the header is an
            // affiliates link, with standard spacing above it.
            if (searchManager.isSearchActive()) {
                // search info
                recyclerView.setPaddingTop(0);
                String searchInfo = searchManager.getInfoText(getContext());
                items.add(0, new SearchInfo(searchInfo, !deals.isEmpty()));
            } else {
                // affiliates link
                int spacingTop = getResources().getDimensionPixelSize(R.dimen.space);
                recyclerView.setPaddingTop(spacingTop);
                Link link = new Link(
                        net.dorsavik.main.R.drawable.book_black,
                        getString(net.dorsavik.main.R.string.affiliates_title),
                        true,
                        v -> onAffiliatesClick()
                );
                items.add(0, link);
            }
            recyclerView.getAdapter().submitList(items);
        } else {
            recyclerView.getAdapter().submitList(new ArrayList<>());
        }
    }
}
