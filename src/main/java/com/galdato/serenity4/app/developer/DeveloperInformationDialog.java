/*
 * Shows a cancelable alert with a developer information layout and two buttons. Tapping the layout
 * or the neutral button opens the developer homepage in a browser tab tinted with the dark brand
 * color, and the positive button dismisses. The button handlers are attached in onStart, after the
 * dialog exists, and replace the empty listeners given to the builder.
 */
package com.galdato.serenity4.app.developer;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galdato.serenity4.R;
import com.galdato.serenity4.navigation.BrowserManager;

public class DeveloperInformationDialog extends DialogFragment {

    public static void show(FragmentManager fragmentManager) {
        new DeveloperInformationDialog().show(fragmentManager, "developerInformationDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(true);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.developer_information_dialog, null);
        view.setOnClickListener(v -> onLogoClick());
        builder.setView(view);
        // Empty listeners still make the builder add the buttons. Because onStart sets view click
        // listeners that replace the alert's own handling, the neutral button opens the homepage
        // without closing the dialog.
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
        });
        builder.setNeutralButton(R.string.more, (dialog, which) -> {
        });

        return builder.create();
    }

    protected void onDoneButtonClick() {
        dismiss();
    }

    protected void onLogoClick() {
        openHomepage();
    }

    protected void onMoreInformationButtonClick() {
        openHomepage();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The alert's buttons can be fetched only once the dialog has been shown, which is why the
        // handlers are set here and not in onCreateDialog.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> onDoneButtonClick());
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> onMoreInformationButtonClick());
        }
    }

    protected void openHomepage() {

        // The fragment's activity supplies the context, so this must run while the fragment is
        // attached.
        BrowserManager browserManager = new BrowserManager();
        browserManager.openChromeCustomTab(getActivity(), getString(R.string.developer_homepage), R.color.galdato_dark);
    }
}
