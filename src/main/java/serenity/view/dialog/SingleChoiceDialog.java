/*
 * Shows a dialog with a list of items of which one is marked selected, titled from the fragment
 * arguments. setItems supplies the names, the initially selected position and the listener before
 * showing; tapping an item dismisses the dialog and passes its index to the listener. The instance
 * is retained across configuration changes, which keeps these values since they are not saved to a
 * bundle.
 */
package serenity.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;

public class SingleChoiceDialog extends DialogFragment {
    String title;
    ArrayList<String> names;
    /**
     * Passed to setSingleChoiceItems, where -1 marks no item as selected.
     */
    int selectedPosition;
    OnClickListener onClickListener;

    public static SingleChoiceDialog create(String title) {
        SingleChoiceDialog dialog = new SingleChoiceDialog();

        Bundle args = new Bundle();
        args.putString("title", title);

        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadArguments();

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

        // Tapping an item closes the dialog at once, with no confirm button; a listener must have
        // been given through setItems.
        builder.setSingleChoiceItems(namesCharSequence, selectedPosition, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dismiss();

                onClickListener.onClick(whichButton);
            }
        });

        return builder.create();
    }

    public void setItems(ArrayList<String> names, int selectedPosition, OnClickListener onClickListener) {
        this.names = names;
        this.selectedPosition = selectedPosition;
        this.onClickListener = onClickListener;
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
        public void onClick(int which);
    }
}
