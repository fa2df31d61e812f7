/*
 * Binds a SearchInfo to a list row with a description, a finish icon and an empty message. Tapping
 * the description opens the search screen through Navigator with the parent fragment manager.
 * Tapping the icon calls SearchManager.finishSearch. The empty message shows only when the info
 * reports no results.
 */
package net.dorsavik.main.deal.search;

import android.view.View;
import android.widget.TextView;

import com.galdato.serenity4.view.list.RecyclerView;

import net.dorsavik.main.R;
import net.dorsavik.main.navigation.Navigator;

public class SearchInfoViewHolder extends RecyclerView.ViewHolder<SearchInfo> {

    public static final int VIEW_TYPE = 1091;

    TextView                descriptionView;
    View iconView;
    View emptyMessageView;

    /**
     * Constructor.
     *
     * @param view View to hold
     * @param adapter Holder's adapter
     */
    public SearchInfoViewHolder(View view, RecyclerView.Adapter adapter) {
        super(view, adapter);

        descriptionView     = view.findViewById(R.id.description);
        iconView            = view.findViewById(R.id.finish_search);
        emptyMessageView    = view.findViewById(R.id.empty_message);
    }

    protected void onDescriptionClick() {
        Navigator
                .get()
                .openSearch(getParentFragmentManager());
    }

    protected void onIconClick() {
        SearchManager
                .get()
                .finishSearch();
    }

    @Override
    public void bind(SearchInfo searchInfo) {
        descriptionView.setText(searchInfo.getDescription());
        // Listeners are set anew on each bind, replacing those left from the row's previous item.
        descriptionView.setOnClickListener(view -> onDescriptionClick());
        iconView.setOnClickListener(view -> onIconClick());
        // GONE removes the message from the layout entirely when there are results.
        emptyMessageView.setVisibility(searchInfo.hasResults() ? View.GONE: View.VISIBLE);
    }

}
