/*
 * Shows a retained DialogFragment holding a ProgressDialog after an optional delay and, while it
 * stays registered, swaps its message on a timer. A create overload stores title, message and
 * delay in the arguments bundle, then register posts a show runnable and starts the message chain.
 * A static flag shared by all instances lets register succeed for only one instance at a time,
 * until dismiss or onDestroyView clears it. Cleanup removes pending callbacks before dismissing,
 * so no pending runnable fires afterwards.
 */
package serenity.network;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import serenity.R;

/**
 * Creates a loading screen/progressDialog.
 *
 * Usage:
 * WaitDialog.create().show(activity);
 * or WaitDialog.create("title").show(activity);
 * or WaitDialog.create("title","message").show(activity);
 *
 */
public class WaitDialog extends DialogFragment {

	static boolean dialogIsVisible = false;
	boolean isShowing;
	boolean changeMessageDynamically = true;
	ProgressDialog progressDialog;
	/**
	 * Seconds between message changes, multiplied by 1000 when posted, so 10 gives 10000 ms.
	 */
	float dynamicTextChangeTime = 10;
	Runnable runnable;
	Handler handler;
	Runnable messageChangeRunnable;
	Handler messageChangeHandler;
	//<editor-fold desc="Statics">
	/*
	 * Static methods for default argument handling.
	 */
	boolean isEnabled = true;

	public static WaitDialog create() {
		return create(null,null,0);
	}

	public static WaitDialog create(float delayTime) {
		return create(null,null,delayTime);
	}

	public static WaitDialog create(String title) {
		return create(title,null,0);
	}

	public static WaitDialog create(String title,String message) {
		return create(title,message,0);
	}

	/**
	 * Every overload ends here. A delay of 0, the default, still posts the show runnable, just
	 * with no wait. A null title or message is stored as null and read back as such by hasTitle
	 * and hasMessage.
	 */
	public static WaitDialog create(String title,String message,float delayTime){
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("message", message);
		bundle.putFloat("delayTime", delayTime);

		WaitDialog waitDialog = new WaitDialog();
		waitDialog.setArguments(bundle);

		return waitDialog;
	}

	public static boolean isDialogIsVisible() {
		return dialogIsVisible;
	}
	//</editor-fold>

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	public void setIsEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public String getMessage() {
		return getArguments().getString("message");
	}

	public boolean hasMessage() {
		return getMessage() != null;
	}

	public String getTitle() {
		return getArguments().getString("title");
	}

	public boolean hasTitle() {
		return getTitle() != null;
	}

	public float getDelayTime() {
		return getArguments().getFloat("delayTime");
	}

	public boolean hasDelayTime() {
		return getDelayTime() > 0;
	}

	/**
	 * Ignored if any WaitDialog is already registered or this one is disabled. Otherwise it claims
	 * the static flag first, then schedules the show and the message chain. The calling thread
	 * needs a Looper, since both steps create Handlers on it.
	 */
	public void register(final Activity activity) {
		if(!dialogIsVisible && isEnabled) {
			dialogIsVisible = true;
			createRunnable(activity);
			delayRunnable();
			registerDynamicMessage();
		}
	}

	// -----------------------------------------------------------------------------

	protected void createRunnable(final Activity activity) {
		runnable = new Runnable() {
			@Override
			public void run() {
				if(progressDialog == null || !progressDialog.isShowing()) {
					show(activity);
				}
			}
		};
	}

	protected void delayRunnable() {
		handler = new Handler(); // the runnable gets called after the delay time unless it is removed before
		// The delay in seconds becomes milliseconds, truncated: 1.5 gives 1500, and 0.0004 gives
		// 0.
		handler.postDelayed(runnable, (int)(getDelayTime() * 1000));
	}

	public void registerDynamicMessage() {
		registerDynamicMessage(0);
	}

	/**
	 * Each step schedules the next with interval + 1, so alternatives 1, 2 and 3 appear 10, 20 and
	 * 30 seconds after register. At interval 3 the switch matches nothing and the chain stops
	 * without a change. Each call replaces both fields, so unregisterDynamicMessage cancels the
	 * latest pending step, the only one the chain keeps pending.
	 */
	protected void registerDynamicMessage(final int interval) {
		if(changeMessageDynamically) {
			messageChangeRunnable = new Runnable() {
				@Override
				public void run() {
					try {
						String newWaitMessage = "";
						switch (interval) {
							case 0:
								newWaitMessage = getString(R.string.network_wait_message_alternative_1);
								break;
							case 1:
								newWaitMessage = getString(R.string.network_wait_message_alternative_2);
								break;
							case 2:
								newWaitMessage = getString(R.string.network_wait_message_alternative_3);
								break;
						}
						if(interval < 3) {
							changeMessage(newWaitMessage);
							registerDynamicMessage(interval + 1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			messageChangeHandler = new Handler();
			messageChangeHandler.postDelayed(messageChangeRunnable,(int)(dynamicTextChangeTime * 1000));
		}
	}

	public void unregisterDynamicMessage() {
		if(messageChangeHandler != null && messageChangeRunnable != null) {
			messageChangeHandler.removeCallbacks(messageChangeRunnable);
		}
	}

	public void changeMessage(final String message) {
		if(changeMessageDynamically) {
			// Posts to the UI thread, because the message runnable runs on whichever Looper thread
			// called register.
			getActivity().runOnUiThread(
					new Runnable() {
						@Override
						public void run() {
							// the dialog may not be shown yet or already be destroyed
							if (progressDialog != null) {
								progressDialog.setMessage(message);
							}
						}
					});
		}
	}

	// -----------------------------------------------------------------------------

	public void show(Activity activity) {
		try {
			isShowing = true;
			show(activity.getFragmentManager(), null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		progressDialog = new ProgressDialog(getActivity());

		String title = getTitle();
		String message = getMessage();

		if(progressDialog != null && title != null) {
			progressDialog.setTitle(title);
		}

		if(message == null) {
			message = getString(R.string.network_wait_message);
		}

		if(progressDialog != null && message != null) {
			progressDialog.setMessage(message);
		}

		return progressDialog;
	}

	// -----------------------------------------------------------------------------

	protected void destroyProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	@Override
	public void dismiss() {
		// Removes pending runnables first, so the delayed show cannot reopen the dialog after it
		// is dismissed.
		unregister();
		if(isShowing) {
			try { super.dismiss(); } catch(Exception e) {}
		}
		destroyProgressDialog();
		// Clears the static flag last, letting the next WaitDialog register.
		resetVisibilityStatus();
	}

	public void unregister() {
		if (handler != null && runnable != null) {
			handler.removeCallbacks(runnable);
		}
		unregisterDynamicMessage();
	}

	protected void resetVisibilityStatus() {
		dialogIsVisible = false;
		isShowing = false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unregister();
		destroyProgressDialog();
		resetVisibilityStatus();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dismiss();
	}
}
