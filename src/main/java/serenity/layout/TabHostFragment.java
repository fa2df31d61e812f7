/*
 * Base fragment that shows a ViewPager of child fragments under a sliding tab strip, built from
 * the PageList a subclass supplies. Once the view exists, createTabs builds the adapter, pager and
 * tab strip in that order, and the pager then moves to the tab the launching intent asked for.
 * Refreshing the host passes down to the current tab, or to every tab through refreshAllTabs, but
 * only pages that already have a view are refreshed.
 */
package serenity.layout;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import serenity.R;
import serenity.navigation.pager.PageList;
import serenity.navigation.pager.PagerAdapter;
import serenity.view.tab.SlidingTabLayout;

public abstract class TabHostFragment extends Fragment {
    public static final int FIRST_TAB = 0;
    public static final int LAST_TAB = 999;

    protected abstract PageList createPageList();

    PagerAdapter pagerAdapter;
    ViewPager viewPager;
    SlidingTabLayout slidingTabLayout;
    int tabPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getTabLayout(), container, false);
    }

    protected int getTabLayout() {
        return R.layout.sliding_tab;
    }

    @Override
    protected void loadArguments() {
        super.loadArguments();
        // The start tab comes from the activity's intent extra, defaulting to FIRST_TAB, and
        // LAST_TAB acts as a marker for the final tab rather than an index.
        tabPosition = getActivity().getIntent().getIntExtra("tabPosition", FIRST_TAB);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        init();
        createTabs();
        scrollToTab();
    }

    protected void createTabs() {
        // Each step reads the field set by the one before: createViewPager attaches pagerAdapter
        // and createTabLayout binds to viewPager, so the order cannot change.
        PageList pageList = createPageList();
        pagerAdapter = createPagerAdapter(pageList);
        viewPager = createViewPager(pageList);
        slidingTabLayout = createTabLayout();
    }

    protected PagerAdapter createPagerAdapter(PageList pageList) {
        // The pages live in this fragment's view, so they are its child fragments: the manager
        // that adds this fragment is still busy with that when the pager first adds them.
        PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager());
        pagerAdapter.setPageList(pageList);
        return pagerAdapter;
    }

    protected ViewPager createViewPager(PageList pageList) {
        ViewPager viewPager = getView().findViewById(getViewPagerId());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(getOffscreenPageLimit(pageList));
        return viewPager;
    }

    protected int getViewPagerId() {
        return R.id.pager;
    }

    protected int getOffscreenPageLimit(PageList pageList) {
        // Keeping as many offscreen pages as there are pages holds every page; with 4 pages the
        // limit is 4, so no page view is torn down while swiping.
        return pageList.size();
    }

    protected SlidingTabLayout createTabLayout() {
        SlidingTabLayout tabLayout = getView().findViewById(getTabLayoutId());
        tabLayout.setViewPager(viewPager);
        return tabLayout;
    }

    protected int getTabLayoutId() {
        return R.id.sliding_tab;
    }

    protected void init() {
    }

    @Override
    public void refresh(boolean showAnimation) {
        super.refresh(showAnimation);
        refreshCurrentTab(showAnimation);
    }

    public void refreshCurrentTab(boolean showAnimation) {
        refreshTab(getCurrentTab(), showAnimation);
    }

    public void refreshTab(int tab, boolean showAnimation) {
        // getItem's result is cast to this package's Fragment, so every page in the list must be
        // one.
        Fragment fragment = (Fragment) pagerAdapter.getItem(tab);
        //A fragment whose view wasn't created yet is not refreshed here
        if (fragment.getView() != null) {
            fragment.refresh(showAnimation);
        }
    }

    public void refreshAllTabs(boolean showAnimation) {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            refreshTab(i, showAnimation);
        }
    }

    public int getTabPosition() {
        return tabPosition;
    }

    protected void scrollToTab() {
        // With 3 tabs, LAST_TAB goes to index 2, while a position of 0 or below stays on the first
        // page.
        if (tabPosition == LAST_TAB) {
            gotoLastTab();
        } else if (tabPosition > FIRST_TAB) {
            gotoTab(tabPosition);
        }
    }

    public void gotoTab(int tab) {
        viewPager.setCurrentItem(tab, true);
    }

    public void gotoLastTab() {
        int tabCount = pagerAdapter.getCount();
        gotoTab(tabCount - 1);
    }

    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public SlidingTabLayout getSlidingTabLayout() {
        return slidingTabLayout;
    }

    public int getCurrentTab() {
        return viewPager.getCurrentItem();
    }

    @Override
    public boolean isTrackable() {
        return false;
    }
}
