/*
 * Base Firebase messaging service that creates notification channels, keeps the push token in
 * Cache and makes sure it gets registered with the app's API. init is the entry point: it checks
 * Google Play services, creates the channels through the subclass, checks the token and may ask
 * for the notification permission. Registration runs checkToken, then registerToken, then either
 * an asynchronous Firebase token request ending in onTokenReceived, or a direct sendTokenToApi,
 * which subclasses implement. The "isTokenRegistered" flag in Cache decides whether registration
 * runs again: it is cleared when a new token is saved and set with an expiry when
 * onTokenRegistered runs.
 */
package com.galdato.serenity4.messaging;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galdato.serenity4.R;
import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.app.permission.PermissionManager;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.event.EventSystem;

public abstract class MessagingService extends FirebaseMessagingService {

    public static final boolean RECREATE_CHANNELS = true;
    public static final int RESEND_TOKEN_TO_API_PERIOD = 86400;

    /**
     * Set only by init or setContext, so getContext falls back to the service's own application
     * context when the service was started by the system.
     */
    Context context;
    boolean isGmsAvailable;

    public void checkToken(Context context) {
       // isTokenRegistered treats an absent or expired flag as unregistered, so this also re-sends
       // the token periodically.
       if (!isTokenRegistered()) {
           LogStore.w("MessagingService", "Token needs to be registered");
           registerToken(context.getApplicationContext());
       }
    }

    protected abstract void createNotificationChannels(Context context);

    protected Context getContext() {
        return context != null ? context : getApplicationContext();
    }

    protected String getNotificationPermissionExplanation(Context context) {
        return context.getString(R.string.notification_permission_explanation);
    }

    public String getToken() {
        return (String) Cache.get("token");
    }

    public boolean hasToken() {
        return getToken() != null;
    }

    /**
     * Call from an Activity early on; without Google Play services, channels are still created but
     * no token handling starts.
     */
    public MessagingService init(SerenityActivity activity, boolean askForPermission) {
        Context context = activity.getApplicationContext();
        this.context = context.getApplicationContext();

        isGmsAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;

        createNotificationChannels(context);
        // Records that channels exist, which other code can read from Cache.
        Cache.put("isChannelsCreated", true);

        if (isGmsAvailable) {
            checkToken(context);
        }

        if (askForPermission) {
            requestPermission(activity);
        }

        return this;
    }

    /**
     * The true passed to Cache.getBoolean turns on the expiry check: an absent flag, the false
     * written by onTokenReceived and a flag past its lifetime all make checkToken register again.
     */
    public boolean isTokenRegistered() {
        return Cache.getBoolean("isTokenRegistered", true);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        LogStore.d("MessagingService", "Push message received");
    }

    @Override
    public void onNewToken(String token) {
        Context context = getApplicationContext();
        onTokenReceived(context, token);
    }

    /**
     * Adapter for the Firebase getToken task: only a successful task reaches token handling;
     * failures are only logged, so the flag stays unset and the next checkToken tries again.
     */
    protected void onTokenReceived(Context context, Task<String> task) {
        if (task.isSuccessful()) {
            onTokenReceived(context, task.getResult());
        }
        else if (task.getException() != null) {
            LogStore.e("MessagingService", "Firebase returned an error while receiving a token: " + task.getException().getMessage());
            task.getException().printStackTrace();
        }
        else {
            LogStore.e("MessagingService", "Firebase returned an error while receiving a token");
        }
    }

    /**
     * An unchanged token returns at once, so repeated Firebase callbacks with the same value do
     * not trigger a new API call. A different token clears the flag before saving and sending, so
     * an interrupted registration is retried by the next checkToken.
     */
    protected void onTokenReceived(Context context, String newToken) {
        String currentToken = getToken();
        if (currentToken != null && currentToken.equals(newToken)) return;

        LogStore.d("MessagingService", "Token received, register at API");
        Cache.put("isTokenRegistered", false);
        saveToken(newToken);
        sendTokenToApi(context);
    }

    protected void onTokenRegistered() {
        // The flag's lifetime is RESEND_TOKEN_TO_API_PERIOD; once it lapses, isTokenRegistered
        // returns false and checkToken sends the token to the API again.
        Cache.put("isTokenRegistered", true, RESEND_TOKEN_TO_API_PERIOD);
        LogStore.i("MessagingService", "Token successfully registered");
        EventSystem.getAnyBus().post(new TokenChangedEvent());
    }

    protected void onTokenRegistrationError(String message) {
        LogStore.e("MessagingService", "Token not registered: " + message);
    }

    /**
     * A cached token is sent directly without asking Firebase; only an empty cache triggers a
     * Firebase token request.
     */
    protected void registerToken(Context context) {
        if (!hasToken()) {
            requestToken(context);
        } else {
            sendTokenToApi(context);
        }
    }

    public void requestPermission(SerenityActivity activity) {
        PermissionManager permissionManager = new PermissionManager(activity);

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older
        // versions skip the request. Exceptions from the request are swallowed, leaving init to
        // finish normally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !permissionManager.hasPermission(activity, Manifest.permission.POST_NOTIFICATIONS)) {
            try {
                permissionManager.requestPermission(
                    activity,
                    Manifest.permission.POST_NOTIFICATIONS,
                    getNotificationPermissionExplanation(activity)
                );
            }
            catch (Exception e) {}
        }
    }

    public abstract void sendTokenToApi(Context context);

    protected void requestToken(final Context context) {
        // The listener runs asynchronously after Firebase completes, so the token is not available
        // when this method returns.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onTokenReceived(context, task));
    }

    protected void saveToken(String token) {
        Cache.put("token", token);
        EventSystem.getAnyBus().post(new TokenChangedEvent());
    }

    protected void setContext(Context context) {
        this.context = context;
    }

}
