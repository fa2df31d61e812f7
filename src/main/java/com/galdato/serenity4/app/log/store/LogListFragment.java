/*
 * Screen that lists the stored log entries with a count of entries against the store's limit, lets
 * the user edit that limit in place of the count, and clears the store after confirmation. Views
 * are found and wired in onViewCreated, then refreshed on resume and whenever the store posts a
 * LogChangedEvent while the fragment is registered on the event bus, between onResume and onPause.
 * Every refresh reads the single LogStore instance, so changes made through the store, here or
 * elsewhere, reach the screen through that event.
 */
package com.galdato.serenity4.app.log.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.Application;
import com.galdato.serenity4.app.dialog.ConfirmDialog;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.layout.KeyboardOnTop;
import com.galdato.serenity4.app.layout.Layout;
import com.galdato.serenity4.converter.NumberConverter;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.view.form.NumberEditText;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.view.list.ScrollDownButton;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Log list fragment
 */

public class LogListFragment extends SerenityFragment implements KeyboardOnTop
{
    LogStore logStore = LogStore.getInstance();

    RecyclerView recyclerView;
    ScrollDownButton scrollDownButton;

    // Views
    View backIcon;
    TextView countView;
    View limitGroup;
    NumberEditText limitEditText;

    // Converter
    NumberConverter numberConverter = NumberConverter.get();

    View clearView;

    protected void initRecyclerList()
    {
        // Needs getView, so it can only run from onViewCreated or later; updateList submits to the
        // adapter set here.
        recyclerView = getView().findViewById(R.id.recycler_list);
        recyclerView
                .with(new LogListAdapter(this))
                .autoScrollToBottom();
    }

    protected void initScrollDownButton()
    {
        scrollDownButton = getView().findViewById(R.id.scroll_down_button);
        // Registers on recyclerView, which is why onViewCreated calls initRecyclerList first.
        scrollDownButton.register(recyclerView);
    }

    protected void initViews()
    {
        backIcon = getView().findViewById(R.id.back);
        backIcon.setOnClickListener(view -> onBackClick());

        countView = getView().findViewById(R.id.count);
        countView.setOnClickListener(view -> onCountClick());

        limitGroup = getView().findViewById(R.id.limit_group);
        limitEditText = getView().findViewById(R.id.limit);
        // The limit is applied when the editor loses focus, not on every keystroke.
        limitEditText.setClearFocusListener(this::onLimitChanged);

        clearView = getView().findViewById(R.id.clear);
        clearView.setOnClickListener(view -> onClearClick());
    }

    protected void onBackClick()
    {
        Keyboard.hide(this);
        popBackStack();
    }

    protected void onClearClick()
    {
        // Does nothing on an empty store, so no dialog is shown; on confirm, clear saves and posts
        // LogChangedEvent, which refreshes this screen.
        if (logStore.size() > 0)
        {
            // Hide the keyboard
            Keyboard.hide(this);

            ConfirmDialog.show(getContext(), R.string.log_confirm_clear_title, R.string.log_confirm_clear_question, () -> logStore.clear());
        }
    }

    protected void onCountClick()
    {
        // Swaps the count text for the limit editor; onLimitChanged swaps them back.
        countView.setVisibility(View.GONE);
        limitGroup.setVisibility(View.VISIBLE);

        limitEditText.setValue(logStore.getLimit());
        Keyboard.show(limitEditText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return Layout.forFragment(getContext()).resource(R.layout.log_list_fragment).get();
    }

    protected void onLimitChanged()
    {
        // Hide the limit group, and show the count view
        limitGroup.setVisibility(View.GONE);
        countView.setVisibility(View.VISIBLE);

        // The editor value is cast to int. setLimit saves the list and posts the event only when
        // trimming removed entries, so updateCount is called directly: raising the limit from 1000
        // to 2000 with 300 entries still shows 300 / 2000.
        logStore.setLimit((int) limitEditText.getValue());
        updateCount();
    }

    /**
     * LogStore posts this event on whichever thread logged, so the refresh is moved to the main
     * thread before it touches views.
     */
    @Subscribe
    public void onLogChangedEvent(LogChangedEvent logChangedEvent)
    {
        // Update views
        Application.runOnMainThread(this::updateViews);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        EventSystem.getAnyBus().unregister(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Update views
        updateViews();

        // Views are refreshed before registering, so changes made while paused, when no events
        // arrived, still show.
        EventSystem.getAnyBus().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        initViews();
        initRecyclerList();
        initScrollDownButton();

        // Update views
        updateViews();
    }

    protected void updateCount()
    {
        // For example, 250 entries with limit 1000 gives 250 / 1000, each number formatted by
        // numberConverter.
        String countText = numberConverter.format(logStore.size()) + " / " + numberConverter.format(logStore.getLimit());
        countView.setText(countText);
    }

    protected void updateList()
    {
        // Copies the store's live list so later adds and trims in the store don't change the list
        // the adapter was given.
        List list = new ArrayList();
        list.addAll(logStore.getLogItemList());
        recyclerView.getAdapter().submitList(list);
    }

    protected void updateViews()
    {
        updateCount();
        updateList();
    }
}
