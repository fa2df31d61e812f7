/*
 * Passes one result object between fragments through the parent FragmentManager, wrapped with
 * Parceler under one fixed request key.
 */
package com.galdato.serenity4.app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;

import org.parceler.Parcels;

public class ResultNotifier2 {

    /**
     * The caller's target type decides T; a mismatch surfaces as a ClassCastException where the
     * result is assigned.
     */
    public static <T> T getResult(Bundle result) {
        return (T) Parcels.unwrap(result.getParcelable("result"));
    }

    public static <T> void notify(Fragment fragment, T result) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("result", Parcels.wrap(result));
        fragment.getParentFragmentManager().setFragmentResult("ResultNotifier.key", bundle);
    }

    public static void register(Fragment fragment) {
        if (fragment instanceof FragmentResultListener) {
            register(fragment, (FragmentResultListener) fragment);
        }
    }

    /**
     * uses parentFragment()
     */
    public static void register(Fragment fragment, FragmentResultListener listener) {
        if (fragment != null) {
            // The fragment is the lifecycle owner; every registration uses the same key, so a
            // later one on the same manager replaces the earlier listener.
            fragment.getParentFragmentManager().setFragmentResultListener("ResultNotifier.key", fragment, listener);
        }
    }
}
