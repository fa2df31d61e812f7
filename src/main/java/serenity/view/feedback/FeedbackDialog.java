/*
 * Shows a dialog where the user picks a star rating and types a message, then hands both to the
 * host activity. The Send button's handling is replaced in onStart so that a click validates the
 * input instead of closing the dialog; when rating and message are both empty an error text is
 * shown. The selected star count is saved with the instance state and applied again after the star
 * view is set up.
 */
package serenity.view.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import serenity.R;
import serenity.view.rating.StarRating;

public class FeedbackDialog extends DialogFragment {
    StarRating starRating;

    public interface Callbacks {
        public void onFeedbackSubmit(FeedbackDialog feedbackDialog, int rating, String message);
    }

    public static FeedbackDialog create() {
        return new FeedbackDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View view = layoutInflater.inflate(R.layout.feedback_dialog, null, false);

        // starRating must be assigned here before restoreStarRating and onSaveInstanceState use
        // it.
        starRating = view.findViewById(R.id.star_rating);
        starRating.setStarSize(40);
        starRating.setSummaryView(view.findViewById(R.id.rating_summary));
        starRating.setIsClickable();

        restoreStarRating(savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(view);
        // onStart replaces this button's click handling on the created button, which keeps the
        // dialog open when Send is pressed.
        builder.setPositiveButton(getString(R.string.send), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // do nothing here...
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dismiss();
            }
        });

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog returns null when no dialog has been created, and the button wiring is then
        // skipped.
        final AlertDialog alertDialog = (AlertDialog)getDialog();

        if (alertDialog != null) {
            final EditText message = alertDialog.findViewById(R.id.new_message_text);
            Button positiveButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE);

            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int rating = starRating.getSelectedStars();
                    String messageText = message.getText().toString();

                    onSubmit(rating, messageText);
                }
            });
        }
    }

    protected void onSubmit(int rating, String message) {
        TextView errorTextView = getDialog().findViewById(R.id.error);

        // Submission is refused only when both are empty: rating 0 with "" shows the error, while
        // rating 0 with "slow" or rating 3 with "" is submitted.
        if (rating <= 0 && message.length() <= 0) {
            errorTextView.setText(getString(R.string.rating_incomplete));
            errorTextView.setVisibility(View.VISIBLE);
        }
        else {
            // The host activity must implement Callbacks; the dialog is not dismissed here, and
            // the callback receives this dialog instance.
            errorTextView.setVisibility(View.GONE);

            ((Callbacks)getActivity()).onFeedbackSubmit(this, rating, message);
        }
    }

    public void show(Activity activity) {
        try {
            show(activity.getFragmentManager(), "newFeedback");
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("selectedStars", starRating.getSelectedStars());
    }

    protected void restoreStarRating(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A bundle without the key yields 0 from getInt.
            starRating.setSelectedStars(savedInstanceState.getInt("selectedStars"));
        }
    }
}
