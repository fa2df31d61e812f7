/*
 * Launches other apps and system screens from a context: it checks whether a package is installed,
 * opens notification settings or a Play Store listing, and shows a rating hint toast one second
 * after opening the store. Store links go through startApp, which adds FLAG_ACTIVITY_NEW_TASK and
 * prints and ignores launch failures. The no-argument variants use this app's package name from
 * the package_name string resource.
 */
package com.galdato.serenity4.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.galdato.serenity4.R;
import com.galdato.serenity4.view.toast.Toast;

public class AppManager {



    /**
     * Kept exactly as passed in, not reduced to the application context.
     */
    Context context;



    public AppManager(Context context) {
        this.context = context;
    }

    public static AppManager with(Context context) {
        return new AppManager(context);
    }

    public boolean isAppInstalled(String packageName) {
        try {
            // getApplicationInfo throws NameNotFoundException for an unknown package, and that
            // exception is the not-installed signal.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void openNotificationSettings() {
        try {
            // No new-task flag is set on this intent, and any launch exception is printed and
            // ignored.
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getString(R.string.package_name));
            context.startActivity(intent);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void openPlayStore() {
        openPlayStore(context.getString(R.string.package_name));
    }

    public void openPlayStore(String packageName) {
        startApp("market://details?id=" + packageName);
    }

    public void rateAppInStore() {
        rateAppInStore(context.getString(R.string.package_name));
    }

    public void rateAppInStore(String packageName) {
        rateAppInStore(packageName, R.string.rate_app_hint);
    }

    public void rateAppInStore(String packageName, int hintResId) {
        // The store opens first, and the hint toast is queued to appear one second later.
        openPlayStore(packageName);
        showDelayedRateAppHint(hintResId);
    }

    public void showDelayedRateAppHint() {
        showDelayedRateAppHint(R.string.rate_app_hint);
    }

    public void showDelayedRateAppHint(int hintResId) {
        // new Handler() binds to the calling thread's looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(() -> Toast.success(context, hintResId), 1000);
    }

    public void startApp(Intent intent) {
        try {
            // setFlags replaces any flags already on the intent rather than adding to them.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void startApp(String link) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(link));
        startApp(browserIntent);
    }



}
