/*
 * Central place for app errors: each entry point wraps its input in an ErrorItem and passes it to
 * report. report checks two boolean resources to decide whether to submit the item and whether to
 * show it. Showing uses a dialog when the context is an Activity, falls back to a toast if the
 * dialog throws, and always logs the full stack trace.
 */
package serenity.tracking.error;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import serenity.R;
import serenity.network.NetworkException;
import serenity.view.dialog.AlertDialog;

public class ErrorHandler
{
	/**
	 * Lazily created shared instance returned by getInstance.
	 */
	static ErrorHandler instance;
	
	public static ErrorHandler getInstance()
	{
		if(instance == null)
		{
			instance = new ErrorHandler();
		}
		
		return instance;
	}
	
	protected ErrorHandler()
	{
		
	}
	
	public void printStackTrace(Context context, String tag, String message)
	{
		// Error code 0 and the current thread's stack are used, so the trace shows where this call
		// was made.
		ErrorItem errorItem = new ErrorItem(context, 0, message, Thread.currentThread().getStackTrace(), null);
		errorItem.printStackTrace(tag);		
	}
	
	public ErrorItem getErrorItem(Context context, Exception exception)
	{
		return new ErrorItem(context, exception);
	}
	
	/**
	 * A null context is ignored silently, and nothing is logged.
	 */
	public void onException(Context context, Exception exception)
	{
		if(context != null)
		{
			ErrorItem errorItem = new ErrorItem(context, exception);
			report(context, errorItem);
		}
	}
	
	/**
	 * The NetworkException constructor of ErrorItem also records the request URL and marks the
	 * item as a network error.
	 */
	public void onNetworkException(Context context, NetworkException exception)
	{
		if(context != null)
		{
			ErrorItem errorItem = new ErrorItem(context, exception);
			report(context, errorItem);
		}
	}
	
	public void onThrowable(Context context, final Throwable throwable)
	{
		if(context != null)
		{
			ErrorItem errorItem = new ErrorItem(context, throwable);
			report(context, errorItem);
		}
	}
	
	public void onError(Context context, int errorCode, String message)
	{
		if(context != null)
		{
			ErrorItem errorItem = new ErrorItem(context, errorCode, message, Thread.currentThread().getStackTrace(), null);		
			report(context, errorItem);
		}
	}
	
	public void onError(Context context, int errorCode, String message, String requestUrl)
	{
		if(context != null)
		{
			// The request URL is set after construction, since this constructor does not take one.
			ErrorItem errorItem = new ErrorItem(context, errorCode, message,  Thread.currentThread().getStackTrace(), null);
			errorItem.setRequestUrl(requestUrl);
			report(context, errorItem);
		}
	}
	
	/**
	 * Read from resources, so submission and display can differ per build or configuration.
	 */
	public boolean isErrorSubmitEnabled(Context context)
	{
		return context.getResources().getBoolean(R.bool.submit_errors);
	}
	
	public boolean isErrorDisplayEnabled(Context context)
	{
		return context.getResources().getBoolean(R.bool.display_errors);
	}
	
	/**
	 * The two flags are independent: an error may be submitted, shown, both or neither.
	 */
	public void report(Context context, ErrorItem errorItem)
	{
		if(isErrorSubmitEnabled(context))
		{
			// Report
			submitError(context, errorItem);
		}
		
		if(isErrorDisplayEnabled(context))
		{
			// Inform
			showError(context, errorItem);
		}
	}
	
	public void showError(Context context, ErrorItem errorItem)
	{
		if(context instanceof Activity)
		{
			try {
				// Showing a dialog can throw, for example when the activity cannot host it; a
				// toast is used then.
				showErrorDialog((Activity)context, errorItem);
			} catch(Exception e) {
				showErrorToast(context, errorItem);
			}
		}
		else
		{
			showErrorToast(context, errorItem);
		}
	}
	
	public void showErrorDialog(Activity activity, ErrorItem errorItem)
	{
		// The dialog message names the top stack frame, unlike the toast, which shows only the
		// message.
		String message = errorItem.getErrorMessageWithSource(activity);
		
		// Show message
		AlertDialog dialog = AlertDialog.create(activity.getString(R.string.developer_error_title), message);
		dialog.show(activity);
		errorItem.printStackTrace(activity.getString(R.string.log_tag));
	}
	
	public void showErrorToast(Context context, ErrorItem errorItem)
	{
		// Show Toast with Error message
		Toast.makeText(context, errorItem.getErrorMessage(), Toast.LENGTH_LONG).show();			
		errorItem.printStackTrace(context.getString(R.string.log_tag));
	}
	
	public void submitError(Context context, ErrorItem errorItem)
	{
	}
}
