package com.galdato.serenity4.view.pager;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * Pager adapter over fragments added up front, one per position.
 */
public class FragmentStatePagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    ArrayList<Fragment> fragmentList = new ArrayList<>();

    public FragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addFragment(int position, Fragment fragment) {
        fragmentList.add(position, fragment);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    /**
     * The fragment the pager shows at this position, which after a recreation is the restored one
     * and not the one first added.
     */
    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentList.set(position, fragment);
        return fragment;
    }
}
