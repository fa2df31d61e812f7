/*
 * Supplies cache policies, each a key plus a lifetime in seconds: deal lists and search results
 * live 60 seconds, legal texts and the airport list an hour.
 */
package net.dorsavik.main.cache;

import com.galdato.serenity4.cache.CachePolicy;

import java.util.List;

import net.dorsavik.main.deal.Deal;
import net.dorsavik.main.deal.airport.Airport;
import net.dorsavik.main.legal.Legal;

public class CacheManager {

    public final static int DEFAULT_CACHE_TIME = 60 ;//s
    public final static int EXTRA_LONG_CACHE_TIME = 3600; //s

    public static CachePolicy<List<Deal>> getDealListPolicy(){
        return new CachePolicy<List<Deal>>("dealList", DEFAULT_CACHE_TIME);
    }

    public static CachePolicy<List<Deal>> getDealSearchResultPolicy(){
        return new CachePolicy<List<Deal>>("dealSearchResult", DEFAULT_CACHE_TIME);
    }

    public static CachePolicy<Legal> getLegalPolicy(Legal.Type type){
        // The key includes the type, so each Legal.Type is cached separately under "legal:"
        // followed by the type's string form.
        return new CachePolicy<Legal>("legal:"+type, EXTRA_LONG_CACHE_TIME);
    }

    public static CachePolicy<List<Airport>> getAirportListPolicy(){
        return new CachePolicy<List<Airport>>("airportList", EXTRA_LONG_CACHE_TIME);
    }
}
