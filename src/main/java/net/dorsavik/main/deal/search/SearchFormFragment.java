/*
 * Screen for editing the global deal search. onCreate obtains a SearchViewModel. onViewCreated
 * then sets up the form fields, observes the view model's airport list and configures the toolbar.
 * When airports arrive, updateView fills the airport choice field and has SearchManager write its
 * current search into the form. Submitting builds a Search from the form, stores it as the global
 * search if valid or resets the search otherwise, and then pops the back stack.
 */
package net.dorsavik.main.deal.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.model.loader.LoadHandling;
import com.galdato.serenity4.view.form.MultipleChoiceField;
import com.galdato.serenity4.view.form.NumberPickerField;

import java.util.ArrayList;
import java.util.List;

import net.dorsavik.main.R;
import net.dorsavik.main.deal.airport.Airport;
import net.dorsavik.main.deal.country.CountryManager;
import net.dorsavik.main.navigation.Toolbar;
import net.dorsavik.main.tracking.TrackableScreen;

public class SearchFormFragment extends SerenityFragment implements TrackableScreen {

    /**
     * Root of all form fields. SearchManager reads it in buildSearch and writes it in buildForm.
     */
    View           form;
    Toolbar        toolbar;
    MultipleChoiceField airportField;
    NumberPickerField   minPriceField;
    NumberPickerField   maxPriceField;
    MaterialButton      submitButton;
    SearchViewModel     viewModel;

    @Override
    public String getScreenName() {
        return "Deal search form";
    }

    /**
     * LiveData delivers a value it already holds as soon as it is observed. airportField and form
     * must therefore be set by initViews before this runs. Observing with the view lifecycle owner
     * ends delivery when the view is destroyed.
     */
    protected void initObservers() {
        viewModel
                .getAirportListLiveData()
                .observe(getViewLifecycleOwner(), this::updateView);
        LoadHandling.forFragment(this, viewModel.getAirportListLiveData());
    }

    protected void initToolbar() {
        toolbar = getView().findViewById(R.id.toolbar);
        toolbar
            .register(this)
            .setTitle(R.string.search_title);
    }

    protected void initViews() {
        form         = getView().findViewById(R.id.form);
        airportField = getView().findViewById(R.id.airports);

        // Both price pickers share the current country's currency text pattern.
        String priceTextPattern = CountryManager.get().getCountry().getCurrencyTextPattern();

        minPriceField = getView().findViewById(R.id.min_price);
        minPriceField.setTextPattern(priceTextPattern);
        maxPriceField = getView().findViewById(R.id.max_price);
        maxPriceField.setTextPattern(priceTextPattern);

        submitButton = getView().findViewById(R.id.button);
        submitButton.setOnClickListener(view -> onSubmitClick());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ViewModelProviders scopes the view model to this fragment, so the loaded airport list
        // outlives view recreation.
        viewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        return (
            Layout
                .forFragment(getContext())
                .resources(
                    R.layout.outer_home_layout,
                    R.layout.search_form_fragment
                )
                .scrollable()
                .handlerLayouts()
                .get()
        );
    }

    @Override
    public void onResume() {
        super.onResume();

        Keyboard.hide(this);
    }

    protected void onSubmitClick() {
        Keyboard.hide(this);

        // buildSearch reads the form into a new Search. A form with no query and no other
        // criterion leads to resetSearch instead of a stored search.
        SearchManager searchManager = new SearchManager();
        Search search = searchManager.buildSearch(form);

        if (search.isValid()) {
            searchManager.setGlobalSearch(search);
        } else {
            searchManager.resetSearch();
        }

        // The screen closes in both branches, after the search state has been updated.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
        initObservers();
        initToolbar();
    }

    protected void updateView(List<Airport> airportList) {
        // A null list leaves the fields as they are.
        if (airportList != null) {
            ArrayList<String> idList = new ArrayList<>();
            ArrayList<String> nameList = new ArrayList<>();

            for (Airport airport : airportList) {
                idList.add(airport.getId());
                nameList.add(airport.getName());
            }

            // Keys and names are added in one loop, so index i of both lists refers to the same
            // airport.
            airportField.setKeyList(idList);
            airportField.setValueList(nameList);

            SearchManager searchManager = SearchManager.get();
            Search search = searchManager.getSearch();

            // The form is filled after the choices are set, so the airport field already has its
            // options when the stored search is written into it.
            searchManager.buildForm(
                form,
                search
            );
        }
    }

}
