/*
 * Keeps this device's push registration id and a "submitted" flag in a preference cache scoped to
 * "tracking", and moves them through a register-then-submit sequence. perform is the entry point.
 * It first drops the stored state once per detected app update. It then starts a background
 * registration, resubmits a stored id, or does nothing. A successful registration comes back
 * through onNewRegistrationId, which stores the id and hands it to the callbacks for submission.
 * Those callbacks are kept in a field, so perform or the public register must run before any
 * submit.
 */
package serenity.network.gcm;

import android.content.Context;

import com.galdato.serenity4.app.version.AppVersionManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import serenity.R;
import serenity.data.cache.SharedPreferenceCache;
import serenity.logging.Log;

public class GcmManager
{
    public static final String LOG_NAME = "GcmManager";

    public static final String CACHE_KEY_REGISTRATION_ID = "registrationId";
    public static final String CACHE_KEY_REGISTRATION_ID_SUBMITTED = "registrationIdSubmitted";

    Context context;
    SharedPreferenceCache cache;
    GcmCallbacks callbacks;

    public GcmManager(Context context)
    {
        // Holds the application context so the manager can outlive the caller's activity; the
        // cache, though, is built from the context passed in.
        this.context = context.getApplicationContext();

        cache = new SharedPreferenceCache(context);
        cache.setScope("tracking");
    }

    public Context getContext()
    {
        return context;
    }

    public void perform(String senderId, GcmCallbacks callbacks)
    {
        this.callbacks = callbacks;

        AppVersionManager versionManager = AppVersionManager.getInstance(context);
        // The handled flag is set right after invalidating, so one app update drops the
        // registration once, not on every later perform.
        if (!versionManager.hasHandledGcmAppUpdate() && versionManager.isAppUpdated())
        {
            log("App has been updated, invalidate registration");

            invalidateRegistration();
            versionManager.setHasHandledGcmAppUpdate();
        }

        // There are three states: no id means register; an id not yet flagged submitted means
        // resubmit; both present means nothing to do. This class never calls
        // setIsRegistrationIdSubmitted, so the flag stays unset until outside code sets it, and
        // each perform resubmits until then.
        if (!hasRegistrationId())
        {
            log("No registrationId found, start to register");

            register(senderId, callbacks);
        }
        else if (!isRegistrationIdSubmitted())
        {
            log("RegistrationId not submitted yet, submit now");

            String registrationId = getRegistrationId();
            submitRegistrationId(registrationId);
        }
        else
        {
            log("Ready to receive push messages");
        }
    }

    public void register(String senderId, GcmCallbacks callbacks)
    {
        // Stored before the Play Services check because onNewRegistrationId later submits through
        // this field.
        this.callbacks = callbacks;

        int resultCode = checkPlayServices();
        if (resultCode == ConnectionResult.SUCCESS)
        {
            register(senderId);
        }
        else
        {
            log("Google Play Services error");

            // The non-SUCCESS ConnectionResult code is passed on unchanged, and no registration is
            // attempted.
            callbacks.onPlayServicesError(resultCode);
        }
    }

    protected void register(String senderId)
    {
        GcmRegistrationTask task = new GcmRegistrationTask(this, senderId);
        // Returns at once; the id arrives later through onNewRegistrationId, called from the
        // task's worker thread.
        task.run();
    }

    protected int checkPlayServices()
    {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
    }

    public void setRegistrationId(String registrationId)
    {
        cache.putString(CACHE_KEY_REGISTRATION_ID, registrationId);
    }

    public boolean hasRegistrationId()
    {
        return getRegistrationId() != null;
    }

    public String getRegistrationId()
    {
        return cache.getString(CACHE_KEY_REGISTRATION_ID);
    }

    public void onNewRegistrationId(String registrationId)
    {
        log("New registrationId successfully received, submit now");

        // Stored before submitting, so a failed submission still leaves an id for the next perform
        // to resubmit.
        setRegistrationId(registrationId);
        submitRegistrationId(registrationId);
    }

    public void submitRegistrationId(String registrationId)
    {
        callbacks.submitRegistrationId(this, registrationId);
    }

    public void setIsRegistrationIdSubmitted(boolean isRegistrationIdSubmitted)
    {
        if (isRegistrationIdSubmitted)
        {
            log("RegistrationId successfully submitted, ready to receive push messages");
        }

        cache.putBoolean(CACHE_KEY_REGISTRATION_ID_SUBMITTED, isRegistrationIdSubmitted);
    }

    public boolean isRegistrationIdSubmitted()
    {
        return cache.getBoolean(CACHE_KEY_REGISTRATION_ID_SUBMITTED);
    }

    public void invalidateRegistration()
    {
        // Both keys are removed together so the next perform registers again rather than
        // resubmitting an old id.
        cache.remove(CACHE_KEY_REGISTRATION_ID);
        cache.remove(CACHE_KEY_REGISTRATION_ID_SUBMITTED);
    }

    protected void log(String text)
    {
        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": " + text);
    }

}
