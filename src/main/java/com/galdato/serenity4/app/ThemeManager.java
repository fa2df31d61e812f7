/*
 * Chooses and applies the app's night mode through AppCompatDelegate, and sets the colour of
 * status and navigation bar icons on an activity window. initTheme fills in the static default
 * modes and then applies the mode saved under "ThemeSetting.mode" in SystemSettingsCache, or light
 * mode when the dark_theme_available resource is false. getSavedTheme replaces unset values, and
 * on Android 10 or later the battery-saver value, with those defaults. The defaults are static and
 * shared by every instance, so initTheme(int) changes them for all later instances too.
 */
package com.galdato.serenity4.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatDelegate;

import com.galdato.serenity4.R;
import com.galdato.serenity4.cache.SystemSettingsCache;

public class ThemeManager {



    public static final int LIGHT = AppCompatDelegate.MODE_NIGHT_NO;
    public static final int DARK = AppCompatDelegate.MODE_NIGHT_YES;

    /**
     * RequiresApi on a constant is only a lint check; the value itself can be read on any API
     * level.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static final int BATTERY_SAVING = AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY;
    public static final int SYSTEM = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
    public static final int DEFAULT = AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY;
    public static final int DEFAULT_WITH_SYSTEM = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
    /**
     * 0 means "not yet set" for both defaults. AppCompat's mode 0, auto-time, is therefore treated
     * as unset wherever it appears.
     */
    static int defaultMode = 0;
    static int defaultModeWithSystem = 0;



    Context context;
    /**
     * Built from the context as passed, not from the application context.
     */
    SystemSettingsCache systemSettingsCache;



    public ThemeManager(Context context) {
        this.context = context.getApplicationContext();
        this.systemSettingsCache = new SystemSettingsCache(context);
    }

    public static ThemeManager with(Context context) {
        return new ThemeManager(context);
    }

    public int getSavedTheme() {
        int theme = systemSettingsCache.getInt("ThemeSetting.mode");
        // Map battery saving, -100 and 0 to the current default mode
        if (theme == BATTERY_SAVING && hasSystemThemeSetting()) {
            theme = defaultModeWithSystem;
        }
        // These fallbacks depend on initTheme having replaced the zero defaults; before that, an
        // unset value comes back as 0.
        if (theme == AppCompatDelegate.MODE_NIGHT_UNSPECIFIED) {
            if (hasSystemThemeSetting()) {
                theme = defaultModeWithSystem;
            } else {
                theme = defaultMode;
            }
        }
        if (theme == 0) {
            if (hasSystemThemeSetting()) {
                theme = defaultModeWithSystem;
            } else {
                theme = defaultMode;
            }
        }
        return theme;
    }

    public int getTheme() {
        // Returns the process-wide default mode, not any activity's local mode set through
        // setTheme(delegate, theme).
        return AppCompatDelegate.getDefaultNightMode();
    }

    public boolean hasSystemThemeSetting() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public void initTheme(int defaultTheme) {
        defaultMode = defaultModeWithSystem = defaultTheme;
        initTheme();
    }

    public boolean isDarkThemeActive() {
        switch (getTheme()) {
            case AppCompatDelegate.MODE_NIGHT_NO:
                return false;
            case AppCompatDelegate.MODE_NIGHT_YES:
                return true;
            default:
                // Follow-system, auto-battery and any other mode use the night flag of the current
                // configuration.
                return isSystemDarkThemeActive();
        }
    }

    public boolean isDarkThemeFeatureAvailable() {
        return context.getResources().getBoolean(R.bool.dark_theme_available);
    }

    public boolean isLightThemeActive() {
        return !isDarkThemeActive();
    }

    public boolean isSystemDarkThemeActive() {
        int nightModeFlags = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;

        // Returns false even in system night mode when dark_theme_available is false.
        return (isDarkThemeFeatureAvailable()
                && nightModeFlags == Configuration.UI_MODE_NIGHT_YES);
    }

    public void restoreNavigationBarIcons(Activity activity) {
        // A light bar background needs dark icons, which is what the LIGHT_*_BAR flags request.
        if (activity.getResources().getBoolean(R.bool.light_navigation_bar)) {
            setDarkNavigationBarIcons(activity);
        }
        else {
            setLightNavigationBarIcons(activity);
        }
    }

    public void restoreStatusBarIcons(Activity activity) {
        if (activity.getResources().getBoolean(R.bool.light_status_bar)) {
            setDarkStatusBarIcons(activity);
        }
        else {
            setLightStatusBarIcons(activity);
        }
    }

    public void restoreSystemBarIcons(Activity activity) {
        restoreStatusBarIcons(activity);
        restoreNavigationBarIcons(activity);
    }

    public void saveTheme(int theme) {
        systemSettingsCache.putInt("ThemeSetting.mode", theme);
    }

    public void setDarkNavigationBarIcons(Activity activity) {
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Setting LIGHT_NAVIGATION_BAR makes the system draw dark icons; OR-ing it into the
        // current value keeps the other visibility flags.
        flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public void setDarkStatusBarIcons(Activity activity) {
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public void setDarkSystemBarIcons(Activity activity) {
        setDarkStatusBarIcons(activity);
        setDarkNavigationBarIcons(activity);
    }

    public void setLightNavigationBarIcons(Activity activity) {
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        // Clearing the flag brings back light icons and leaves the other flags as they were.
        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public void setLightStatusBarIcons(Activity activity) {
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public void setLightSystemBarIcons(Activity activity) {
        setLightStatusBarIcons(activity);
        setLightNavigationBarIcons(activity);
    }

    public void setTheme(AppCompatDelegate appCompatDelegate, int theme) {
        // The default mode applies to every activity, while the local mode overrides it for this
        // delegate's activity only.
        AppCompatDelegate.setDefaultNightMode(theme);
        appCompatDelegate.setLocalNightMode(theme);
    }

    public void setTheme(int theme) {
        AppCompatDelegate.setDefaultNightMode(theme);
    }



    public void initTheme() {
        // Each default is filled only while it is still 0, so a value passed to initTheme(int)
        // survives. With nothing set, defaultMode becomes 3 and defaultModeWithSystem becomes -1.
        defaultMode = (defaultMode == 0) ? ThemeManager.DEFAULT : defaultMode;
        defaultModeWithSystem = (defaultModeWithSystem == 0) ? ThemeManager.DEFAULT_WITH_SYSTEM : defaultModeWithSystem;
        if (isDarkThemeFeatureAvailable()) {
            setTheme(getSavedTheme());
        }
        else {
            setTheme(LIGHT);
        }
    }



}
