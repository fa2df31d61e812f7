/*
 * Keeps the current deal search in the shared Cache under three keys: a state (NONE, GLOBAL or
 * MORE) and one stored Search each for global and "more" searches. buildForm and buildSearch copy
 * a Search into and out of a form view's fields. The setters and reset methods change the cached
 * state and then make HomeLiveData drop its value and reload. getInfoText turns the active Search
 * into a readable sentence. The class has no fields, so every instance sees the same cached state.
 */
package net.dorsavik.main.deal.search;

import android.content.Context;
import android.view.View;

import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.converter.TimeConverter;
import com.galdato.serenity4.converter.TimeParser;
import com.galdato.serenity4.view.form.DatePickerField;
import com.galdato.serenity4.view.form.MultipleChoiceField;
import com.galdato.serenity4.view.form.NumberPickerField;
import com.galdato.serenity4.view.form.SingleChoiceField;
import com.galdato.serenity4.view.form.TextField;

import net.dorsavik.main.R;
import net.dorsavik.main.home.HomeLiveData;

public class SearchManager {

    // cache keys
    public static final String SEARCH_STATE_KEY = "searchState";
    public static final String GLOBAL_SEARCH_KEY = "globalSearch";
    public static final String MORE_SEARCH_KEY = "moreSearch";

    /**
     * Returns a new instance on each call, which works because all state lives in Cache rather
     * than in the object.
     */
    public static SearchManager get() {
        return new SearchManager();
    }

    /**
     * Fills the form's fields from an existing Search; with a null search the form keeps the
     * values it already shows.
     */
    public void buildForm(View formView, Search search) {
        if (search != null) {
            TextField query = formView.findViewById(R.id.query);
            SingleChoiceField category = formView.findViewById(R.id.category);
            MultipleChoiceField airports = formView.findViewById(R.id.airports);
            DatePickerField beginDate = formView.findViewById(R.id.begin_date);
            DatePickerField endDate = formView.findViewById(R.id.end_date);
            SingleChoiceField hotelStars = formView.findViewById(R.id.hotel_stars);
            SingleChoiceField hotelFood = formView.findViewById(R.id.hotel_food);
            NumberPickerField minPrice = formView.findViewById(R.id.min_price);
            NumberPickerField maxPrice = formView.findViewById(R.id.max_price);

            query.setText(search.getQuery());
            category.setSelected(search.getCategoryKey());
            airports.setSelected(search.getAirportKeyList());
            beginDate.setDate(search.getBeginDate());
            endDate.setDate(search.getEndDate());
            hotelStars.setSelected(search.getHotelStarsKey());
            hotelFood.setSelected(search.getHotelFoodKey());
            minPrice.setNumber(search.getMinPrice());
            maxPrice.setNumber(search.getMaxPrice());
        }
    }

    /**
     * Reads every form field into a new Search. It stores the selected keys, which HomeLiveData
     * sends in the search call, and also the display values or number text, which getInfoText
     * uses, so the description can be built later without the form.
     */
    public Search buildSearch(View formView) {
        TextField query = formView.findViewById(R.id.query);
        SingleChoiceField category = formView.findViewById(R.id.category);
        MultipleChoiceField airports = formView.findViewById(R.id.airports);
        DatePickerField beginDate = formView.findViewById(R.id.begin_date);
        DatePickerField endDate = formView.findViewById(R.id.end_date);
        SingleChoiceField hotelStars = formView.findViewById(R.id.hotel_stars);
        SingleChoiceField hotelFood = formView.findViewById(R.id.hotel_food);
        NumberPickerField minPrice = formView.findViewById(R.id.min_price);
        NumberPickerField maxPrice = formView.findViewById(R.id.max_price);

        Search search = new Search();
        search.setQuery(query.getText());
        search.setCategoryKey(category.getKey());
        search.setCategoryName(category.getValue());
        search.setAirportKeyList(airports.getSelectedKeyList());
        search.setAirportNameList(airports.getSelectedValueList());
        search.setBeginDate(beginDate.getDate());
        search.setEndDate(endDate.getDate());
        search.setHotelStarsKey(hotelStars.getKey());
        search.setHotelStarsValue(hotelStars.getValue());
        search.setHotelFoodKey(hotelFood.getKey());
        search.setHotelFoodValue(hotelFood.getValue());
        search.setMinPrice(minPrice.getNumber());
        search.setMinPriceName(minPrice.getNumberText());
        search.setMaxPrice(maxPrice.getNumber());
        search.setMaxPriceName(maxPrice.getNumberText());
        return search;
    }

    /**
     * Returns to no search and deletes both stored searches without notifying HomeLiveData, so the
     * list keeps its current value until something else reloads it.
     */
    public void clear() {
        Cache.put(SEARCH_STATE_KEY, Search.State.NONE);
        Cache.delete(MORE_SEARCH_KEY);
        Cache.delete(GLOBAL_SEARCH_KEY);
    }

    /**
     * Ends the search but keeps both stored Search objects in Cache. The state is set to NONE
     * before needsUpdate because HomeLiveData picks its call and cache policy from the state
     * during that reload.
     */
    public void finishSearch() {
        Cache.put(SEARCH_STATE_KEY, Search.State.NONE);
        HomeLiveData.getInstance().setEmpty().needsUpdate();
    }

    /**
     * Builds the description in a fixed order: category (or all deals), airports, dates, hotel
     * stars, hotel food, price, then query. Each fragment is followed by one space, and the final
     * trim removes the trailing one. A "more" search returns early with a single sentence about
     * its query. Example: with only a category and a minimum price set, the result is the category
     * sentence, one space, then the min-price sentence with %minPrice% replaced by the form's
     * price text.
     */
    public String getInfoText(Context context) {
        Search search = getSearch();
        String text = "";

        TimeParser timeParser = TimeParser.get();

        if (isMoreSearch()) {
            // more search
            return context.getString(R.string.search_description_more).replace("%query%", search.getQuery());
        }
        // category
        if (search.hasCategory()) {
            text += context.getString(R.string.search_description_category).replace("%category%", search.getCategoryName()) + " ";
        } else {
            text += context.getString(R.string.all_deals) + " ";
        }
        // airports
        if (search.hasAirports()) {
            text += context.getString(R.string.search_description_airports).replace("%airports%", search.getAirportNames()) + " ";
            // Replaces %or% anywhere in the accumulated text, whether the marker came from the
            // airports template or from the inserted names.
            text = text.replace("%or%", context.getString(R.string.search_description_airport_list_or));
        }
        // dates
        if (search.hasBeginDate()) {
            // The range wording is used when both dates are set, and the begin-only wording
            // otherwise; both date placeholders are then replaced across the whole text.
            int dateStringId = search.hasEndDate() ? R.string.search_description_dates : R.string.search_description_begin_date;
            text += context.getString(dateStringId) + " ";
            text = text.replace("%beginDate%", TimeConverter.get().date(timeParser.dateTime(search.getBeginDate())));
            text = text.replace("%endDate%", TimeConverter.get().date(timeParser.dateTime(search.getEndDate())));
        } else if (search.hasEndDate()) {
            text += context.getString(R.string.search_description_end_date).replace("%endDate%", TimeConverter.get().date(timeParser.dateTime(search.getEndDate()))) + " ";
        }
        // hotel
        if (search.hasHotelStars()) {
            // The stars key itself is shown as the number, not a display value.
            text += context.getString(R.string.search_description_hotel_stars).replace("%stars%", String.valueOf(search.getHotelStarsKey())) + " ";
        }
        if (search.hasHotelFood()) {
            // The food wording depends on whether a stars phrase comes before it, so food either
            // continues that phrase or stands alone.
            int foodStringId = search.hasHotelStars()
                    ? R.string.search_description_hotel_food
                    : R.string.search_description_hotel_food_alone;
            text += context.getString(foodStringId).replace("%food%", search.getHotelFoodValue()) + " ";
        }
        // price
        if (search.hasMinPrice()) {
            if (search.hasMaxPrice()) {
                // Appends the range template, replaces both markers in the combined text, then
                // adds the trailing space.
                text = (text + context.getString(R.string.search_description_price_range))
                        .replace("%minPrice%", search.getMinPriceName())
                        .replace("%maxPrice%", search.getMaxPriceName()) + " ";
            } else {
                text += context.getString(R.string.search_description_min_price).replace("%minPrice%", search.getMinPriceName()) + " ";
            }
        } else if (search.hasMaxPrice()) {
            text += context.getString(R.string.search_description_max_price).replace("%maxPrice%", search.getMaxPriceName()) + " ";
        }
        // query
        if (search.hasQuery()) {
            text += context.getString(R.string.search_description_query).replace("%query%", search.getQuery());
        }
        return text.trim();
    }

    /**
     * When the state is NONE this still reads the global key, which can be empty after clear or
     * resetSearch.
     */
    public Search getSearch() {
        return Cache.get(getState() == Search.State.MORE ? MORE_SEARCH_KEY : GLOBAL_SEARCH_KEY);
    }

    /**
     * A missing state counts as NONE, so a fresh cache reports no active search.
     */
    public Search.State getState() {
        Search.State state = Cache.get(SEARCH_STATE_KEY);
        return state != null ? state : Search.State.NONE;
    }

    public boolean isGlobalSearch() {
        return getState() == Search.State.GLOBAL;
    }

    public boolean isMoreSearch() {
        return getState() == Search.State.MORE;
    }

    public boolean isSearchActive() {
        return getState() != Search.State.NONE;
    }

    /**
     * Drops only the global search, keeps any stored "more" search, and reloads the deal list.
     */
    public void resetSearch() {
        Cache.delete(GLOBAL_SEARCH_KEY);
        Cache.put(SEARCH_STATE_KEY, Search.State.NONE);
        HomeLiveData.getInstance().setEmpty().needsUpdate();
    }

    /**
     * The state is written before the Search, and both before needsUpdate, so the reload already
     * sees GLOBAL and builds its search call from this Search.
     */
    public void setGlobalSearch(Search search) {
        Cache.put(SEARCH_STATE_KEY, Search.State.GLOBAL);
        Cache.put(GLOBAL_SEARCH_KEY, search);
        HomeLiveData.getInstance().setEmpty().needsUpdate();
    }

    /**
     * Same sequence as setGlobalSearch but for MORE; getSearch then reads this key, and
     * getInfoText returns the short "more" sentence.
     */
    public void setMoreSearch(Search search) {
        Cache.put(SEARCH_STATE_KEY, Search.State.MORE);
        Cache.put(MORE_SEARCH_KEY, search);
        HomeLiveData.getInstance().setEmpty().needsUpdate();
    }
}
