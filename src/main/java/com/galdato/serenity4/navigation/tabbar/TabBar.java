/*
 * An abstract fragment that hosts a fixed set of tab fragments in a non-swipeable pager, driven by
 * clickable tab views in its own layout. Subclasses supply the layout, the tab count, each tab's
 * view id and each tab's fragment. onViewCreated registers the bar with the activity's back stack,
 * builds the adapter and pager, wires the tab clicks and shows the start or restored tab. A
 * per-bar stack of positions lets back presses return to earlier tabs. Listeners waiting for a tab
 * container are queued until onTabContainerReady releases them.
 */
package com.galdato.serenity4.navigation.tabbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.fragment.FragmentTransactionEvent;
import com.galdato.serenity4.app.fragment.SerenityFragment;
import com.galdato.serenity4.app.layout.ResettableLayout;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.navigation.back.BackStack;
import com.galdato.serenity4.navigation.tabbar.backstack.ReorderToFrontBackStack;
import com.galdato.serenity4.navigation.tabbar.backstack.TabBarBackStack;
import com.galdato.serenity4.navigation.tabbar.ready.ReadyListener;
import com.galdato.serenity4.navigation.tabbar.ready.ReadyWrapper;
import com.galdato.serenity4.view.pager.FragmentStatePagerAdapter;
import com.galdato.serenity4.view.pager.ViewPager;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public abstract class TabBar extends SerenityFragment implements BackStack.Item, ResettableLayout, TabContainer.TabContainerReadyListener {

    /**
     * Sentinel meaning "no position yet". Passed to whenTabReady, it stands for the active tab.
     */
    static final int INITIAL_POSITION = -1;

    FragmentStatePagerAdapter adapter;
    ViewPager pager;

    ArrayList<ReadyWrapper> readyListenerList = new ArrayList<>();

    @State TabBarBackStack backStack;
    /**
     * Saved so that showInitialTab reopens the last shown tab after recreation.
     */
    @State int activePosition = INITIAL_POSITION;

    protected void colorizeTab(int tabId, int iconColor, int labelColor) {
        // Tab parts are found by the view tags "icon" and "label", and a missing part is skipped.
        ViewGroup tab = getView().findViewById(tabId);
        //noinspection ConstantConditions
        ImageView tabIcon = tab.findViewWithTag("icon");
        if (tabIcon != null) {
            tabIcon.setColorFilter(iconColor);
        }

        TextView tabLabel = tab.findViewWithTag("label");
        if (tabLabel != null) {
            tabLabel.setTextColor(labelColor);
        }
    }

    protected TabBarBackStack createBackStack() {
        return new ReorderToFrontBackStack();
    }

    public Fragment getActiveFragment() {
        // Returns the active tab's first child fragment, or null when the tab is not added or has
        // no children.
        Fragment fragment = getActiveTab();

        if (fragment.isAdded()) {
            List<Fragment> list = fragment.getChildFragmentManager().getFragments();

            if (list.size() > 0) {
                return list.get(0);
            }
        }

        return null;
    }

    public int getActivePosition() {
        // Reads the pager rather than activePosition, and returns 0 when no pager exists, before
        // view creation or after onDestroyView.
        if (pager != null) {
            return pager.getCurrentItem();
        }
        return 0;
    }

    public TabContainer getActiveTab() {
        return (TabContainer) adapter.getItem(getActivePosition());
    }

    protected int getCachedTabCount() {
        // Used as the pager's offscreen page limit; it defaults to the full tab count.
        return getTabCount();
    }

    protected abstract int getLayout();

    protected int getStartPosition() {
        return 0;
    }

    protected abstract int getTabCount();

    protected abstract int getViewId(int position);

    protected abstract Fragment instantiateTab(int position);

    protected void initAdapter() {
        adapter = new FragmentStatePagerAdapter(getParentFragmentManager());

        // Every tab fragment is created up front and registered with the adapter at its own
        // position.
        int tabCount = getTabCount();
        for (int position = 0; position < tabCount; position++) {
            Fragment tabFragment = instantiateTab(position);
            adapter.addFragment(position, tabFragment);
        }
    }

    protected void initBackStack() {
        getSerenityActivity().getBackStack().add(this);
        backStack.setStartPosition(getStartPosition());
    }

    protected void initOnClickListeners() {
        int tabCount = getTabCount();
        for (int position = 0; position < tabCount; position++) {
            // Tapping the tab already shown resets it. Tapping another tab selects it and records
            // it in the per-bar back stack.
            int targetPosition = position;
            getView()
                    .findViewById(getViewId(position))
                    .setOnClickListener(view -> {
                        if (getActivePosition() == targetPosition) {
                            resetLayout();
                        }
                        else {
                            selectTab(targetPosition);
                        }
                    });
        }
    }

    protected void initPager() {
        // The pager is looked up in the activity, not in this fragment's view. Paging is disabled,
        // so tabs change only through clicks or code.
        pager = getActivity().findViewById(R.id.tab_bar_pager);
        pager.setIsPagingEnabled(false);
        pager.setAdapter(adapter);

        // Any exception from the limit hook is swallowed so that pager setup still completes.
        try {
            int cachedTabs = getCachedTabCount();
            pager.setOffscreenPageLimit(cachedTabs);
        }
        catch (Exception ignored) {
        }
    }

    protected void markTab(int position) {
        if (getContext() != null) {
            colorizeTab(
                    getViewId(position),
                    ContextCompat.getColor(getContext(), R.color.tab_bar_active_icon),
                    ContextCompat.getColor(getContext(), R.color.tab_bar_active_label)
            );
        }
    }

    @Override
    public boolean onBackPressed() {
        getSerenityActivity().getBackStack().add(this);

        // The active tab handles the back press first; if it declines, this bar pops to its
        // previous tab position. Returns false when there is no tab.
        TabContainer tab = getActiveTab();
        if (tab != null) {
            if (tab.onBackPressed()) {
                return true;
            }
            return popBackStack();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            backStack = createBackStack();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        //noinspection ConstantConditions
        getSerenityActivity().getBackStack().remove(this);

        // Exceptions from detaching the adapter are ignored so that the references below are still
        // cleared.
        try {
            pager.setAdapter(null);
        }
        catch (Exception ignored){
        }

        // With pager and adapter cleared, getActivePosition returns 0 and whenTabReady queues
        // listeners until the view is recreated.
        pager = null;
        adapter = null;
        readyListenerList.clear();
    }

    @Override
    public void onTabContainerReady(int position) {
        // Listeners that return true are gathered and removed after the loop, so the list is not
        // modified while it is being iterated.
        ArrayList<ReadyWrapper> discardables = new ArrayList<>();

        for (ReadyWrapper readyItem : readyListenerList) {
            boolean discardItem = readyItem.onTabReady(this, position);
            if (discardItem) {
                discardables.add(readyItem);
            }
        }

        readyListenerList.removeAll(discardables);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: the pager needs the adapter, and showInitialTab needs both the pager and
        // the adapter.
        initBackStack();
        initAdapter();
        initPager();
        initOnClickListeners();

        showInitialTab();
    }

    @Override
    public boolean popBackStack() {
        boolean canPop = backStack.canPop();
        if (canPop) {
            // Uses showTab rather than selectTab, so the popped position is not pushed back onto
            // the stack.
            int position = backStack.pop();
            showTab(position);
        }
        return canPop;
    }

    @Override
    public boolean resetLayout() {
        // Clears the active tab's whole child back stack if it has entries, and otherwise asks the
        // container to reset. Any exception is printed and reported as false.
        try {
            TabContainer container = getActiveTab();

            FragmentManager childFragmentManager = container.getChildFragmentManager();
            if (childFragmentManager.getBackStackEntryCount() > 0) {
                childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            else {
                container.resetLayout();
            }

            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void selectTab(int position) {
        // Recorded before showing, so that popBackStack can later return to the previous tab.
        backStack.add(position);
        showTab(position);
    }

    protected void showInitialTab() {
        // Example: a fresh bar whose start position is 0 shows tab 0, while one restored with
        // activePosition 2 shows tab 2.
        int activePosition = this.activePosition < 0 ? getStartPosition() : this.activePosition;

        showTab(activePosition);
    }

    protected void showTab(int position) {
        // Unmarks the pager's current page before switching, so the previous tab goes back to its
        // normal colours.
        unmarkTab(getActivePosition());

        pager.setCurrentItem(position, false);
        adapter.notifyDataSetChanged();

        activePosition = position;
        markTab(position);

        EventSystem.getMainBus().post(TabChangeEvent.withPosition(position));
        EventSystem.getMainBus().post(new FragmentTransactionEvent());
    }

    protected void unmarkTab(int position) {
        if (getContext() != null) {
            colorizeTab(
                    getViewId(position),
                    ContextCompat.getColor(getContext(), R.color.tab_bar_icon),
                    ContextCompat.getColor(getContext(), R.color.tab_bar_label)
            );
        }
    }

    public void whenTabReady(ReadyListener readyListener) {
        whenTabReady(INITIAL_POSITION, readyListener);
    }

    public void whenTabReady(int position, ReadyListener readyListener) {
        int tabPosition = position;
        // Example: whenTabReady(listener) with active tab 1 checks tab 1. If its container is
        // ready, the listener runs now; otherwise it is queued with the original position, -1
        // included.
        if (position == INITIAL_POSITION) {
            tabPosition = activePosition;
        }

        // With no adapter, or no active position yet, the listener is queued instead of checked.
        if (adapter != null && tabPosition >= 0) {
            TabContainer container = (TabContainer) adapter.getItem(tabPosition);
            if (container != null) {
                if (container.isReady()) {
                    readyListener.onTabReady();
                    return;
                }
            }
        }

        readyListenerList.add(new ReadyWrapper(position, readyListener));
    }

    /**
     * Posted on the main bus each time a tab is shown, with its position.
     */
    public static class TabChangeEvent {

        int position;

        public static TabChangeEvent withPosition(int position) {
            TabChangeEvent event = new TabChangeEvent();
            event.position = position;
            return event;
        }
    }
}
