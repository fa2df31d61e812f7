/*
 * Holds the criteria of one deal search: a free-text query plus an optional category, departure
 * airports, date range, hotel stars, hotel food and price bounds. Most criteria pair a key with a
 * display name. Getters for most string criteria turn empty strings into null via
 * getNullableString. isValid accepts a search only if it has a query or at least one other
 * criterion. create builds a query-only search, and the join getters turn the airport lists into
 * single strings.
 */
package net.dorsavik.main.deal.search;

import java.util.ArrayList;

public class Search {

    public enum State {
        NONE,
        GLOBAL,
        MORE
    }

    public static final String ORDER_BY_RELEASE_DATE = "0";
    public static final String ORDER_BY_DEAL_DATE    = "1";
    public static final String ORDER_BY_PRICE        = "2";
    
    String query;
    String categoryKey;
    String categoryName;
    /**
     * Both lists start empty, so hasAirports and the join getters work on a fresh Search. The
     * setters replace the list objects themselves.
     */
    ArrayList<String> airportKeyList  = new ArrayList<>();
    ArrayList<String> airportNameList = new ArrayList<>();
    String beginDate;
    String endDate;
    String hotelStarsKey;
    String hotelStarsValue;
    String hotelFoodKey;
    String hotelFoodValue;
    /**
     * Prices use 0 for "not set". hasMinPrice, hasMaxPrice and hasMinimumAttributes count only
     * values above zero, so a negative bound also counts as unset.
     */
    int minPrice;
    String minPriceName;
    int maxPrice;
    String maxPriceName;

    /**
     * Creates a simple search.
     *
     * @param query Query string
     *
     * @return Search instance
     */
    public static final Search create(String query) {
        Search search = new Search();
        search.setQuery(query);

        return search;
    }

    public ArrayList<String> getAirportKeyList() {
        return airportKeyList;
    }

    public String getAirportKeys() {
        String departuresString = "";

        for (String airportKey : airportKeyList) {
            // Keys are joined with "," and no space, so [FRA, MUC] gives "FRA,MUC" and an empty
            // list gives "". The separator test looks at the text built so far, so ["", "A"] gives
            // "A".
            departuresString += (departuresString.length() > 0 ? "," : "") + airportKey;
        }

        return departuresString;
    }

    public ArrayList<String> getAirportNameList() {
        return airportNameList;
    }

    public String getAirportNames() {
        String departuresString = "";

        for (String airportName : airportNameList) {
            // Names are joined with ", " for display, so [Frankfurt, Munich] gives "Frankfurt,
            // Munich".
            departuresString += (departuresString.length() > 0 ? ", " : "") + airportName;
        }

        return departuresString;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getCategoryKey() {
        return getNullableString(categoryKey);
    }

    public String getCategoryName() {
        return getNullableString(categoryName);
    }

    public String getEndDate() {
        return endDate;
    }

    public String getHotelFoodKey() {
        return getNullableString(hotelFoodKey);
    }

    public String getHotelFoodValue() {
        return getNullableString(hotelFoodValue);
    }

    public String getHotelStarsKey() {
        return getNullableString(hotelStarsKey);
    }

    public String getHotelStarsValue() {
        return getNullableString(hotelStarsValue);
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public String getMaxPriceName() {
        return getNullableString(maxPriceName);
    }

    public int getMinPrice() {
        return minPrice;
    }

    public String getMinPriceName() {
        return getNullableString(minPriceName);
    }

    /**
     * Maps both null and "" to null, so callers need only a null check. A query set to "" reads
     * back as null.
     */
    protected String getNullableString(String nullableStringContent) {
        if (nullableStringContent == null || nullableStringContent.length() == 0) {
            return null;
        }

        return nullableStringContent;
    }

    public String getQuery() {
        return getNullableString(query);
    }

    public boolean hasAirports() {
        return !airportKeyList.isEmpty();
    }

    public boolean hasBeginDate() {
        return beginDate != null;
    }

    /**
     * This and the other has methods test the raw field. A category key "" makes hasCategory true,
     * while getCategoryKey returns null.
     */
    public boolean hasCategory() {
        return categoryKey != null;
    }

    public boolean hasEndDate() {
        return endDate != null;
    }

    public boolean hasHotelFood() {
        return hotelFoodKey != null;
    }

    public boolean hasHotelStars() {
        return hotelStarsKey != null;
    }

    public boolean hasMaxPrice() {
        return maxPrice > 0;
    }

    public boolean hasMinPrice() {
        return minPrice > 0;
    }

    /**
     * Any one non-query criterion is enough. String keys go through getNullableString, so "" does
     * not count. The dates are read raw, though, so a begin date "" does count. Names are never
     * checked, so a category name without a key adds nothing.
     */
    protected boolean hasMinimumAttributes() {
        return (
            getCategoryKey() != null
            || !getAirportKeyList().isEmpty()
            || getBeginDate() != null
            || getEndDate() != null
            || getHotelStarsKey() != null
            || getHotelFoodKey() != null
            || getMinPrice() > 0
            || getMaxPrice() > 0
        );
    }

    /**
     * Tests the raw field, so an empty query counts here but not in isValid.
     */
    public boolean hasQuery() {
        return query != null;
    }

    /**
     * create("") alone is invalid. The same search with minPrice 100 is valid.
     */
    public boolean isValid() {
        return getQuery() != null || hasMinimumAttributes();
    }

    public void setAirportKeyList(ArrayList<String> airportKeyList) {
        this.airportKeyList = airportKeyList;
    }

    public void setAirportNameList(ArrayList<String> airportNameList) {
        this.airportNameList = airportNameList;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setHotelFoodKey(String hotelFoodKey) {
        this.hotelFoodKey = hotelFoodKey;
    }

    public void setHotelFoodValue(String hotelFoodValue) {
        this.hotelFoodValue = hotelFoodValue;
    }

    public void setHotelStarsKey(String hotelStarsKey) {
        this.hotelStarsKey = hotelStarsKey;
    }

    public void setHotelStarsValue(String hotelStarsValue) {
        this.hotelStarsValue = hotelStarsValue;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMaxPriceName(String maxPriceName) {
        this.maxPriceName = maxPriceName;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public void setMinPriceName(String minPriceName) {
        this.minPriceName = minPriceName;
    }

    public void setQuery(String query) {
        this.query = query;
    }

}
