package com.galdato.serenity4.communication.mail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.toast.Toast;

/**
 * Opens the user's mail app with a prepared mail.
 */
public class MailManager {

    Activity activity;

    public MailManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The mail is only prepared; the user sends it. Without a mail app an error toast tells so.
     */
    public void openMailApp(String recipient, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + recipient));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);

        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.error(activity, R.string.no_email_app);
        }
    }
}
