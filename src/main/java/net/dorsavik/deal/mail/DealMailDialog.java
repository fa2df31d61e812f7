/*
 * Collects a recipient mail address for sharing a deal and, once the input passes validation,
 * hands it to DealMailManager, which saves it as the new default and sends the deal. create stores
 * the deal and a prefill address in the fragment arguments, so both survive when the framework
 * recreates the fragment. onCreateDialog builds the alert around the address field. onStart then
 * gives the positive button its own click listener, which dismisses the dialog only on valid
 * input. show attaches the fragment through an activity's fragment manager.
 */
package net.dorsavik.deal.mail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Pattern;

import net.dorsavik.deal.DealItem;
import net.dorsavik.main.R;

public class DealMailDialog extends DialogFragment {

    /**
     * Values go into the arguments bundle rather than fields, because only arguments are restored
     * on recreation; address may be null when nothing was saved or guessed.
     */
    public static DealMailDialog create(DealItem dealItem, String address) {

        Bundle arguments = new Bundle();

        arguments.putSerializable("dealItem", dealItem);
        arguments.putString("address", address);

        DealMailDialog dialog = new DealMailDialog();
        dialog.setArguments(arguments);

        return dialog;
    }

    protected DealItem getDealItem() {

        // Reads back the deal stored by create, so the fragment must have been built through
        // create.
        return (DealItem) getArguments().getSerializable("dealItem");

    }

    protected String getAddress() {

        return getArguments().getString("address");

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflated without a parent because the AlertDialog supplies its own container through
        // setView.
        View dialogView = inflater.inflate(R.layout.deal_mail_dialog, null);
        EditText recipientAddressEdit = dialogView.findViewById(R.id.deal_mail_recipient_address);

        // set default address (if available)
        recipientAddressEdit.setText(getAddress());

        builder.setTitle(R.string.deal_mail_title);
        builder.setView(dialogView);

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dismiss();
            }
        });

        // here we just set empty onclick listener to get valid button object.
        // if we would not do this (and only add onclick listener in onStart()),
        // the button would close the dialog even if input is invalid.
        builder.setPositiveButton(getString(R.string.action_send), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        return builder.create();
    }

    @Override
    public void onStart() {

        // super.onStart shows the dialog, and AlertDialog buttons exist only after that, so
        // getButton below must come after this call.
        super.onStart();

        // add the positive button's click listener with input validation

        AlertDialog dialog = (AlertDialog) getDialog();

        // getDialog is null when the fragment is not shown as a dialog, and then no listener is
        // attached.
        if (dialog != null) {

            final EditText recipientAddressEdit = dialog.findViewById(R.id.deal_mail_recipient_address);
            final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

            // A View listener set directly on the button replaces the dialog's own click handling,
            // which would otherwise dismiss after every press.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String recipientAddress = recipientAddressEdit.getText().toString();
                    Pattern emailPattern = Patterns.EMAIL_ADDRESS;

                    if (recipientAddress.length() > 3 && emailPattern.matcher(recipientAddress).matches()) {

                        // correct input
                        onMailAddressSubmit(recipientAddress);
                        // Submission runs before dismiss while getActivity still returns the
                        // attached activity.
                        dismiss();

                    }
                    else {

                        // invalid input
                        Toast.makeText(getActivity(), getString(R.string.deal_mail_address_error), Toast.LENGTH_SHORT).show();

                    }
                }
            });
        }

    }

    /**
     * Uses a null tag; any exception from show, for example when the activity state is already
     * saved, is printed and the dialog simply does not appear.
     */
    public void show(Activity activity) {

        try {
            show(activity.getFragmentManager(), null);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Called when user submits recipient address.
     */
    protected void onMailAddressSubmit(String address) {

        // Saving first makes this address the prefill for the next dialog and the direct target of
        // later dealViaMail calls.
        DealMailManager mailManager = new DealMailManager(getActivity());
        mailManager.saveRecipientAddress(address);
        mailManager.sendMail(getActivity(), getDealItem(), address);

    }

}
