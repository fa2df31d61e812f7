/*
 * Shows a settings screen listing four buttons, each opening one type of legal text through the
 * Navigator. onViewCreated sets up the toolbar, then the recycler list with its adapter and
 * padding, then submits the button list. createList depends on that order because it uses the
 * adapter attached earlier. The screen reports a fixed name for tracking.
 */
package net.dorsavik.main.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.settings.SettingsButton;

import java.util.ArrayList;
import java.util.List;

import net.dorsavik.main.R;
import net.dorsavik.main.legal.Legal;
import net.dorsavik.main.navigation.Navigator;
import net.dorsavik.main.navigation.Toolbar;
import net.dorsavik.main.tracking.TrackableScreen;
import net.dorsavik.main.view.adapter.BaseAdapter;

public class SettingsFragment extends SerenityFragment implements TrackableScreen {

    RecyclerView recyclerView;
    Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Layout.forFragment(getContext())
                .resources(R.layout.outer_home_layout, com.galdato.serenity4.R.layout.recycler_list)
                .handlerLayouts()
                .get();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getView is usable here because the view already exists. Swapping initRecyclerList and
        // createList would leave recyclerView null when the list is submitted.
        initToolbar();
        initRecyclerList();
        createList();
    }

    protected void initToolbar() {
        toolbar = getView().findViewById(R.id.toolbar);
        toolbar.register(this).setTitle(R.string.options);
    }

    protected void initRecyclerList() {
        recyclerView = getView().findViewById(com.galdato.serenity4.R.id.recycler_list);
        recyclerView.with(new BaseAdapter(this));

        // The same space dimension pads the top and bottom, so the first and last items are not
        // flush with the edges.
        int vPadding = getResources().getDimensionPixelSize(com.galdato.serenity4.R.dimen.space);
        recyclerView.setPaddingTop(vPadding);
        recyclerView.setPaddingBottom(vPadding);
    }

    protected void createList() {
        List list = new ArrayList<>();

        // getFragmentManager is called only when a button is tapped, so each tap uses the manager
        // current at that moment.
        list.add(new SettingsButton(getString(R.string.about_us), view -> Navigator.get().openLegal(getFragmentManager(), Legal.Type.ABOUT_US)));
        list.add(new SettingsButton(getString(R.string.imprint), view -> Navigator.get().openLegal(getFragmentManager(), Legal.Type.IMPRINT)));
        list.add(new SettingsButton(getString(R.string.terms_of_use), view -> Navigator.get().openLegal(getFragmentManager(), Legal.Type.TERMS)));
        list.add(new SettingsButton(getString(R.string.privacy_policy), view -> Navigator.get().openLegal(getFragmentManager(), Legal.Type.PRIVACY)));

        recyclerView.getAdapter().submitList(list);
    }

    @Override
    public String getScreenName() {
        // Constant name reported for tracking through TrackableScreen, independent of the
        // localized toolbar title.
        return "App information";
    }
}
