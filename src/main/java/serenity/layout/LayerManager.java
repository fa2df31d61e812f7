/*
 * Keeps an ordered list of the frame ids that currently show a layer. showLayer replaces the
 * frame's fragment and records the id; closeLayer removes both and hides the frame. Back presses
 * and saved state work only from this list, so the last shown frame closes first and a restore
 * just makes the recorded frames visible again.
 */
package serenity.layout;

import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import serenity.layout.actionbar.ActionBarActivity;

/**
 * Shows fragments as layers in frames that lie over the rest of the screen. A shown layer's
 * frame is visible, optionally dimming what lies beneath; back closes the top layer when
 * removeOnBackPressed is set.
 */
public class LayerManager {

    /**
     * Black at alpha 153 of 255, which is 60 percent opacity.
     */
    public static final int DIM_COLOR = Color.argb(153, 0, 0, 0);

    Activity activity;
    boolean dimBackground;
    boolean removeOnBackPressed;
    /**
     * Ids in the order they were first shown; each id appears at most once because showFrame
     * checks before adding.
     */
    ArrayList<Integer> layerFrameIds = new ArrayList<>();

    public LayerManager(Activity activity) {
        this.activity = activity;
    }

    public void setDimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
    }

    /**
     * Puts a back listener in front of the activity's current one.
     */
    public void setRemoveOnBackPressed(boolean removeOnBackPressed) {
        this.removeOnBackPressed = removeOnBackPressed;
        if (removeOnBackPressed && activity instanceof ActionBarActivity) {
            final ActionBarActivity actionBarActivity = (ActionBarActivity) activity;
            // Captured once here; back presses that no layer takes go on to this listener.
            final OnBackPressedListener previousListener = actionBarActivity.getOnBackPressedListener();
            actionBarActivity.setOnBackPressedListener(new OnBackPressedListener() {
                @Override
                public boolean onBackPressed() {
                    // The flag is read again on each press, so a later
                    // setRemoveOnBackPressed(false) stops layers from closing without removing
                    // this listener.
                    if (LayerManager.this.removeOnBackPressed && !layerFrameIds.isEmpty()) {
                        closeLayer(layerFrameIds.get(layerFrameIds.size() - 1));
                        return true;
                    }
                    return previousListener != null && previousListener.onBackPressed();
                }
            });
        }
    }

    public void showLayer(int frameId, android.app.Fragment fragment) {
        showLayer(frameId, fragment, null);
    }

    public void showLayer(int frameId, android.app.Fragment fragment, String tag) {
        // commitAllowingStateLoss lets a layer appear even after the activity's state was saved,
        // but that change is then not part of the saved state.
        activity.getFragmentManager().beginTransaction()
                .replace(frameId, fragment, tag)
                .commitAllowingStateLoss();
        // The frame is recorded and shown right away, while the fragment transaction itself runs
        // later.
        showFrame(frameId);
    }

    public void closeLayer(int frameId) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        android.app.Fragment fragment = fragmentManager.findFragmentById(frameId);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            // Runs the removal now, so the fragment is gone before its frame is hidden.
            fragmentManager.executePendingTransactions();
        }
        // Integer.valueOf makes this remove the value rather than the element at index frameId.
        layerFrameIds.remove(Integer.valueOf(frameId));
        View frame = activity.findViewById(frameId);
        if (frame != null) {
            frame.setVisibility(View.GONE);
        }
    }

    public boolean hasLayer(int frameId) {
        return layerFrameIds.contains(frameId);
    }

    protected void showFrame(int frameId) {
        if (!layerFrameIds.contains(frameId)) {
            layerFrameIds.add(frameId);
        }
        View frame = activity.findViewById(frameId);
        if (frame != null) {
            // Uses dimBackground as it is at this moment; frames already shown keep the colour
            // they were given.
            frame.setBackgroundColor(dimBackground ? DIM_COLOR : Color.TRANSPARENT);
            frame.setVisibility(View.VISIBLE);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        // Only the ids are saved; the fragments are restored by the fragment manager.
        outState.putIntegerArrayList("layerFrameIds", layerFrameIds);
    }

    /**
     * The fragment manager restores the layer fragments; this shows their frames again.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getIntegerArrayList("layerFrameIds") != null) {
            // showFrame appends each id, so the rebuilt list keeps the saved order.
            for (int frameId : savedInstanceState.getIntegerArrayList("layerFrameIds")) {
                showFrame(frameId);
            }
        }
    }
}
