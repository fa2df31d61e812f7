package com.galdato.serenity4.app.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.provider.Settings;

import com.galdato.serenity4.R;
import com.galdato.serenity4.cache.SystemSettingsCache;

import java.util.UUID;

/**
 * Device facts sent with every API request, and the screen orientation rule.
 */
public class DeviceManager {

    Context context;

    public DeviceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DeviceManager with(Context context) {
        return new DeviceManager(context);
    }

    /**
     * Settings.Secure.ANDROID_ID, the same for every app of one signing key on this device and
     * user.
     */
    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Manufacturer and model, e.g. "Acme X1".
     */
    public String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * A random id made on first use and kept in the system settings, so it stays the same until
     * the app's data is cleared.
     */
    public String getUniqueId() {
        SystemSettingsCache cache = new SystemSettingsCache(context);
        String uniqueId = cache.getString("DeviceManager.uniqueId");
        if (uniqueId == null) {
            uniqueId = UUID.randomUUID().toString();
            cache.putString("DeviceManager.uniqueId", uniqueId);
        }
        return uniqueId;
    }

    /**
     * Locks the activity to portrait unless R.bool.allow_orientation_change is true.
     */
    public void initScreenOrientation(Activity activity) {
        if (!context.getResources().getBoolean(R.bool.allow_orientation_change)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
