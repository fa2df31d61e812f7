package serenity.view.autocomplete;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.appcompat.widget.SearchView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

import serenity.R;
import serenity.logging.Log;
import serenity.network.NetworkException;
import serenity.network.NetworkLoader;
import serenity.tracking.error.ErrorHandler;

/**
 * AutoComplete adapter to handle auto complete text view events
 */
public abstract class AutoCompleteAdapter extends ArrayAdapter implements NetworkLoader.Callbacks {

    /**
     * Prefix for this class's log messages.
     */
    public static final String LOG_NAME = "AutoComplete";

    // Auto complete text view
    AutoCompleteTextView autoCompleteTextView;

    // Query
    String query;

    // Network loader
    NetworkLoader networkLoader;

    // Suggestion list
    AutoCompleteList autoCompleteList;

    // Item layout id
    int layoutId;

    // Selected item
    AutoCompleteItem selectedItem;

    // View holder
    ViewHolder viewHolder;

    /**
     * Constructor with search view
     *
     * @param context    Context
     * @param searchView Search view
     * @param layoutId   Item layout id
     */
    public AutoCompleteAdapter(Context context, SearchView searchView, int layoutId) {
        // The support SearchView's text field is looked up by id and cast, so it must be an
        // AutoCompleteTextView.
        this(context, (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text), layoutId);
    }

    /**
     * Constructor
     *
     * @param context               Context
     * @param autoCompleteTextView  Auto complete text view
     * @param layoutId              Item layout id
     */
    public AutoCompleteAdapter(Context context, AutoCompleteTextView autoCompleteTextView, int layoutId) {
        // Call parent constructor
        super(context, layoutId);

        // Store layout id
        this.layoutId = layoutId;

        // Store auto complete text view
        this.autoCompleteTextView = autoCompleteTextView;
        // The adapter registers itself with the view before asking the subclass for its loader.
        // createNetworkLoader runs inside this constructor, before subclass field initialisers, so
        // it must not rely on them.
        this.autoCompleteTextView.setAdapter(this);
        this.autoCompleteTextView.setOnItemClickListener(getOnItemClickListener());

        // Create network loader
        networkLoader = createNetworkLoader();
    }

    /**
     * Returns on item click listener
     *
     * @return On item click listener
     */
    protected AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes the current suggestion list, and its items must be
                // AutoCompleteItem.
                AutoCompleteItem autoCompleteItem = (AutoCompleteItem) getItem(position);
                onItemClicked(autoCompleteItem, view, position);
            }
        };
    }

    /**
     * Item was clicked
     *
     * @param autoCompleteItem Selected item
     * @param view View which was clicked
     * @param position Position in list
     */
    protected void onItemClicked(AutoCompleteItem autoCompleteItem, View view, int position) {
        // The selection stays until another item is clicked; hasSelected and getSelectedItem
        // report it.
        selectedItem = autoCompleteItem;
    }

    /**
     * Returns auto complete text view
     *
     * @return Auto complete text view
     */
    public AutoCompleteTextView getAutoCompleteTextView() {
        return autoCompleteTextView;
    }
    /**
     * Returns query
     *
     * @return Query
     */
    public String getQuery() {
        return query;
    }

    /**
     * Returns count of list results
     *
     * @return Count of list
     */
    @Override
    public int getCount() {
        // Before the first successful load the list is null and the view shows no rows.
        return autoCompleteList != null ? autoCompleteList.size() : 0;
    }

    /**
     * Returns item at list position
     *
     * @param position List position
     * @return Item
     */
    @Override
    public Object getItem(int position) {
        // No null check: only valid while getCount is above zero.
        return autoCompleteList.get(position);
    }

    /**
     * Returns current view
     *
     * @param position List position
     * @param convertView View to convert
     * @param viewGroup View group
     * @return Current view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Create view for current position
        View currentView = null;
        // A recycled row is reused as is; only new rows are inflated.
        if (convertView == null) {
            currentView = LayoutInflater.from(getContext()).inflate(layoutId, viewGroup, false);
        } else {
            currentView = convertView;
        }

        // Assign values to view holder elements if position not out of range
        if (position < autoCompleteList.size()) {
            // Set view holder
            viewHolder = createViewHolder(currentView);
            // Generate view
            createView(currentView, autoCompleteList.get(position));
        }

        // Return view
        return currentView;
    }

    /**
     * Creates view holder
     *
     * @param currentView Current view
     * @return View holder
     */
    protected ViewHolder createViewHolder(View currentView) {
        // The layout must contain the three ids; any that is missing leaves its field null.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.nameView = currentView.findViewById(R.id.name);
        viewHolder.descriptionView = currentView.findViewById(R.id.description);
        viewHolder.infoView = currentView.findViewById(R.id.info);
        return viewHolder;
    }

    /**
     * Returns view holder
     *
     * @return View holder
     */
    protected ViewHolder getViewHolder() {
        // Holds the holder built for the row most recently drawn in getView, so createView can
        // read it there.
        return viewHolder;
    }

    /**
     * Collapse search action view
     *
     * @param searchItem Search item
     */
    public void collapseSearchActionView(MenuItem searchItem) {
        searchItem.collapseActionView();
    }

    /**
     * On destroy method to clean up resources
     */
    public void onDestroy() {
        // Set views to null, needs to recreated on resume
        autoCompleteTextView = null;
    }

    /**
     * Returns network loader
     *
     * @return Network loader
     */
    protected NetworkLoader getNetworkLoader() {
        return networkLoader;
    }

    /**
     * Returns auto complete filter
     *
     * @return Filter
     */
    @Override
    public Filter getFilter() {
        // A new filter each call, so a min length set on one returned filter does not carry over
        // to the next.
        return new AutoCompleteFilter(this);
    }

    /**
     * Returns auto complete list
     *
     * @return List
     */
    public ArrayList getList() {
        // Null until the first successful load.
        return autoCompleteList;
    }

    /**
     * Checks if an item was selected
     *
     * @return Has selected item?
     */
    public boolean hasSelected() {
        return selectedItem != null;
    }

    /**
     * Returns selected item
     *
     * @return Selected item
     */
    public AutoCompleteItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * Loads search recommendations
     *
     * @param query Query to search for
     */
    public void load(String query) {
        // Set query
        this.query = query;

        // Log
        Log.d(getContext().getString(R.string.log_tag), LOG_NAME + ": Query " + query);

        // Load recommendations
        getNetworkLoader().setCacheKey(query);
        // The cache key is set to the query before running, so cached results are kept per query.
        getNetworkLoader().run();
    }

    /**
     * Success callback
     *
     * @param fromCache Loaded result from cache
     * @param fromUser Loaded result from user
     * @param isAdditive Adds to the loaded entries
     * @throws Exception
     */
    @Override
    public void onLoadSuccess(boolean fromCache, boolean fromUser, boolean isAdditive) throws Exception {
        // Set auto complete list
        autoCompleteList = (AutoCompleteList) getNetworkLoader().getModel();

        // Update through main thread
        Handler handler = new Handler(Looper.getMainLooper());
        // The list is swapped on the calling thread; only the change notification is posted to the
        // main looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Error callback
     *
     * @param networkException Network exception
     * @param fromUser Loading trigged by user
     */
    @Override
    public void onLoadError(NetworkException networkException, boolean fromUser) {
        // On error the previously loaded list stays in place.
        ErrorHandler.getInstance().onNetworkException(getContext(), networkException);
    }

    /**
     * Creates network loader
     *
     * @return Network loader
     */
    protected abstract NetworkLoader createNetworkLoader();

    /**
     * Creates auto complete item view
     *
     * @param currentView Current view
     * @param autoCompleteItem Item to create view for
     */
    protected abstract void createView(View currentView, AutoCompleteItem autoCompleteItem);

    /**
     * View Holder to keep track of views
     */
    public static class ViewHolder {
        /**
         * Each field is null when the item layout has no view with the matching id.
         */
        public TextView nameView;
        public TextView descriptionView;
        public TextView infoView;
    }
}
