/*
 * Shows a dialog that offers to share a deal or mail it, and hands the choice to the hosting
 * activity. The deal is stored in the fragment's arguments under the key dealItem and read back
 * from there each time it is needed. Each button dismisses the dialog, then calls the activity
 * cast to Listener, so the host activity must implement that interface or the cast throws. A tap
 * on mail passes autoSend false and a long press passes true; each shows a toast only when the
 * mail manager reports a recipient address.
 */
package net.dorsavik.deal.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import net.dorsavik.deal.DealItem;
import net.dorsavik.deal.mail.DealMailManager;
import net.dorsavik.main.R;

import serenity.tracking.GoogleAnalytics;

/**
 * Dialog for sharing or mailing a deal.
 */
public class DealShareDialog extends DialogFragment {

    public interface Listener {
        void onShareDealButtonClicked(DealItem dealItem);

        void onMailDealButtonClicked(DealItem dealItem, boolean autoSend);
    }

    /**
     * Use this instead of the constructor: getDealItem reads the deal only from the arguments set
     * here.
     */
    public static DealShareDialog create(DealItem dealItem) {
        Bundle args = new Bundle();
        args.putSerializable("dealItem", dealItem);

        DealShareDialog dialog = new DealShareDialog();
        dialog.setArguments(args);
        return dialog;
    }

    protected DealItem getDealItem() {
        return (DealItem) getArguments().getSerializable("dealItem");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.share_deal_dialog_title));
        ViewGroup dialogView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.deal_share_dialog, null);
        builder.setView(dialogView);
        setOnClickListeners(dialogView);
        return builder.create();
    }

    protected void setOnClickListeners(ViewGroup dialogView) {
        // Created once for the dialog and used by both mail handlers to check for a stored
        // recipient address.
        final DealMailManager mailer = new DealMailManager(getActivity());

        View shareButton = dialogView.findViewById(R.id.share_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ((Listener) getActivity()).onShareDealButtonClicked(getDealItem());
            }
        });

        View mailButton = dialogView.findViewById(R.id.mail_button);
        mailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ((Listener) getActivity()).onMailDealButtonClicked(getDealItem(), false);
                // The long-click hint toast appears only when a recipient address exists.
                if (mailer.hasRecipientAddress()) {
                    Toast.makeText(getActivity(), getString(R.string.deal_mail_long_click_hint), Toast.LENGTH_LONG).show();
                }
            }
        });
        mailButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dismiss();
                ((Listener) getActivity()).onMailDealButtonClicked(getDealItem(), true);
                if (mailer.hasRecipientAddress()) {
                    Toast.makeText(getActivity(), getString(R.string.deal_mail_sending), Toast.LENGTH_SHORT).show();
                }
                // Returning true consumes the long press, so the plain click handler does not run
                // as well.
                return true;
            }
        });
    }

    /**
     * Tracking and showing share one try block, so an exception from either is printed and the
     * dialog is not shown; getDealItem needs the arguments that create sets.
     */
    public void show(Activity activity) {
        try {
            GoogleAnalytics tracking = GoogleAnalytics.getInstance(activity);
            tracking.trackUserAction("Deal share dialog opened", getDealItem().getHeadline());
            show(activity.getFragmentManager(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
