/*
 * Holds the airport list for the currently selected country as one shared LiveData instance. The
 * constructor fills it from the cache under the airport-list policy. update fetches the list for
 * the current country code through the loader, which stores the response body and caches it. While
 * the LiveData has active observers it is registered with WhenOutdatedUpdater, and it is removed
 * again when it goes inactive. needsUpdate discards both the cached and the held value and forces
 * a user-triggered reload; CountryManager calls it when the country changes.
 */
package net.dorsavik.main.deal.airport;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.model.NetworkLiveData;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.model.update.WhenOutdatedUpdater;

import java.util.EnumSet;
import java.util.List;

import net.dorsavik.main.cache.CacheManager;
import net.dorsavik.main.deal.country.CountryManager;
import net.dorsavik.main.network.Api;

public class AirportListLiveData extends NetworkLiveData<List<Airport>> implements Updatable {

    ////////////////////////////////////////////////////////////
    // Singleton
    ////////////////////////////////////////////////////////////

    static AirportListLiveData instance;


    ////////////////////////////////////////////////////////////
    // Constructor
    ////////////////////////////////////////////////////////////

    protected AirportListLiveData() {
        // Loading in the constructor means the first getInstance call already returns any cached
        // list.
        loadFromCache();
    }


    ////////////////////////////////////////////////////////////
    // Get and set
    ////////////////////////////////////////////////////////////

    public static AirportListLiveData getInstance() {
        // The instance is created on first request, and every later call returns that same object.
        if (instance == null)
            instance = new AirportListLiveData();
        return instance;
    }

    protected String getCountryCode() {
        // The country is read from CountryManager on every call, so a fetch made after setCountry
        // uses the new code.
        return CountryManager.get().getCountry().getCode();
    }


    ////////////////////////////////////////////////////////////
    // Load from cache
    ////////////////////////////////////////////////////////////

    protected void loadFromCache() {
        getLoader().loadFromCache(CacheManager.getAirportListPolicy(), setLoadedValue());
    }


    ////////////////////////////////////////////////////////////
    // Update
    ////////////////////////////////////////////////////////////

    public void needsUpdate() {
        // The cache entry is deleted and the value set to null before the forced fetch, so
        // observers see no list instead of the previous country's airports while the request runs.
        Cache.delete(CacheManager.getAirportListPolicy());
        setValue(null);
        update(EnumSet.of(
                Loader.Flag.IS_USER_TRIGGERED,
                Loader.Flag.FORCE
        ));
    }

    @Override
    protected void onActive() {
        WhenOutdatedUpdater.getInstance().add(this);
    }

    @Override
    protected void onInactive() {
        WhenOutdatedUpdater.getInstance().remove(this);
    }

    @Override
    public void update(EnumSet<Loader.Flag> flags) {
        // The fetch happens only when isUpdatesEnabled accepts the given flags; otherwise the call
        // does nothing.
        if (isUpdatesEnabled(flags))
            getLoader().update(
                    Api.traveldeals.fetchAirportList(getCountryCode()),
                    setResponseBody(),
                    CacheManager.getAirportListPolicy(),
                    flags
            );
    }

}
