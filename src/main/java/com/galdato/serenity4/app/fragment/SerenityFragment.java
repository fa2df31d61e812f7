package com.galdato.serenity4.app.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.app.activity.SerenityActivity;

import icepick.Icepick;

/**
 * Base fragment of a SerenityActivity. Its @State fields are kept across recreation.
 */
public class SerenityFragment extends Fragment {

    /**
     * Returns null when detached; a host activity of any other type throws ClassCastException.
     */
    public SerenityActivity getSerenityActivity() {
        return (SerenityActivity) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the @State fields before any subclass code that follows super.onCreate.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Goes back to the previous entry of the back stack this fragment was added to. Returns false
     * when that stack is empty.
     */
    public boolean popBackStack() {
        FragmentManager fragmentManager = getParentFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            return true;
        }
        return false;
    }
}
