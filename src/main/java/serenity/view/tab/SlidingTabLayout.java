/*
 * Builds one text tab per page of a ViewPager's adapter inside a horizontally scrolling strip, and
 * keeps the tabs and the pager in step both ways. setViewPager creates the tabs and registers a
 * page change listener. A tab tap goes to the pager, and page changes come back through selectTab,
 * which selects exactly one tab and scrolls to it. The tabs are read from the adapter only in
 * setViewPager, so later changes to its page count show only after setViewPager runs again.
 */
package serenity.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of tabs with the page titles of a ViewPager: a tab tap shows its page, and the tab of the
 * shown page is selected and scrolled into view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    LinearLayout tabStrip;
    ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // A HorizontalScrollView holds a single child, so all tabs go into this strip;
        // wrap_content width lets the strip grow wider than the screen and scroll.
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Removes any tabs from an earlier call before the new ones are built.
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // 16 dp converted to pixels, for example 32 px at density 2. Each tab gets this padding on
        // the sides and half of it above and below.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy so that each click listener captures its own tab's index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The listener reacts only to later page changes, so the page already shown is marked
        // here.
        selectTab(viewPager.getCurrentItem());
    }

    protected void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Scrolls until the selected tab's left edge meets the view's left edge; if no tab
            // exists at that position, the selection is only cleared.
            smoothScrollTo(tab.getLeft(), 0);
        }
    }
}
