package serenity.view.autocomplete;

import android.widget.Filter;

/**
 * Filter class to connect with auto complete list
 */
public class AutoCompleteFilter extends Filter  {

    /**
     * Default min query length
     */
    public final static int DEFAULT_MIN_CHARS = 2;

    /**
     * Auto complete adapter
     */
    AutoCompleteAdapter autoCompleteAdapter;

    /**
     * Min query length required for load
     */
    int minChars = DEFAULT_MIN_CHARS;

    /**
     * Constructor
     *
     * @param autoCompleteAdapter Auto complete adapter
     */
    public AutoCompleteFilter(AutoCompleteAdapter autoCompleteAdapter) {
        // The filter loads through and reads from this adapter.
        this.autoCompleteAdapter = autoCompleteAdapter;
    }

    /**
     * Sets min chars for load
     *
     * @param minChars Min chars to start load
     */
    public void setMinChars(int minChars) {
        this.minChars = minChars;
    }

    /**
     * Returns min chars to start load
     *
     * @return Min chars to start load
     */
    public int getMinChars() {
        return minChars;
    }

    /**
     * Performs filter operation
     *
     * @param constraint Constraint to filter for
     * @return Filter results
     */
    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Create filter results object
        FilterResults filterResults = new FilterResults();
        // With the default of 2, null or "a" clears the adapter, while "ab" starts a load.
        if (constraint != null && constraint.toString().length() >= getMinChars()) {
            autoCompleteAdapter.load(constraint.toString());
        } else {
            autoCompleteAdapter.clear();
        }
        // Get currently loaded list
        AutoCompleteList autoCompleteList = (AutoCompleteList) autoCompleteAdapter.getList();

        // Assign results
        if (autoCompleteList != null) {
            // The list read here is whatever the adapter holds at this moment; it may not reflect
            // this constraint yet.
            filterResults.values = autoCompleteList;
            filterResults.count = autoCompleteList.size();
        }

        // Return results
        return filterResults;
    }

    /**
     * Update UI with filtered results
     *
     * @param constraint Constraint to filter for
     * @param results Filter results
     */
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

    }
}
