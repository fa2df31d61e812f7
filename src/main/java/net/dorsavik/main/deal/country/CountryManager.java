/*
 * Keeps the user's chosen country in Cache under the key "country" as the enum name, falling back
 * to the device locale's country. Each country maps to a country code, a flag drawable and a price
 * text pattern. Changing to a different country clears search and home data and forces the airport
 * list to reload.
 */
package net.dorsavik.main.deal.country;

import com.galdato.serenity4.cache.Cache;

import java.util.Locale;

import net.dorsavik.main.R;
import net.dorsavik.main.deal.airport.AirportListLiveData;
import net.dorsavik.main.deal.search.SearchManager;
import net.dorsavik.main.home.HomeLiveData;

public class CountryManager {

	public enum Country {
		GERMANY,
		USA,
		GREAT_BRITAIN;

		public String getCode() {
			switch (this) {
				case USA:
					return "US";
				case GREAT_BRITAIN:
					return "GB";
				case GERMANY:
				default:
					// GERMANY shares the default branch, so German values are returned for
					// anything not matched above.
					return "DE";
			}
		}

		public int getFlagIcon() {
			switch (this) {
				case USA:
					return R.drawable.flag_us;
				case GREAT_BRITAIN:
					return R.drawable.flag_gb;
				case GERMANY:
				default:
					return R.drawable.flag_de;
			}

		}

		public String getCurrencyTextPattern() {
			switch (this) {
				case USA:
					// Every pattern carries a %number% token; only the currency symbol, its side
					// and the spacing differ.
					return "$%number%";
				case GREAT_BRITAIN:
					return "£ %number%";
				case GERMANY:
				default:
					return "%number% €";
			}
		}

	}

	////////////////////////////////////////////////////////////
	// Get
	////////////////////////////////////////////////////////////

	public static CountryManager get() {
		// A new instance is made on each call; all state lives in Cache, so instances are
		// interchangeable.
		return new CountryManager();
	}

	public static Country getDefaultCountry() {
		// For example, locale country "US" gives USA, while "FR" or an empty country gives
		// GERMANY.
		Locale current = Locale.getDefault();
		switch (current.getCountry()) {
			case "US":
				return Country.USA;
			case "GB":
				return Country.GREAT_BRITAIN;
			default:
				return Country.GERMANY;
		}
	}

	public Country getCountry() {
		String code = Cache.get("country");
		// The cache holds name(), which valueOf reads back; if nothing is stored, the locale
		// default is used and is not persisted.
		return code != null ? Country.valueOf(code) : getDefaultCountry();
	}


	////////////////////////////////////////////////////////////
	// Set
	////////////////////////////////////////////////////////////

	public void setCountry(Country country) {
		// Picking the country already in effect, including the locale default, does nothing and
		// clears no data.
		if (country != getCountry()) {
			Cache.put("country", country.name());
			SearchManager.get().clear();
			HomeLiveData.getInstance().clear();
			// This must follow the Cache.put, because the airport fetch reads the country code
			// back from Cache.
			AirportListLiveData.getInstance().needsUpdate();
		}
	}

}
