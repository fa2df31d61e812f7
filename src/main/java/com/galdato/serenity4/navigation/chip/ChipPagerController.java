/*
 * Keeps a horizontal chip strip and a ViewPager2 inside a host fragment in step with each other.
 * The constructor finds both views in the fragment's view and registers a page-change callback.
 * When a page is selected, the callback selects the matching chip, optionally caches the position,
 * and posts a navigation event once the pager settles. setChipList filters the given items down to
 * visible and enabled ones, passes that same filtered list to both the chip view and the adapter,
 * and then shows or hides the strip. The host fragment is held weakly, and most methods
 * dereference it without checks, so they expect it and its view to still exist.
 */
package com.galdato.serenity4.navigation.chip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.layout.LayoutResetter;
import com.galdato.serenity4.app.layout.ResettableLayout;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.navigation.tabbar.backstack.BackPressObserver;

import icepick.State;

import java.lang.ref.WeakReference;

public class ChipPagerController implements ResettableLayout {

    /**
     * ViewPager2's default offscreen limit, so no extra pages are pre-created.
     */
    public static final int OFFSCREEN_PAGE_LIMIT = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT;

    ChipNavigationView chipNavigationView;
    ViewPager2 viewPager;
    ViewPager2.OnPageChangeCallback pageChangeCallback;
    ChipPagerAdapter pagerAdapter;

    ChipList chipList;
    /**
     * These fields are marked for Icepick state saving. Scrolling defaults to enabled and is
     * applied to the pager only while the chip strip is visible.
     */
    @State boolean isScrollingEnabled = true;
    @State boolean showSingleTab;
    /**
     * When true, each newly selected page index is written to Cache under the chip list's tag, and
     * restorePosition reads it back.
     */
    @State boolean keepPosition;

    /**
     * Held weakly so the controller does not keep the fragment alive; callers of get() below
     * mostly assume it is still present.
     */
    WeakReference<Fragment> fragment;

    /**
     * Call this only after the fragment's view exists, because the view is cast to ViewGroup and
     * searched immediately.
     */
    public ChipPagerController(Fragment fragment) {
        this.fragment = new WeakReference<>(fragment);

        ViewGroup rootView = (ViewGroup) fragment.getView();

        chipNavigationView = rootView.findViewById(R.id.chip_navigation);
        viewPager = rootView.findViewById(R.id.view_pager);

        registerPageChangeCallback();
    }

    public void enableOverlay() {
        ChipNavigationOverlay overlay = fragment.get().getView().findViewById(R.id.chip_navigation_overlay);
        enableOverlay(overlay);
    }

    public void enableOverlay(ChipNavigationOverlay overlay) {
        chipNavigationView.enableOverlay(overlay);
    }

    public void enableOverlayBackPress() {
        BackPressObserver.with(fragment.get(), this::onBackPressed);
    }

    public Fragment getActiveFragment() {
        Fragment hostFragment = fragment.get();

        if (hostFragment != null) {
            // Returns the first visible child fragment in the fragment manager's list order, or
            // null when none is visible or the host is gone.
            for (Fragment activeFragment : hostFragment.getChildFragmentManager().getFragments()) {
                if (activeFragment.isVisible()) {
                    return activeFragment;
                }
            }
        }
        return null;
    }

    public ChipList getChipList() {
        return chipList;
    }

    public ChipNavigationOverlay getChipNavigationOverlay() {
        return chipNavigationView.getChipNavigationOverlay();
    }

    public ChipNavigationView getChipNavigationView() {
        return chipNavigationView;
    }

    public Context getContext() {
        return fragment.get().getContext();
    }

    public Object getCurrentItem() {
        // The pager index maps directly to a chip, because the adapter and the chip view were both
        // given the same filtered list.
        return chipList.get(viewPager.getCurrentItem()).getTag();
    }

    public Object getItem(int index) {
        return chipList.get(index).getTag();
    }

    public FragmentStateAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public ViewPager2 getViewPager() {
        return viewPager;
    }

    public boolean isScrollingEnabled() {
        return isScrollingEnabled;
    }

    public boolean isSortable() {
        return chipNavigationView.isSortable();
    }

    /**
     * Returns true only when it hid a visible overlay. This is also the first step of resetLayout.
     */
    protected boolean onBackPressed() {
        ChipNavigationOverlay overlay = getChipNavigationOverlay();
        if (overlay != null && overlay.isVisible()) {
            overlay.hide();
            return true;
        }
        return false;
    }

    protected void registerPageChangeCallback() {
        // Creates the callback once and reuses it, so unregisterPageChangeCallback removes the
        // same instance that was registered.
        if (pageChangeCallback == null) {
            pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                // position is the last selected page and lastEventPosition is the page an event
                // was last posted for. Both start at -1, so the first selection always counts.
                int position = -1;
                int lastEventPosition = -1;

                @Override
                public void onPageScrolled(int fromPosition, float positionOffset, int positionOffsetPixels) {
                    // Post the event once per selection, after the pager has settled on the selected page
                    if (lastEventPosition != position && fromPosition == position && positionOffset == 0) {
                        lastEventPosition = fromPosition;
                        // Example: selecting page 2 sets position to 2. Mid-swipe calls have a
                        // nonzero offset or another fromPosition, so they are ignored. The settled
                        // call with fromPosition 2 and offset 0 posts once and records 2, so later
                        // settled calls for page 2 post nothing. The event carries the host's
                        // hashCode, or 0 if the host is gone.
                        EventSystem.getMainBus().post(new ChipNavigationEvent(fragment.get() != null ? fragment.get().hashCode() : 0));
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // Repeat selections of the same page are skipped, so the chip and the cache
                    // are updated once per change.
                    if (this.position != position) {
                        this.position = position;

                        chipNavigationView.selectChip(position);

                        if (keepPosition) {
                            savePosition(position);
                        }
                    }
                }
            };
        }

        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    /**
     * Performs one reset step per call: hide a visible overlay, else jump to page 0, else scroll
     * the chips to the start and let the first page's fragment reset. It returns true when a step
     * was taken; the last step's result comes from LayoutResetter.
     */
    @Override
    public boolean resetLayout() {
        if (onBackPressed()) {
            return true;
        }

        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
            return true;
        }

        chipNavigationView.scrollToChip(0);
        // Finds page 0 by the "f" + item id tag, which is how FragmentStateAdapter tags the
        // fragments it adds.
        Fragment firstFragment = fragment.get().getChildFragmentManager().findFragmentByTag("f" + pagerAdapter.getItemId(0));

        return LayoutResetter.with(firstFragment).tryBest();
    }

    protected void restorePosition() {
        int position = Cache.get("ChipPagerController:" + chipList.getTag() + ":position", 0);
        // Index 0 is already the default page. A stale index, for example 4 saved when only 3
        // chips remain, is dropped instead of being sent to the pager.
        if (position > 0 && chipList.size() > position) {
            viewPager.setCurrentItem(position, false);
        }
    }

    protected void savePosition(int position) {
        Cache.put("ChipPagerController:" + chipList.getTag() + ":position", position);
    }

    public void setChipGroupVisibility(boolean visible) {
        if (visible) {
            chipNavigationView.setVisibility(View.VISIBLE);
            // Swiping returns only if scrolling is enabled, while hiding the strip always disables
            // swiping.
            viewPager.setUserInputEnabled(isScrollingEnabled);
        }
        else {
            chipNavigationView.setVisibility(View.GONE);
            viewPager.setUserInputEnabled(false);
        }
    }

    @SuppressLint("WrongConstant")
    public void setChipList(ChipList chipList, FragmentFactory factory) {
        // Builds a new list with the same tag, so the caller's list is untouched and hidden or
        // disabled items get neither a chip nor a page.
        this.chipList = new ChipList(chipList.getTag());
        for (ChipItem chipItem : chipList) {
            boolean isActiveTab = chipItem.isVisible() && chipItem.isEnabled();
            if (isActiveTab) {
                this.chipList.add(chipItem);
            }
        }

        chipNavigationView.setChipList(this.chipList);

        // The first call creates and attaches the adapter. Later calls update its list and realign
        // the pager with the chip view's selected position.
        if (pagerAdapter == null) {
            pagerAdapter = new ChipPagerAdapter(fragment.get(), factory, this.chipList);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        }
        else {
            pagerAdapter.updateChipList(this.chipList);
            synchronizePosition();
        }

        updateGroupVisibility();
    }

    public void setCurrentItem(Object tag) {
        boolean active;
        // Tags are compared by toString, so a String tag can match an equal non-String one. The
        // loop does not stop at a match, so with duplicate tags the last one wins.
        for (int position = 0; position < chipList.size(); position++) {
            ChipItem chipItem = chipList.get(position);
            active = chipItem.getTag().toString().equals(tag.toString());
            if (active) {
                viewPager.setCurrentItem(position);
            }
        }
    }

    public void setIsScrollingEnabled(boolean enabled) {
        this.isScrollingEnabled = enabled;
    }

    public void setKeepPosition(boolean keepPosition) {
        // Setting true restores the cached position at once, so chipList must already be set.
        this.keepPosition = keepPosition;

        if (keepPosition) {
            restorePosition();
        }
    }

    public void setMenuIconEnabled(boolean enabled) {
        chipNavigationView.setMenuIconEnabled(enabled);
    }

    public void setShowSingleTab(boolean showSingleTab) {
        this.showSingleTab = showSingleTab;
        updateGroupVisibility();
    }

    public void setSortable(boolean sortable, View.OnClickListener callback) {
        chipNavigationView.setSortable(sortable, callback);
    }

    public void setTypeFace(Typeface typeFace) {
        chipNavigationView.setTypeface(typeFace);
    }

    public void synchronizePosition() {
        int position = chipNavigationView.getSelectedPosition();
        // Smooth-scrolls only when the target is page 0; any other page is jumped to directly.
        viewPager.setCurrentItem(position, position == 0);
    }

    protected void unregisterPageChangeCallback() {
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
    }

    protected void updateGroupVisibility() {
        // Example: with two active chips the strip shows; with one or none it shows only when
        // showSingleTab is set. chipList must already be set.
        boolean chipListHasMoreThanOneVisibleTab = chipList.size() > 1;
        setChipGroupVisibility(showSingleTab || chipListHasMoreThanOneVisibleTab);
    }
}
