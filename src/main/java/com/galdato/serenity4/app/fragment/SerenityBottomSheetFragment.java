/*
 * Base bottom sheet that is tied to its host SerenityActivity, saves and restores annotated fields
 * with Icepick, and listens on the main event bus while resumed. It opens with a peek height of
 * 64% of the screen height.
 */
package com.galdato.serenity4.app.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.dialog.Dismissable;
import com.galdato.serenity4.event.EventSystem;

import icepick.Icepick;

public class SerenityBottomSheetFragment extends BottomSheetDialogFragment implements Dismissable {

    public static final float PEAK_HEIGHT_RATIO = 0.64f;

    /**
     * The host activity must be a SerenityActivity; any other host makes the cast in
     * getSerenityActivity fail.
     */
    public FragmentManager getRootFragmentManager() {
        return getSerenityActivity().getRootFragmentManager();
    }

    public SerenityActivity getSerenityActivity() {
        return (SerenityActivity) getActivity();
    }

    public FragmentManager getTabFragmentManager() {
        SerenityActivity serenityActivity = getSerenityActivity();
        FragmentManager tabFragmentManager = serenityActivity.getTabFragmentManager();

        // When the activity has no tab manager, the parent fragment manager is used instead.
        if (tabFragmentManager != null) {
            return tabFragmentManager;
        }

        return getParentFragmentManager();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so bus events arrive only while the sheet is
        // resumed.
        EventSystem.getMainBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventSystem.getMainBus().register(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Example: on a screen 2000 pixels tall the peek height is (int) (2000 * 0.64) = 1280;
            // the true argument animates the change.
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            BottomSheetDialog dialog = (BottomSheetDialog) this.getDialog();
            BottomSheetBehavior<FrameLayout> behavior = dialog.getBehavior();
            behavior.setPeekHeight((int) (displayMetrics.heightPixels * PEAK_HEIGHT_RATIO), true);
        } catch (Exception e) {
            // Failures, such as a dialog that is not a BottomSheetDialog, are printed, and the
            // default peek height stays in place.
            e.printStackTrace();
        }
    }
}
