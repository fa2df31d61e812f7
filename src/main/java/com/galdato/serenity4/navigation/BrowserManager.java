/*
 * Opens a URL either as a plain ACTION_VIEW intent passed to AppManager or as a Custom Tab with a
 * fixed toolbar setup. Each get() call returns a new instance that holds no state. The shorter
 * overloads fill in a null referer or the default toolbar color resource. Both launch paths catch
 * any exception and only print its stack trace, so a failed launch returns to the caller without
 * an error.
 */
package com.galdato.serenity4.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.AppManager;

public class BrowserManager {

	public static BrowserManager get() {
		return new BrowserManager();
	}

	public void openBrowser(Context context, String url) {
		openBrowser( context, url, null);
	}

	public void openChromeCustomTab(Context context, String url) {
		openChromeCustomTab( context, url, R.color.chrome_custom_tab_toolbar_background);
	}

	public void openBrowser(Context context, String url, String referer) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			if ( referer != null ) {
				Bundle bundle = new Bundle();
				bundle.putString("Referer", referer);
				// The referer travels as a header Bundle under the com.android.browser.headers
				// extra; a null referer leaves the intent without that extra.
				intent.putExtra("com.android.browser.headers", bundle);
			}

			AppManager.with(context).startApp(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openChromeCustomTab(Context context, String url, int toolbarBackgroundColor) {
		try {
			CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
			// toolbarBackgroundColor is a color resource id that is resolved to an ARGB value
			// here; an unknown id throws, the exception is caught below, and no tab opens.
			builder.setToolbarColor(ContextCompat.getColor(context,toolbarBackgroundColor));
			builder.setShowTitle(true);
			builder.setShareState(CustomTabsIntent.SHARE_STATE_ON);
			builder.setUrlBarHidingEnabled(false);
			CustomTabsIntent customTabsIntent = builder.build();
			// A context that is not an Activity, such as the application context, needs
			// FLAG_ACTIVITY_NEW_TASK to start an activity.
			if ((context instanceof Activity) == false) {
				customTabsIntent.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			customTabsIntent.launchUrl(context, Uri.parse(url));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
