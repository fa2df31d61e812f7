/*
 * Lets the user pick a minimum or a maximum price for a deal search and shows that bound on the
 * search screen. The constructor flag decides which bound an instance serves, and every read,
 * write, view id and dialog title branches on it. init must run first, because hasSelection,
 * setHighlight, updateValue, resetValue and onSelectorClick use the query and root view it stores.
 * Picking a price opens a dialog with a wheel of currency-formatted steps. Confirming writes the
 * price into the shared query and calls updateValue, which redraws the label and the reset icon's
 * highlight.
 */
package net.dorsavik.deal.search.item;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.dorsavik.deal.search.DealSearchQuery;
import net.dorsavik.location.LocationManager;
import net.dorsavik.main.R;

import serenity.converter.NumberConverter;
import serenity.view.form.NumberPicker;

public class DealSearchPriceItem implements DealSearchItem {


    /**
     * Set once in the constructor; decides whether this item reads and writes the query's minimum
     * or its maximum price.
     */
    boolean isMinPrice;
    public static final String US_CURRENCY = "$";
    public static final String EU_CURRENCY = "€";
    public static final String GB_CURRENCY = "£";

    public static final int MIN_PRICE_VALUE = 0;
    public static final int MAX_PRICE_VALUE = 5000;
    /**
     * Wheel range settings: with these values the picker has (5000 - 0) / 50 + 1 = 101 entries,
     * running from 0 to 5000 in steps of 50.
     */
    public static final int PRICE_STEP = 50;

    /**
     * Set by init; they stay null until then, so any method that dereferences them throws if it
     * runs before init.
     */
    DealSearchQuery searchQuery;
    View rootView;


    public DealSearchPriceItem(boolean isMinPrice) {
        this.isMinPrice = isMinPrice;
    }

    public boolean isMinPrice() {
        return isMinPrice;
    }

    @Override
    public void init(DealSearchQuery searchQuery, View rootView) {
        this.searchQuery = searchQuery;
        this.rootView = rootView;
    }

    public Context getContext() {
        return rootView.getContext();
    }

    @Override
    public int getSelectorViewId() {
        return isMinPrice ? R.id.min_price_button : R.id.max_price_button;
    }

    @Override
    public int getResetImageViewId() {
        return isMinPrice ? R.id.min_price_delete : R.id.max_price_delete;
    }

    @Override
    public boolean hasSelection() {
        return isMinPrice ? searchQuery.hasMinPrice() : searchQuery.hasMaxPrice();
    }

    @Override
    public void setHighlight() {
        ImageView resetView = (ImageView) rootView.findViewById(getResetImageViewId());
        // A bound that is set gets the highlight tint at full opacity; a bound that is not set is
        // tinted transparent and dimmed to 0.2 alpha.
        int highLightResource = hasSelection() ? R.color.search_reset_highlight : android.R.color.transparent;
        resetView.setAlpha(hasSelection() ? 1f : 0.2f);
        resetView.setColorFilter(getContext().getResources().getColor(highLightResource));
    }

    @Override
    public void updateValue() {
        int currentPrice;
        if (isMinPrice) {
            currentPrice = searchQuery.getMinPrice();
            updatePriceView(R.id.min_price_button, currentPrice);
        } else {
            currentPrice = searchQuery.getMaxPrice();
            updatePriceView(R.id.max_price_button, currentPrice);

        }
        setHighlight();
    }

    protected void updatePriceView(int viewId, int price) {
        TextView view = (TextView) rootView.findViewById(viewId);
        // Zero shows the search_any string instead of a formatted amount, so a price of 0 is
        // presented as no bound.
        if (price == 0) {
            view.setText(R.string.search_any);
        } else {
            LocationManager locationManager = LocationManager.getInstance(getContext());
            // The currency comes from the current location item and is formatted with zero decimal
            // places.
            String currencyCode = locationManager.getLocationItem().getCurrencyCode();
            view.setText(NumberConverter.formatCurrency(Double.valueOf(price), currencyCode, 0));
        }
    }

    @Override
    public void resetValue() {
        // Clears only the bound in the query; the label and highlight are not redrawn here and
        // keep their old look until updateValue runs.
        if (isMinPrice) {
            searchQuery.resetMinPrice();
        } else {
            searchQuery.resetMaxPrice();
        }
    }

    @Override
    public void onSelectorClick() {
        final NumberPicker numberPicker = new NumberPicker(getContext());
        int currentPrice = isMinPrice ? searchQuery.getMinPrice() : searchQuery.getMaxPrice();
        // Counts the steps between MIN and MAX; the array gets one more slot so both ends are
        // included, giving 100 steps and 101 labels.
        int pricePickerItems = (MAX_PRICE_VALUE - MIN_PRICE_VALUE) / PRICE_STEP;
        String[] numberPickerItems = new String[pricePickerItems + 1];
        int index = 0;
        int price = MIN_PRICE_VALUE;
        LocationManager locationManager = LocationManager.getInstance(getContext());
        String currencyCode = locationManager.getLocationItem().getCurrencyCode();
        // Fills the labels in ascending order, so index i shows MIN + i * PRICE_STEP and the
        // picker's value is that index.
        while (price <= MAX_PRICE_VALUE) {
            numberPickerItems[index] = NumberConverter.formatCurrency(Double.valueOf(price), currencyCode, 0);
            index++;
            price += PRICE_STEP;
        }
        numberPicker.setDisplayedValues(numberPickerItems);
        numberPicker.setMaxValue(pricePickerItems);
        // Maps the stored price to a wheel index by integer division; with MIN at 0, a stored 275
        // gives index 5, the 250 entry, because the division truncates.
        int pricePickerValue = (currentPrice + MIN_PRICE_VALUE) / PRICE_STEP;
        numberPicker.setValue(pricePickerValue);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        int dialogTitle = isMinPrice ? R.string.search_min_price : R.string.search_max_price;
        builder.setTitle(getContext().getString(dialogTitle));
        builder.setView(numberPicker);
        builder.setPositiveButton(getContext().getString(R.string.done_label), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Turns the chosen index back into a price: index 5 gives 5 * 50 + 0 = 250. Index
                // 0 stores 0, which updatePriceView shows as search_any.
                int price = (numberPicker.getValue() * PRICE_STEP) + MIN_PRICE_VALUE;
                if (isMinPrice) {
                    searchQuery.setMinPrice(price);
                } else {
                    searchQuery.setMaxPrice(price);
                }
                // Redraws the label and highlight from the value just written to the query.
                updateValue();
            }
        });
        builder.show();
    }
}
