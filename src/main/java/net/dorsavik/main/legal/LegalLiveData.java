/*
 * Holds one legal document for a Legal.Type, loaded through the library Loader. The constructor
 * fills it from the cache entry for that type at once. Each time it becomes active, it asks the
 * API for the text for the current country and passes the same cache entry along with the request.
 */
package net.dorsavik.main.legal;

import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;

import java.util.EnumSet;

import net.dorsavik.main.cache.CacheManager;
import net.dorsavik.main.deal.country.CountryManager;
import net.dorsavik.main.network.Api;

public class LegalLiveData extends NetworkLiveData<Legal> implements Updatable {

    // -------------------------------------------------------------------------------------------
    // Variables
    Legal.Type type;

    // -------------------------------------------------------------------------------------------
    // Constructor
    public LegalLiveData(Legal.Type type) {
        this.type = type;

        loadFromCache();
    }

    // -------------------------------------------------------------------------------------------
    // Protected Methods
    @SuppressWarnings("ConstantConditions")
    protected void loadFromCache() {
        getLoader().loadFromCache(CacheManager.getLegalPolicy(type), setLoadedValue());
    }

    @Override
    protected void onActive() {
        // Runs on every activation, so each time an observer starts, a new fetch is requested,
        // with no flags.
        update(null);
    }

    // -------------------------------------------------------------------------------------------
    // Updatable
    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        // The country is read on each call, so a change of country takes effect from the next
        // update.
        String country = CountryManager.get().getCountry().getCode();

        getLoader().update(Api.traveldeals.fetchLegal(country, type), setResponseBody(),
                CacheManager.getLegalPolicy(type), flags);
    }
}
