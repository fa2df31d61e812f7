/*
 * Takes a snapshot of which network types the device has and which of them are connected. When
 * offline, it picks the most likely cause and builds an AlertDialog suggesting it.
 * checkConnectivity runs in the constructor and fills the boolean fields. Every getter, every
 * isConnected overload and findSolution read that snapshot, so callers must call checkConnectivity
 * again for current state, while flight mode is read live. The dialog methods build on
 * findSolution: createSolutionDialogIfPossible wraps a found solution, the show methods display it
 * on an Activity, and the OrFallback pair fall back to a plain retry dialog with the caller's
 * text.
 */
package serenity.network.connectivity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import serenity.R;
import serenity.logging.Log;
import serenity.view.dialog.AlertDialog;

/**
 * Connectivity manager for handling online/offline status by casting the most probable reason for being offline.
 */
public class ConnectivityManager {

	public static final String LOG_NAME = "ConnectivityManager";

	Context context;

	boolean isWifiAvailable;
	boolean isEthernetAvailable;
	boolean is3GAvailable;
	boolean isWifiConnected;
	boolean isEthernetConnected;
	boolean is3GConnected;
	boolean isConnected;

	public ConnectivityManager(Context context) {
		// Keeps the given context, so an Activity can show the solution dialog from isConnected.
		this.context = context;
		checkConnectivity();
	}

	public void checkConnectivity() { // TODO Check if permissions for this exist
		android.net.ConnectivityManager connectivityManager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI);
		NetworkInfo ethernetNetworkInfo = connectivityManager.getNetworkInfo(android.net.ConnectivityManager.TYPE_ETHERNET);
		NetworkInfo threeGNetworkInfo = connectivityManager.getNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE);

		// getNetworkInfo returns null for a type the device lacks, so "available" means the type
		// exists, not that it is usable.
		isWifiAvailable = wifiNetworkInfo != null;
		isEthernetAvailable = ethernetNetworkInfo != null;
		is3GAvailable = threeGNetworkInfo != null;

		isWifiConnected = isWifiAvailable && wifiNetworkInfo.isConnected();
		isEthernetConnected = isEthernetAvailable && ethernetNetworkInfo.isConnected();
		is3GConnected = is3GAvailable && threeGNetworkInfo.isConnected();
		// The device counts as online if any of the three is connected. Other network types are
		// not checked.
		isConnected = isWifiConnected || is3GConnected || isEthernetConnected;
	}

	public boolean isConnected() {
		return isConnected;
	}

	public boolean isWifiAvailable() {
		return isWifiAvailable;
	}

	public boolean isEthernetAvailable() {
		return isEthernetAvailable;
	}

	public boolean isIs3GAvailable() {
		return is3GAvailable;
	}

	public boolean isWifiConnected() {
		return isWifiConnected;
	}

	public boolean isEthernetConnected() {
		return isEthernetConnected;
	}

	public boolean isIs3GConnected() {
		return is3GConnected;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	public boolean isFlightModeActive() {
		// The flag moved to Settings.Global in API 17; older releases read Settings.System. A
		// missing setting counts as 0, meaning off.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
		} else {
			return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
		}
	}

	// -----------------------------------------------------------------------------

	public boolean isConnected(boolean showSolutionDialogIfPossible) {
		return isConnected(showSolutionDialogIfPossible, null);
	}

	public boolean isConnected(boolean showSolutionDialogIfPossible, Runnable retryListener) {
		// The solution dialog needs an Activity, so with any other context only the cached state
		// is returned.
		Activity activity = (context instanceof Activity) ? (Activity) context : null;
		if (!isConnected && showSolutionDialogIfPossible && activity != null) {
			showSolutionDialogIfPossible(activity, retryListener);
		}
		return isConnected;
	}

	public String getConnectivityString() {
		// When several report connected, the priority is wifi, then 3g, then cable.
		if (isConnected) {
			if (isWifiConnected) {
				return "wifi";
			} else if (is3GConnected) {
				return "3g";
			} else if (isEthernetConnected) {
				return "cable";
			} else {
				return "other";
			}
		} else {
			return "none";
		}
	}

	// -----------------------------------------------------------------------------

	/**
	 * Returns a {@link serenity.network.connectivity.ConnectivitySolution} instance if there is a solution for the issue
	 * 1. isFlightMode active
	 * 2. if mobile available but not connected
	 * 3. if wifi available but not connected
	 * 4. if ethernet available but not connected
	 * @return the solution or null if none was found
	 */
	public ConnectivitySolution findSolution() {
		ConnectivitySolution connectivitySolution = null;

		if (!isConnected()) {

			int solutionCode = 0;
			int dialogTitleResourceId = 0;
			int dialogMessageResourceId = 0;
			// Flight mode is checked first because it disconnects every type. The codes are 4, 2,
			// 1, 3 in check order, not sorted. Example: with wifi and mobile both present but
			// neither connected, the mobile branch wins and gives code 2.
			if (isFlightModeActive()) {
				solutionCode = 4;

				dialogTitleResourceId = R.string.connectivity_flight_mode_title;
				dialogMessageResourceId = R.string.connectivity_flight_mode_message;

			} else if (is3GAvailable && !is3GConnected) {
				solutionCode = 2;

				dialogTitleResourceId = R.string.connectivity_3g_title;
				dialogMessageResourceId = R.string.connectivity_3g_message;

			} else if (isWifiAvailable && !isWifiConnected) {
				solutionCode = 1;

				dialogTitleResourceId = R.string.connectivity_wifi_title;
				dialogMessageResourceId = R.string.connectivity_wifi_message;
			} else if (isEthernetAvailable && !isEthernetConnected) {
				solutionCode = 3;

				dialogTitleResourceId = R.string.connectivity_ethernet_title;
				dialogMessageResourceId = R.string.connectivity_ethernet_message;
			}

			// Being offline with no known cause, for example no type present and flight mode off,
			// leaves the code at 0 and returns null.
			if (solutionCode != 0) {
				connectivitySolution = new ConnectivitySolution(context.getString(dialogTitleResourceId), context.getString(dialogMessageResourceId), solutionCode);
				Log.d(context.getString(R.string.log_tag), String.format("%s: Connectivity solution #" + solutionCode + " found", LOG_NAME));
			}
		}

		return connectivitySolution;
	}


	public void showSolutionDialogOrFallback(Activity activity, String fallbackMessage, Runnable fallbackRetryListener) {
		showSolutionDialogOrFallback(activity, null, fallbackMessage, fallbackRetryListener);
	}

	public void showSolutionDialogOrFallback(Activity activity, String fallbackTitle, String fallbackMessage, Runnable fallbackRetryListener) {
		// Shows at most one dialog: the solution dialog if one is found, otherwise the fallback.
		if(!showSolutionDialogIfPossible(activity, fallbackRetryListener)) {
			AlertDialog alertDialog = createSolutionDialogOrFallback(fallbackTitle, fallbackMessage, fallbackRetryListener);
			alertDialog.show(activity);
		}
	}

	public boolean showSolutionDialogIfPossible(Activity activity, Runnable fallbackRetryListener) {
		// Returns whether a dialog was shown, so callers can chain their own fallback.
		AlertDialog alertDialog = createSolutionDialogIfPossible(fallbackRetryListener);
		if(alertDialog != null) {
			alertDialog.show(activity);
			return true;
		} else {
			return false;
		}
	}

	public AlertDialog createSolutionDialogIfPossible(Runnable fallbackRetryListener) {
		AlertDialog alertDialog = null;

		ConnectivitySolution connectivitySolution = findSolution();
		if (connectivitySolution != null) {
			// The caller's retry runnable is handed to the solution's dialog.
			alertDialog = connectivitySolution.createDialog(fallbackRetryListener);
		}

		return alertDialog;
	}

	// If no solution is found a dialog with the given fallback title and message is created
	public AlertDialog createSolutionDialogOrFallback(String fallbackTitle, String fallbackMessage, Runnable fallbackRetryListener) {
		// Runs findSolution again, so flight mode is read anew. If still no cause is found, the
		// fallback dialog gets the given title and message with the same retry runnable.
		AlertDialog alertDialog = createSolutionDialogIfPossible(fallbackRetryListener);
		if(alertDialog == null) {
			alertDialog = AlertDialog.create(fallbackTitle, fallbackMessage).setRetry(fallbackRetryListener);
		}

		return alertDialog;
	}

}
