package serenity.navigation.pager;

import serenity.layout.Fragment;

/**
 * One page of a PagerAdapter: its tab title and fragment.
 */
public class Page {

    String title;
    Fragment fragment;

    public Page(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }
}
