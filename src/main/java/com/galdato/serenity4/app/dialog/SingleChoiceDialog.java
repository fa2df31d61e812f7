/*
 * A retained dialog fragment that lists items as radio choices and reports the one tapped. The
 * title comes from fragment arguments, while items, the preselected position and the listener are
 * fields set before show. Tapping an item dismisses the dialog at once and passes its position to
 * the listener. Cancel, back or an outside tap report nothing.
 */
package com.galdato.serenity4.app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.R;

import java.util.ArrayList;

public class SingleChoiceDialog extends DialogFragment {

    ArrayList<String> names = new ArrayList<>();
    OnSelectListener onSelectListener;
    /**
     * Defaults to 0, so the first item starts checked unless another position is set. A value of
     * -1 leaves no item checked.
     */
    int selectedPosition;
    String title;

    public static SingleChoiceDialog create(String title) {
        SingleChoiceDialog dialog = new SingleChoiceDialog();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        dialog.setArguments(bundle);

        return dialog;
    }

    public void loadArguments() {
        title = getArguments().getString("title");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadArguments();
        // Retaining the instance keeps items, position and listener across configuration changes,
        // since only the title is in the arguments.
        setRetainInstance(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);

        CharSequence[] items = names.toArray(new CharSequence[names.size()]);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dismiss());
        builder.setSingleChoiceItems(items, selectedPosition, (dialog, which) -> {
            // Dismissal is requested before the listener runs. onSelectListener is used without a
            // null check, so it must be set through setItems before an item can be tapped.
            dismiss();
            onSelectListener.onSelect(which);
        });

        return builder.create();
    }

    /**
     * Leaves selectedPosition unchanged, which is 0 unless it was set earlier.
     */
    public SingleChoiceDialog setItems(ArrayList<String> items, OnSelectListener onSelectListener) {
        this.names = items;

        if (names == null) {
            names = new ArrayList<>();
        }

        this.onSelectListener = onSelectListener;
        return this;
    }

    public SingleChoiceDialog setItems(ArrayList<String> items, int selectedPosition, OnSelectListener onSelectListener) {
        this.names = items;

        if (names == null) {
            names = new ArrayList<>();
        }

        this.selectedPosition = selectedPosition;
        this.onSelectListener = onSelectListener;
        return this;
    }

    public SingleChoiceDialog setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        return this;
    }

    public void show(FragmentManager fragmentManager) {

        try {
            // Passes a null tag. A failure to show, such as one after state has been saved, is
            // printed rather than thrown.
            show(fragmentManager, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnSelectListener {
        void onSelect(int position);
    }
}
