/*
 * A retained dialog fragment that lists items with checkboxes and reports the checked positions.
 * Callers build it with create, add items or set lists with their initial selection, and attach
 * listeners before show. The title comes from fragment arguments, while items, selection and
 * listeners live only in fields. Each toggle notifies the select listener and updates
 * selectedPositions. The positive button dismisses and hands the list to the finish listener,
 * while cancel, back or an outside tap report nothing.
 */
package com.galdato.serenity4.app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.R;
import com.galdato.serenity4.converter.BooleanConverter;

import java.util.ArrayList;

public class MultipleChoiceDialog extends DialogFragment implements DialogInterface.OnMultiChoiceClickListener {

    String buttonTitle;
    ArrayList<String> names = new ArrayList<>();
    OnFinishListener onFinishListener;
    OnSelectListener onSelectListener;
    /**
     * Checked item indexes in the order they were checked; onClick never adds an index that is
     * already present.
     */
    ArrayList<Integer> selectedPositions = new ArrayList<>();
    String title;

    public static MultipleChoiceDialog create(String title) {
        MultipleChoiceDialog dialog = new MultipleChoiceDialog();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        dialog.setArguments(bundle);

        return dialog;
    }

    public MultipleChoiceDialog addItem(String item, boolean selected) {
        names.add(item);

        if (selected) {
            // The new item's index is the list size minus one, so the third item added is position
            // 2.
            selectedPositions.add(names.size() - 1);
        }

        return this;
    }

    public ArrayList<Boolean> getSelectedPositionBooleans() {

        ArrayList<Boolean> selectedPositionBooleans = new ArrayList<>();

        for (int i = 0; i < names.size(); i++) {
            // Turns the index list into one flag per item. For example, names [a, b, c] with
            // selectedPositions [2, 0] gives [true, false, true].
            selectedPositionBooleans.add(selectedPositions.contains(i));
        }

        return selectedPositionBooleans;
    }

    public ArrayList<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public boolean hasOnClickListener() {
        return onSelectListener != null;
    }

    public boolean hasOnFinishListener() {
        return onFinishListener != null;
    }

    public void loadArguments() {
        title = getArguments().getString("title");
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // The listener runs before selectedPositions is updated, so getSelectedPositions read
        // inside it still shows the previous state.
        if (hasOnClickListener()) {
            onSelectListener.onSelect(which, isChecked);
        }

        if (isChecked && !selectedPositions.contains(which)) {
            selectedPositions.add(which);
        }

        if (!isChecked && selectedPositions.contains(which)) {
            // Integer.valueOf makes this a removal by value; remove with an int argument would
            // remove by index instead.
            selectedPositions.remove(Integer.valueOf(which));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadArguments();
        // Retaining the instance keeps items, selection and listeners across configuration
        // changes, since none of them are stored in the arguments.
        setRetainInstance(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        // The initial checkbox states come from selectedPositions, expanded to one flag per item.
        builder.setMultiChoiceItems(names.toArray(new CharSequence[names.size()]), new BooleanConverter().fromArray(getSelectedPositionBooleans()), this);

        // A local copy lets a missing button title fall back to the done string without changing
        // the field.
        String buttonTitle = this.buttonTitle;

        if (buttonTitle == null) {
            buttonTitle = getString(R.string.done);
        }

        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dismiss());
        builder.setPositiveButton(buttonTitle, (dialog, which) -> {
            dismiss();

            if (hasOnFinishListener()) {
                onFinishListener.onFinish(getSelectedPositions());
            }
        });

        return builder.create();
    }

    public MultipleChoiceDialog setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
        return this;
    }

    public MultipleChoiceDialog setItems(ArrayList<String> items, ArrayList<Integer> selectedPositions) {
        // A null item list becomes empty. The selection list is stored as the same object the
        // caller passed, so later toggles change the caller's list, and its indexes are not
        // checked against the item count.
        this.names = items;

        if (names == null) {
            names = new ArrayList<>();
        }

        this.selectedPositions = selectedPositions;
        return this;
    }

    public MultipleChoiceDialog setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
        return this;
    }

    public MultipleChoiceDialog setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }

    public void show(FragmentManager fragmentManager) {

        try {
            // Passes a null tag. Any exception while showing, such as one thrown after state has
            // been saved, is printed and the dialog does not appear.
            show(fragmentManager, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnFinishListener {
        /**
         * Receives the live selection list, not a copy.
         */
        void onFinish(ArrayList<Integer> positions);
    }

    public interface OnSelectListener {
        void onSelect(int position, boolean value);
    }
}
