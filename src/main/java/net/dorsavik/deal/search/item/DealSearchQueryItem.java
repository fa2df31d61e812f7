/*
 * Binds the free-text field of the deal search screen to the shared search query. init stores the
 * query and the root view and attaches a text watcher, so the reset icon's highlight follows every
 * edit of the field. Selection is judged by the field's current text, not by the query object.
 * updateValue copies the query's text into the field.
 */
package net.dorsavik.deal.search.item;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import net.dorsavik.deal.search.DealSearchQuery;
import net.dorsavik.main.R;

public class DealSearchQueryItem implements DealSearchItem {

    View rootView;
    DealSearchQuery searchQuery;

    @Override
    public void init(DealSearchQuery searchQuery, View rootView) {
        this.searchQuery = searchQuery;
        this.rootView = rootView;
        // Must come after rootView is set, because the listener finds the field through it; each
        // call to init adds one more watcher.
        setOnChangeListener();
    }

    public Context getContext() {
        return rootView.getContext();
    }

    @Override
    public int getSelectorViewId() {
        return R.id.query;
    }

    @Override
    public int getResetImageViewId() {
        return R.id.query_delete;
    }

    @Override
    public boolean hasSelection() {
        EditText view = (EditText) rootView.findViewById(R.id.query);
        // Any non-empty text counts as a selection, including text that is only spaces.
        return view.getText().toString().length() > 0;
    }

    @Override
    public void setHighlight() {
        ImageView resetView = (ImageView) rootView.findViewById(getResetImageViewId());
        int highLightResource = hasSelection() ? R.color.search_reset_highlight : android.R.color.transparent;
        // Full opacity when the field has text and 0.2 when it is empty.
        resetView.setAlpha(hasSelection() ? 1f : 0.2f);
        resetView.setColorFilter(getContext().getResources().getColor(highLightResource));
    }

    @Override
    public void updateValue() {
        EditText queryText = (EditText) rootView.findViewById(R.id.query);
        // setText also fires the watcher added in init, so the highlight is refreshed there as
        // well as by the explicit call below.
        queryText.setText(searchQuery.getQuery());
        setHighlight();
    }

    @Override
    public void resetValue() {
        // Clears only the query object; the field keeps its text, and hasSelection keeps reporting
        // true, until updateValue copies the cleared query back.
        searchQuery.resetQuery();
    }

    // do nothing
    @Override
    public void onSelectorClick() {
    }

    public void setOnChangeListener() {
        EditText editText = (EditText) rootView.findViewById(getSelectorViewId());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, so hasSelection already sees the new text.
                setHighlight();
            }
        });
    }
}
