/*
 * Shows a dialog with a list of checkable items and one confirm button, titled from the fragment
 * arguments. Items live in two parallel lists, names and checked, filled by setItems or addItem
 * before the dialog is shown. Each tap goes to an optional click listener and is recorded in
 * checked; the confirm button dismisses and hands the indices of checked items to an optional
 * finish listener. The instance is retained across configuration changes, which keeps the lists
 * and listeners that are not saved to any bundle.
 */
package serenity.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;

import serenity.R;
import serenity.converter.BooleanConverter;

public class MultipleChoiceDialog extends DialogFragment implements
        DialogInterface.OnMultiChoiceClickListener {

    String title;
    String buttonTitle;
    /**
     * Parallel to checked: entry i of each describes the same item, so both must have the same
     * length.
     */
    ArrayList<String> names = new ArrayList<String>();
    ArrayList<Boolean> checked = new ArrayList<Boolean>();
    OnClickListener onClickListener;
    OnFinishListener onFinishListener;

    public static MultipleChoiceDialog create(String title) {
        MultipleChoiceDialog dialog = new MultipleChoiceDialog();

        Bundle args = new Bundle();
        args.putString("title", title);

        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadArguments();

        // Keeps this instance, with its item lists and listeners, when the activity is recreated
        // for a configuration change.
        setRetainInstance(true);
    }

    public void loadArguments() {
        title = getArguments().getString("title");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());

        builder.setTitle(title);

        CharSequence[] namesCharSequence = names.toArray(new CharSequence[names.size()]);
        // Converted into a primitive array, the form setMultiChoiceItems takes for the initial
        // check states.
        boolean[] checkedArray = BooleanConverter.fromArray(checked);

        builder.setMultiChoiceItems(namesCharSequence, checkedArray, this);

        // A null button title falls back to R.string.done.
        builder.setPositiveButton(buttonTitle != null ? buttonTitle : getString(R.string.done), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();

                if (hasOnFinishListener()) {
                    onFinishListener.onFinish(getSelectedPositions());
                }
            }
        });

        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // The listener is told before checked is updated.
        if (hasOnClickListener())
            onClickListener.onClick(which, isChecked);

        // Keeps checked in step with the on-screen state so getSelectedPositions and a rebuilt
        // dialog reflect the taps.
        checked.set(which, isChecked);
    }

    public ArrayList<Integer> getSelectedPositions() {
        ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
        int index = 0;

        // index counts every entry, checked or not, so for checked [true, false, true] the result
        // is [0, 2].
        for (Boolean isSelected : checked) {
            if (isSelected)
                selectedPositions.add(index);

            index++;
        }

        return selectedPositions;
    }

    public boolean hasOnClickListener() {
        return onClickListener != null;
    }

    public boolean hasOnFinishListener() {
        return onFinishListener != null;
    }

    /**
     * The given lists are stored as they are, so later changes the caller makes to them show in
     * this dialog.
     */
    public void setItems(ArrayList<String> names, ArrayList<Boolean> checked) {
        this.names = names;
        this.checked = checked;
    }

    public void addItem(String name, boolean isChecked) {
        names.add(name);
        checked.add(isChecked);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public void show(Activity activity) {
        try {
            show(activity.getFragmentManager(), null);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public interface OnClickListener {
        public void onClick(int which, boolean isSelected);
    }

    public interface OnFinishListener {
        public void onFinish(ArrayList<Integer> selectedPositions);
    }
}
