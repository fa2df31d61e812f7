/*
 * Shows a button that starts a follow-up search for a query taken from the block's definition. The
 * constructor keeps the fragment, derives the query and calls init. init puts the query into the
 * more_button_label text and wires the click. The click stores Search.create(query) as the more
 * search in SearchManager, then pops the fragment's back stack.
 */
package net.dorsavik.main.deal.detail.block;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.converter.StringConverter;

import net.dorsavik.main.R;
import net.dorsavik.main.deal.search.Search;
import net.dorsavik.main.deal.search.SearchManager;

/**
 * Specific view block for showing a button for more searches with this syntax:
 * <!-- %more, <query>-->.
 */
public class MoreBlock extends ViewBlock {

    /**
     * Kept for the click handler, which needs its fragment manager. The base view only receives
     * the fragment's context.
     */
    Fragment fragment;

    String searchQuery;

    public MoreBlock(Context context) {
        super(context);
    }

    public MoreBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The query is the second comma part without surrounding spaces, passed through ucfirst. Later
     * parts are dropped, so "more, a,b" gives "A".
     */
    public MoreBlock(Fragment fragment, String definition) {
        super(fragment.getContext());

        this.fragment = fragment;

        String[] definitionParts = definition.split(",");
        String searchQueryDefinition = definitionParts.length > 1 ? definitionParts[1].trim() : "";

        this.searchQuery = StringConverter.get().ucfirst(searchQueryDefinition);

        init();
    }

    protected void init() {
        inflate(getContext(), R.layout.more_block, this);

        MaterialButton button = findViewById(R.id.button);

        String text = getContext().getString(R.string.more_button_label);
        // Every "%query%" in the resource is replaced, so a label reading "More for %query%" with
        // query "Rome" becomes "More for Rome".
        text = text.replace("%query%", searchQuery);

        button.setText(text);
        button.setOnClickListener(view -> onButtonClick());
    }

    protected void onButtonClick() {
        SearchManager
                .get()
                .setMoreSearch(
                        Search.create(searchQuery)
                );

        // The back stack is popped only after setMoreSearch, so the new search is already stored
        // when the previous screen shows again.
        fragment.getFragmentManager().popBackStack();
    }

}
