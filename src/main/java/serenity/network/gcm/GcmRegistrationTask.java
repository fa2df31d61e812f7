/*
 * Runs the blocking Cloud Messaging registration for one sender id off the main thread and reports
 * the new id to the owning GcmManager.
 */
package serenity.network.gcm;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmRegistrationTask extends AsyncTask
{
    Context context;
    GcmManager gcmManager;

    String senderId;
    String registrationId;

    public GcmRegistrationTask(GcmManager gcmManager, String senderId)
    {
        this.context = gcmManager.getContext().getApplicationContext();
        this.gcmManager = gcmManager;
        this.senderId = senderId;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        String message = "";

        try
        {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
            registrationId = gcm.register(senderId);

            message = "GCM: Registration successful, " + registrationId;

            // Runs on the background thread, and only after register returns. On any exception the
            // stack trace is printed, no id reaches the manager, and the result stays empty.
            gcmManager.onNewRegistrationId(registrationId);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

        return message;
    }

    public void run()
    {
        // The null params are ignored by doInBackground, and an AsyncTask runs only once, so each
        // registration needs a new task.
        execute(null, null, null);
    }

}
