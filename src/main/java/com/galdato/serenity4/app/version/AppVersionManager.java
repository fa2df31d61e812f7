/*
 * Process-wide singleton. On creation it counts app starts and detects a version change by
 * comparing the package version code with the one saved in SystemSettingsCache. startCount and
 * appVersion persist across processes. The handled flags live only in memory, so they start false
 * in every new process. clearDefaultCacheOnAppUpdate wipes the Hawk-backed Cache once per instance
 * when an update was detected.
 */
package com.galdato.serenity4.app.version;

import android.content.Context;
import android.os.Build;

import com.galdato.serenity4.app.device.DeviceManager;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.cache.SharedPreferenceCache;
import com.galdato.serenity4.cache.SystemSettingsCache;

public class AppVersionManager {

	static AppVersionManager instance;

	Context context;

	int startCount;

	boolean isAppUpdated;

	boolean hasHandledFirstAppStart;

	boolean hasClearedDefaultCache;

	boolean hasHandledAppUpdate;

	boolean hasHandledGcmAppUpdate;

	protected AppVersionManager(Context context) {
		// Keeps the application context, so the singleton holds no activity.
		this.context = context.getApplicationContext();
		init();
	}

	public static AppVersionManager getInstance(Context context) {
		if (instance == null) {
			// Only the first call's context is used; later arguments are ignored.
			instance = new AppVersionManager(context);
		}
		return instance;
	}

	public void clearDefaultCacheOnAppUpdate() {
		if (!hasClearedDefaultCache && isAppUpdated) {
			//wipe app cache
			Cache.deleteAll();
			hasClearedDefaultCache = true;

			LogStore.d("AppVersionManager", "App has been updated, default cache cleared");
		}
	}

	public int getAppStartCount() {
		return startCount;
	}

	public int getVersionCode() {
		try {
			// Falls back to 0 if the package info cannot be read.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public String getVersionInfo() {
		DeviceManager deviceManager = DeviceManager.with(context);
		// Produces the device name, the Android release and the version name, joined by " - ".
		return deviceManager.getDeviceName() + " - Android " + Build.VERSION.RELEASE + " - v" + getVersionName();
	}

	public String getVersionName() {
		try {
			// Falls back to an empty string on failure.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public boolean hasHandledAppUpdate() {
		return hasHandledAppUpdate;
	}

	public boolean hasHandledFirstAppStart() {
		return hasHandledFirstAppStart;
	}

	public boolean hasHandledGcmAppUpdate() {
		return hasHandledGcmAppUpdate;
	}

	protected void init() {
		SharedPreferenceCache cache = new SystemSettingsCache(context);

		// A missing key reads 0. On a fresh install with version code 7, oldVersionCode is 0, so
		// isAppUpdated is true.
		int oldVersionCode = cache.getInt("appVersion");

		// First start: 0 + 1 = 1, which makes isFirstAppStart true.
		startCount = cache.getInt("startCount") + 1;
		cache.putInt("startCount", startCount);

		int newVersionCode = getVersionCode();
		isAppUpdated = (newVersionCode != oldVersionCode);

		// Saved after the comparison, so the next process start with the same code sees no update.
		cache.putInt("appVersion", newVersionCode);

		LogStore.i("AppVersionManager", "App start #" + startCount + ", Version " + getVersionName());
	}

	public boolean isAppUpdated() {
		return isAppUpdated;
	}

	public boolean isFirstAppStart() {
		return startCount == 1;
	}

	public void setHasHandledAppUpdate() {
		hasHandledAppUpdate = true;
	}

	public void setHasHandledFirstAppStart() {
		hasHandledFirstAppStart = true;
	}

	public void setHasHandledGcmAppUpdate() {
		hasHandledGcmAppUpdate = true;
	}

}
