/*
 * Holds the home deal list as one shared LiveData fed from Cache and the network. On each call it
 * reads SearchManager's state to choose between the normal deal list and search results. update
 * fetches the first page with cursor "0" and replaces the value. loadPage fetches the page after
 * the last deal's order id and appends it. SmartUpdater refreshes the list periodically while
 * observers are active, but only while the first page is in view.
 */
package net.dorsavik.main.home;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.cache.CachePolicy;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.SmartUpdater;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.view.list.Pageable;

import java.util.EnumSet;
import java.util.List;

import net.dorsavik.main.cache.CacheManager;
import net.dorsavik.main.deal.Deal;
import net.dorsavik.main.deal.country.CountryManager;
import net.dorsavik.main.deal.search.Search;
import net.dorsavik.main.deal.search.SearchManager;
import net.dorsavik.main.network.Api;

import retrofit2.Call;

public class HomeLiveData extends NetworkLiveData<List<Deal>> implements Updatable, Pageable {

    static HomeLiveData instance;
    static SearchManager searchManager;

    SmartUpdater smartUpdater;
    int pageSize;

    /**
     * Runs once through getInstance, and reads the cache right away so observers can get stored
     * deals before any network call.
     */
    protected HomeLiveData() {
        searchManager = SearchManager.get();
        smartUpdater = new SmartUpdater(this, true);
        smartUpdater.setActiveUpdateInterval(60);
        loadFromCache();
    }

    public static HomeLiveData getInstance() {
        if (instance == null) {
            instance = new HomeLiveData();
        }
        return instance;
    }

    /**
     * Deletes the cache entry for the current mode, then forces a reload.
     */
    public HomeLiveData clear() {
        Cache.delete(getCachePolicy());
        update(EnumSet.of(Loader.Flag.IS_USER_TRIGGERED, Loader.Flag.FORCE));
        return this;
    }

    @Override
    public int getFirstPageNumber() {
        return 1;
    }

    /**
     * Chosen at call time, which keeps search results and the plain list in separate cache entries
     * as long as the state is set before update runs.
     */
    protected CachePolicy<List<Deal>> getCachePolicy() {
        if (searchManager.isSearchActive()) {
            return CacheManager.getDealSearchResultPolicy();
        }
        return CacheManager.getDealListPolicy();
    }

    protected Call<List<Deal>> getCall(String nextPage) {
        if (searchManager.isSearchActive()) {
            return getSearchCall(nextPage);
        }
        return Api.traveldeals.fetchDealList(getCountryCode(), nextPage);
    }

    protected String getCountryCode() {
        return CountryManager.get().getCountry().getCode();
    }

    @Override
    public int getItemCount() {
        // Returns 0 when nothing is loaded.
        return getValue() != null ? getValue().size() : 0;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    /**
     * Always sends search flag 1 and orders by price; prices are passed as text.
     */
    protected Call<List<Deal>> getSearchCall(String nextPage) {
        Search search = searchManager.getSearch();
        int isSearch = 1;
        String orderType = Search.ORDER_BY_PRICE;
        return Api.traveldeals.searchDeals(
                getCountryCode(),
                isSearch,
                search.getQuery(),
                search.getCategoryKey(),
                search.getBeginDate(),
                search.getEndDate(),
                search.getAirportKeys(),
                search.getHotelStarsKey(),
                search.getHotelFoodKey(),
                String.valueOf(search.getMinPrice()),
                String.valueOf(search.getMaxPrice()),
                orderType,
                nextPage);
    }

    @Override
    public boolean isEmpty() {
        // During a search an empty result is not reported as empty; HomeFragment then shows its
        // SearchInfo row flagged as having no deals.
        return getValue() != null && getValue().isEmpty() && !searchManager.isSearchActive();
    }

    protected void loadFromCache() {
        getLoader().loadFromCache(getCachePolicy(), setLoadedValue());
    }

    @Override
    public void loadPage(int pageNumber) {
        // The paging cursor is the order id of the last loaded deal, or an empty string when the
        // list is empty. Example: if the loaded list ends with a deal whose order id is X, the
        // next call asks for the page after X.
        String nextPageId = getValue() != null && !getValue().isEmpty()
                ? getValue().get(getValue().size() - 1).getOrderId()
                : "";
        getLoader().loadFromNetwork(getCall(nextPageId), onSuccess(this::nextPageLoaded), EnumSet.of(Loader.Flag.IF_NOT_LOADING));
    }

    public HomeLiveData needsUpdate() {
        // Outside a search the cached deal list is shown first, and the forced update then reloads
        // it from the network.
        if (!searchManager.isSearchActive()) {
            loadFromCache();
        }
        update(EnumSet.of(Loader.Flag.IS_USER_TRIGGERED, Loader.Flag.FORCE));
        return this;
    }

    protected void nextPageLoaded(List<Deal> deals) {
        // Appends to the current list in place and notifies, instead of setting a new value.
        getValue().addAll(deals);
        notifyDataChanged();
    }

    @Override
    protected void onActive() {
        smartUpdater.onActive();
    }

    @Override
    protected void onInactive() {
        smartUpdater.onInactive();
    }

    @Override
    public void onScrolledToPage(int pageNumber) {
        // Periodic updates stay enabled only while the first page is in view, so a refresh does
        // not replace a list the user has paged into.
        setUpdatesEnabled(pageNumber == getFirstPageNumber());
    }

    protected void onUpdated(List<Deal> deals) {
        if (deals != null) {
            // pageSize records the first page's length; a null result leaves the current value in
            // place.
            pageSize = deals.size();
            setValue(deals);
        }
    }

    public HomeLiveData setEmpty() {
        setValue(null);
        return this;
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        if (isUpdatesEnabled(flags)) {
            // Cursor "0" requests the first page.
            getLoader().update(getCall("0"), onSuccess(this::onUpdated), getCachePolicy(), flags);
        }
    }
}
