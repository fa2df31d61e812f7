/*
 * Drives the in-app rating flow: showRatingDialog opens a star dialog and cancels the rating
 * notification, and the chosen rating goes to onAppRated, which first asks the server to stop
 * rating requests. Ratings below four open a prefilled feedback mail, while higher ones show a
 * thank-you dialog and, after a delay posted on the activity, an invitation to rate in the store
 * if the activity is still visible.
 */
package net.dorsavik.main.app;

import android.app.Activity;

import com.galdato.serenity4.app.AppManager;
import com.galdato.serenity4.app.dialog.OkDialog;
import com.galdato.serenity4.communication.mail.MailManager;
import com.galdato.serenity4.network.SimpleNetworkClient;
import com.galdato.serenity4.notification.Notifier;
import com.galdato.serenity4.view.rating.RatingDialog;

import net.dorsavik.main.R;
import net.dorsavik.main.network.Api;
import net.dorsavik.main.notification.NotificationBuilder;

public class AppRatingManager {

    /**
     * Seconds; multiplied by 1000 where it is posted because postDelayed takes milliseconds.
     */
    public static final int PLAY_STORE_RATING_REQUEST_DELAY = 20; //s

    public static AppRatingManager get(){ return new AppRatingManager(); }

    protected void onAppRated(MainActivity activity, float rating){
        SimpleNetworkClient.get().call(Api.traveldeals.disableRatingRequest());
        // The threshold applies to the raw float, so 3.5 goes to feedback while 4.0 counts as
        // satisfied.
        if(rating < 4){
            openFeedbackMail(activity, rating);
        }else{
            OkDialog.show(activity, R.string.rating_success_title, R.string.rating_success_message);
            activity.postDelayed(() -> showPlayStoreRatingRequest(activity), PLAY_STORE_RATING_REQUEST_DELAY*1000);
        }
    }

    public void openFeedbackMail(Activity activity, float rating){
        String recipient = activity.getString(R.string.feedback_mail_recipient);
        String subject = activity.getString(R.string.feedback_mail_subject);
        String body = activity.getString(R.string.feedback_mail_body);
        // The cast truncates, so a 3.5 rating appears as 3 stars in the mail body.
        body = body.replace("%stars%", String.valueOf((int)rating));

        new MailManager(activity).openMailApp(recipient, subject, body);
    }

    public void showPlayStoreRatingRequest(MainActivity activity){
        // The delayed task may run after the user has left the activity, and then no dialog is
        // shown.
        if( activity.isVisible() ){
            OkDialog.show(activity, R.string.play_store_rating_request_title, R.string.play_store_rating_request_message, com.galdato.serenity4.R.string.continue_, okDialog -> {
                AppManager.with(activity).rateAppInStore();
            });
        }
    }

    public void showRatingDialog(MainActivity activity){
        RatingDialog.with(activity, rating -> {
            onAppRated(activity, rating);
        }).show(false);

        Notifier.with(activity).cancel(NotificationBuilder.RATING_REQUEST_NOTIFICATION);
    }


}
