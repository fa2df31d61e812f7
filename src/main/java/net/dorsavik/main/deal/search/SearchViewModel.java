/*
 * Gives the search screen the shared airport list; each call returns
 * AirportListLiveData.getInstance().
 */
package net.dorsavik.main.deal.search;

import androidx.lifecycle.ViewModel;

import net.dorsavik.main.deal.airport.AirportListLiveData;

public class SearchViewModel extends ViewModel {

    public AirportListLiveData getAirportListLiveData() {
        return AirportListLiveData.getInstance();
    }
}
