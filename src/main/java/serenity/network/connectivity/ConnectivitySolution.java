package serenity.network.connectivity;

import serenity.view.dialog.AlertDialog;

/**
 * The likely reason for being offline, as found by ConnectivityManager.findSolution: 1 wifi off,
 * 2 mobile data off, 3 ethernet off, 4 flight mode on.
 */
public class ConnectivitySolution {

	String title;
	String message;
	int code;

	public ConnectivitySolution(String title, String message, int code) {
		this.title = title;
		this.message = message;
		this.code = code;
	}

	/**
	 * The dialog tells the reason and offers the retry, if there is one.
	 */
	public AlertDialog createDialog(Runnable retryRunnable) {
		return AlertDialog.create(title, message).setRetry(retryRunnable);
	}
}
