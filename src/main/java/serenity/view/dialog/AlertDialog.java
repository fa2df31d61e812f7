/*
 * Shows a message dialog with an optional title, a positive button, an optional negative button
 * and an optional retry button, built from fields set before it is shown. A static list of the
 * messages currently up makes show(Activity) skip a dialog whose message is already showing, and
 * onDismiss takes the message back out. The positive and negative buttons pass their result codes
 * to the host activity when it is an ActionBarActivity. Fields are written to the saved-state
 * bundle and read back in onCreate, so they survive the fragment being recreated.
 */
package serenity.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;

import serenity.R;
import serenity.layout.actionbar.ActionBarActivity;

public class AlertDialog extends DialogFragment {
    String title;
    String message;
    Runnable retryRunnable;
    /**
     * Set by show(Activity) and saved with the state; onDismiss runs the framework's dismissal
     * handling only when it is true.
     */
    boolean isShowing;

    /**
     * A label of 0 means unset: the positive button then falls back to R.string.ok and the
     * negative button is left out; unset result codes stay 0.
     */
    int positiveButtonLabel;
    int positiveButtonResultCode;
    int negativeButtonLabel;
    int negativeButtonResultCode;

    /**
     * Shared by every instance; holds the message of each dialog shown through show(Activity) or
     * restored from saved state, until that dialog is dismissed.
     */
    static ArrayList<String> messageList = new ArrayList<String>();

    public static AlertDialog create(String message) {
        return create(null, message);
    }

    public static AlertDialog create(String title, String message) {
        AlertDialog dialog = new AlertDialog();
        dialog.setTitle(title);
        dialog.setMessage(message);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the fields before onCreateDialog reads them to build the dialog.
        onRestoreInstanceState(savedInstanceState);
    }

    public AlertDialog setRetry(Runnable retryRunnable) {
        this.retryRunnable = retryRunnable;

        return this;
    }

    public Runnable getRetryRunnable() {
        return retryRunnable;
    }

    public boolean hasRetryRunnable() {
        return retryRunnable != null;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public boolean hasMessage() {
        return message != null;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasTitle() {
        return title != null;
    }

    /**
     * A dialog counts as valid when it has a message; the title is optional.
     */
    public boolean isValid() {
        return hasMessage();
    }

    public void setPositiveButton(int buttonLabel, int resultCode) {
        positiveButtonLabel = buttonLabel;
        positiveButtonResultCode = resultCode;
    }

    public void setNegativeButton(int buttonLabel, int resultCode) {
        negativeButtonLabel = buttonLabel;
        negativeButtonResultCode = resultCode;
    }

    public boolean hasNegativeButton() {
        return negativeButtonLabel != 0;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());

        if (title != null) {
            builder.setTitle(title);
        }

        builder.setMessage(message);

        // The listener reads positiveButtonResultCode when clicked, so the activity gets the value
        // held at that moment.
        builder.setPositiveButton(positiveButtonLabel != 0 ? positiveButtonLabel : R.string.ok, new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dismiss();

                if (getActivity() instanceof ActionBarActivity)
                    ((ActionBarActivity)getActivity()).setActivityResult(positiveButtonResultCode);
            }
        });

        // The retry button is added only when a runnable is set; it dismisses the dialog first and
        // then runs the runnable.
        if (hasRetryRunnable())
            builder.setNeutralButton(getString(R.string.try_again), new Dialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dismiss();
                    retryRunnable.run();
                }
            });

        if (hasNegativeButton())
            builder.setNegativeButton(negativeButtonLabel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dismiss();

                    if (getActivity() instanceof ActionBarActivity)
                        ((ActionBarActivity)getActivity()).setActivityResult(negativeButtonResultCode);
                }
            });

        return builder.create();
    }

    public void show(Activity activity) {
        try {
            // For example, while one dialog with the message "X" is showing, a second one with "X"
            // is not shown at all until the first is dismissed. A null message is never added to
            // the list and never counts as repeating.
            if (!hasRepeatingMessage()) {
                if (hasMessage())
                    messageList.add(message);

                isShowing = true;
                show(activity.getFragmentManager(), null);
            }
        }
        catch (Exception exception) {
            // Failures from show are printed and not rethrown. The message is freed, since no
            // dialog shows it.
            exception.printStackTrace();
            messageList.remove(message);
        }
    }

    public boolean hasRepeatingMessage() {
        return hasMessage() && messageList.contains(message);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("title", title);
        outState.putString("message", message);
        outState.putBoolean("isShowing", isShowing);
        outState.putInt("positiveButtonLabel", positiveButtonLabel);
        outState.putInt("positiveButtonResultCode", positiveButtonResultCode);
        outState.putInt("negativeButtonLabel", negativeButtonLabel);
        outState.putInt("negativeButtonResultCode", negativeButtonResultCode);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
            isShowing = savedInstanceState.getBoolean("isShowing");
            positiveButtonLabel = savedInstanceState.getInt("positiveButtonLabel");
            positiveButtonResultCode = savedInstanceState.getInt("positiveButtonResultCode");
            negativeButtonLabel = savedInstanceState.getInt("negativeButtonLabel");
            negativeButtonResultCode = savedInstanceState.getInt("negativeButtonResultCode");

            // Re-registers the message so the recreated dialog still blocks duplicates and its
            // dismissal has an entry to remove.
            if (hasMessage())
                messageList.add(message);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (isShowing)
            super.onDismiss(dialog);

        // Runs on every dismissal, by a button or otherwise, freeing the message for later
        // dialogs.
        messageList.remove(message);
    }
}
