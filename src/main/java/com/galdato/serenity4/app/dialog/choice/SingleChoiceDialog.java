/*
 * Shows a titled list of choices with radio buttons inside an alert dialog and reports the one the
 * user taps. create packs the title, the list and the current selection into the fragment
 * arguments, and onCreate reads them back. onStart fills the list with cells, marking the entry
 * whose key matches the selection. A tap arrives through onSelected, which dismisses the dialog
 * and passes the choice to the listener given to setListener.
 */
package com.galdato.serenity4.app.dialog.choice;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.list.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SingleChoiceDialog extends DialogFragment implements SingleChoiceListener {

    String title;
    ArrayList<Choice> choiceList;
    Choice selectedChoice;

    RecyclerView recyclerView;

    SingleChoiceListener listener;

    /**
     * choiceList must itself be Serializable, such as an ArrayList, because it is cast here and
     * cast back to ArrayList in loadArguments; selectedItem may be null.
     */
    public static SingleChoiceDialog create(String title, List<Choice> choiceList, Choice selectedItem) {
        SingleChoiceDialog dialog = new SingleChoiceDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("choiceList", (Serializable) choiceList);
        args.putSerializable("selectedChoice", selectedItem);
        dialog.setArguments(args);
        return dialog;
    }

    protected List<ChoiceCell> getChoiceCell() {
        List<ChoiceCell> choiceCells = new ArrayList<>();
        for (Choice choice : choiceList) {
            ChoiceCell cell = new ChoiceCell(choice, isSelected(choice));
            choiceCells.add(cell);
        }
        return choiceCells;
    }

    /**
     * Choices are matched by key equality, not identity, so a selection read back from the
     * arguments still matches its copy in the list; with no selection, every cell is unchecked.
     */
    protected boolean isSelected(Choice choice) {
        return selectedChoice!=null && choice.getKey().equals(selectedChoice.getKey());
    }

    /**
     * Expects the arguments written by create; a dialog built any other way has none to read.
     */
    public void loadArguments() {
        Bundle args = getArguments();
        this.title = args.getString("title");
        this.choiceList = (ArrayList<Choice>) args.getSerializable("choiceList");
        this.selectedChoice = (Choice) args.getSerializable("selectedChoice");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
        // The retained instance keeps the listener field, which is not stored in the arguments,
        // across configuration changes.
        setRetainInstance(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setView(R.layout.recycler_list);
        alertDialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> dismiss());
        return alertDialogBuilder.create();
    }

    @Override
    public void onSelected(Choice choice) {
        dismiss();
        if (listener != null) {
            listener.onSelected(choice);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The list view comes from the layout passed to setView, so it is looked up here, once the
        // dialog exists; onStart can run more than once, and each run builds a new adapter and
        // cell list.
        Dialog dialog = getDialog();
        ChoiceAdapter adapter = new ChoiceAdapter(this);

        recyclerView = dialog.findViewById(R.id.recycler_list);

        // The cast below requires the list's parent to be a FrameLayout; the top margin becomes
        // the space dimension in pixels.
        int space = getResources().getDimensionPixelSize(R.dimen.space);
        ((FrameLayout.LayoutParams) recyclerView.getLayoutParams()).setMargins(0, space, 0, 0);

        recyclerView.with(adapter);

        List cells = new ArrayList<>();
        cells.addAll(getChoiceCell());
        adapter.submitList(cells);
    }

    public SingleChoiceDialog setListener(SingleChoiceListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(FragmentManager fragmentManager) {
        // Any exception from showing, for example after the manager has saved its state, is
        // printed and never reaches the caller.
        try {
            show(fragmentManager, "SingleChoiceDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
