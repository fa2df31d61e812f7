/*
 * Describes a notification channel's settings and maps them two ways. One is a platform
 * NotificationChannel on API 26 and above; the other is the compat values (priority, sound,
 * lights, vibration) that Notification copies into each builder for older systems. Importance
 * holds the platform's NotificationManager constants. Lock-screen visibility defaults to public
 * and badges default to shown, while every other setting starts at zero, false or null.
 */
package com.galdato.serenity4.notification;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;

public class NotificationChannel {

    String id;
    String name;
    /**
     * Holds one of the NotificationManager IMPORTANCE_* constants, which getCompatPriority
     * translates for the compat builder.
     */
    int importance;
    String description;
    boolean bypassDnd;
    String groupId;
    boolean isLightsEnabled;
    /**
     * A value of 0 means unset; Notification then uses the primary colour, and the native channel
     * uses the primary-dark colour.
     */
    int lightColor;
    int lockScreenVisibility = android.app.Notification.VISIBILITY_PUBLIC;
    boolean showBadge = true;
    Uri sound;
    boolean isVibrationEnabled;
    long[] vibrationPattern;

    public NotificationChannel(String id, String name, int importance) {
        this.id = id;
        this.name = name;
        this.importance = importance;
    }

    /**
     * Maps importance onto the older priority scale, so for example IMPORTANCE_LOW gives
     * PRIORITY_LOW. Values with no case, such as IMPORTANCE_NONE, fall back to PRIORITY_DEFAULT.
     */
    public int getCompatPriority() {
        switch (importance) {
            case android.app.NotificationManager.IMPORTANCE_MAX: return NotificationCompat.PRIORITY_MAX;
            case android.app.NotificationManager.IMPORTANCE_HIGH: return NotificationCompat.PRIORITY_HIGH;
            case android.app.NotificationManager.IMPORTANCE_DEFAULT: return NotificationCompat.PRIORITY_DEFAULT;
            case android.app.NotificationManager.IMPORTANCE_LOW: return NotificationCompat.PRIORITY_LOW;
            case android.app.NotificationManager.IMPORTANCE_MIN: return NotificationCompat.PRIORITY_MIN;
            default: return NotificationCompat.PRIORITY_DEFAULT;
        }
    }

    public String getDescription() {
        return description;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    public int getImportance() {
        return importance;
    }

    public int getLightColor() {
        return lightColor;
    }

    public int getLockScreenVisibility() {
        return lockScreenVisibility;
    }

    public String getName() {
        return name;
    }

    /**
     * Builds a new platform channel on each call on API 26 and above, and returns null below that,
     * so callers must check for null before registering it.
     */
    public android.app.NotificationChannel getNativeChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            android.app.NotificationChannel channel = new android.app.NotificationChannel(id, name, importance);
            // The sound is set with null audio attributes, and a null sound gives a channel
            // without sound.
            channel.setSound(sound, null);
            channel.setBypassDnd(bypassDnd);
            channel.setDescription(description);
            channel.setGroup(groupId);
            // Example: a lightColor of 0 gives the primary-dark colour resource, while any other
            // value is used as given.
            channel.setLightColor(lightColor == 0 ? ContextCompat.getColor(context,
                    R.color.primary_dark) : lightColor);
            channel.enableLights(isLightsEnabled);
            channel.setLockscreenVisibility(lockScreenVisibility);
            channel.setShowBadge(showBadge);
            channel.setVibrationPattern(vibrationPattern);
            channel.enableVibration(isVibrationEnabled);
            return channel;
        }
        return null;
    }

    public Uri getSound() {
        return sound;
    }

    public long[] getVibrationPattern() {
        return vibrationPattern;
    }

    public boolean isBypassDnd() {
        return bypassDnd;
    }

    public boolean isLightsEnabled() {
        return isLightsEnabled;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public boolean isVibrationEnabled() {
        return isVibrationEnabled;
    }

    public void setBypassDnd(boolean bypassDnd) {
        this.bypassDnd = bypassDnd;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public void setLightColor(int lightColor) {
        this.lightColor = lightColor;
    }

    public void setLightsEnabled(boolean isLightsEnabled) {
        this.isLightsEnabled = isLightsEnabled;
    }

    public void setLockScreenVisibility(int lockScreenVisibility) {
        this.lockScreenVisibility = lockScreenVisibility;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public void setSound(Uri sound) {
        this.sound = sound;
    }

    public void setVibrationEnabled(boolean isVibrationEnabled) {
        this.isVibrationEnabled = isVibrationEnabled;
    }

    public void setVibrationPattern(long[] vibrationPattern) {
        this.vibrationPattern = vibrationPattern;
    }

}
