/*
 * Static helpers that show or hide the soft keyboard and switch the window's soft input mode
 * between resizing the layout and leaving it as it is. Most helpers swallow every exception, so a
 * failed call has no effect; hide(View) and the selection step of show(EditText, int) let
 * exceptions through.
 */
package com.galdato.serenity4.app.layout;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

public class Keyboard {

    public static final int POSITION_START = 0;

    /**
     * Replaced by the text length in show(EditText, int), which puts the cursor after the last
     * character.
     */
    public static final int POSITION_END = -1;

    /**
     * ADJUST_NOTHING leaves the window layout unchanged when the keyboard opens, so the keyboard
     * covers the content below it.
     */
    public static void alwaysOnTop(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    public static void alwaysOnTop(Fragment fragment) {
        fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    public static void hide(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();

            // With nothing focused, a new View is used so the calls below still have a receiver.
            if (view == null) {
                view = new View(activity);
            }

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        } catch (Exception e) {
        }
    }

    public static void hide(Fragment fragment) {
        try {
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

            // A fragment without a view throws here, and the exception is swallowed.
            View view = fragment.getView().getRootView();

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        } catch (Exception e) {
        }
    }

    public static void hide(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void resizeLayout(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public static void resizeLayout(Fragment fragment) {
        fragment.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public static void show(View view) {
        try {
            // Focus comes first because the input method is shown for the focused view.
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
        }
    }

    /**
     * Example: for the text "abc", POSITION_END puts the cursor at 3; any other position must lie
     * between 0 and the text length, or setSelection throws.
     */
    public static void show(EditText editText, int position) {
        show(editText);

        if (position == POSITION_END) {
            position = editText.getText().length();
        }

        editText.setSelection(position);
    }

    public static void showDelayed(View view) {
        try {
            // Calls show 200 ms later through the view's message queue.
            view.postDelayed(() -> Keyboard.show(view), 200);
        } catch (Exception e) {
        }
    }
}
