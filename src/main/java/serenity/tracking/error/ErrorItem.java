/*
 * Snapshot of one error: message, code, stack, cause chain and, for network errors, the request
 * URL. Every constructor except the empty one also records app tag, app version, device id and
 * name, OS release and the current time. It formats the error either as a short message naming the
 * throwing frame or as a multi-line trace that walks the cause chain.
 */
package serenity.tracking.error;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import serenity.R;
import serenity.app.VersionUtility;
import serenity.converter.TimeConverter;
import serenity.logging.Log;
import serenity.network.NetworkException;

public class ErrorItem
{
	String errorMessage;
	String appTag;
	String appVersion;
	/**
	 * Filled from Settings.Secure.ANDROID_ID.
	 */
	String deviceId;
	String deviceName;
	String osVersion;
	StackTraceElement[] stackTrace;
	String time;
	String requestUrl;
    int errorCode;
    Throwable cause;
    /**
     * Set to true only by the NetworkException constructor.
     */
    boolean isNetworkException;
    
    /**
     * Leaves every field unset; gatherData is not called.
     */
    public ErrorItem()
    {

    }
    
    public ErrorItem(Context context, Exception exception)
    {
    	// Exceptions get error code 0 and keep their direct cause for the trace.
    	this(context, 0, exception.getMessage(), exception.getStackTrace(), exception.getCause());
    }
    
    public ErrorItem(Context context, Throwable exception)
    {
    	this(context, 0, exception.getMessage(), exception.getStackTrace(), exception.getCause());
    }
    
    public ErrorItem(Context context, NetworkException exception)
    {
    	// The item describes the wrapped exception, so message, stack and cause come from it
    	// rather than from the wrapper.
    	this(context, exception.getException());
    	
    	requestUrl = exception.getRequestUrl();
    	isNetworkException = true;
    }
    
    public ErrorItem(Context context, int errorCode, String errorMessage, StackTraceElement[] stackTrace, Throwable cause)
    {
    	this.errorCode = errorCode;
    	this.errorMessage = errorMessage;
    	this.stackTrace = stackTrace;
    	this.cause = cause;
    	
    	// Runs last in every constructor that takes a context, after the error fields are set.
    	gatherData(context);
    }
    
    public void gatherData(Context context)
    {
    	VersionUtility versionUtility = new VersionUtility(context);
		
    	appTag = context.getString(R.string.log_tag);
		// Version name as reported by VersionUtility for this app.
		appVersion = versionUtility.getVersionName();
		
		deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// For example "Acme Phone1" from manufacturer "Acme" and model "Phone1".
		deviceName = Build.MANUFACTURER+" "+Build.MODEL;
		osVersion = Build.VERSION.RELEASE;
		
		time = TimeConverter.now();
	}
	
	public String getAppTag() {
		return appTag;
	}

	public void setAppTag(String appTag) {
		this.appTag = appTag;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessageWithSource(Context context)
	{
		String message = errorMessage;
		String packageName = context.getString(R.string.package_name);
		
		if(stackTrace != null && stackTrace.length > 0)
		{
			StackTraceElement stackTraceElement = stackTrace[0];
			// The package prefix plus its dot is removed wherever it appears in the class name,
			// leaving a shorter name.
			message += " in "+stackTraceElement.getClassName().replace(packageName+".", "")+":"+stackTraceElement.getMethodName()+" at line "+stackTraceElement.getLineNumber();
		}
		
		return message;
	}
	
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public StackTraceElement[] getStackTrace() {
		return stackTrace;
	}

	public void setStackTrace(StackTraceElement[] stackTrace) {
		this.stackTrace = stackTrace;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public void printStackTrace(String tag)
	{
		// Logged as one error entry containing the message and all frames.
		Log.e(tag, getStackTraceString(true));
	}
	
	// To display a stack trace of the actual exception even if it was handed over by NetworkException, show the cause as well
	public String getStackTraceString(boolean addErrorMessage)
	{
		// With addErrorMessage and a null message, the string becomes null. Later += yields text
		// starting with "null", or null is returned if there is nothing to add.
		String stackTrace = "";
		
		if(addErrorMessage) {
			stackTrace = getErrorMessage();
		}
		
		// Actual stack
		if(this.stackTrace != null)
		{
			stackTrace += getStackTraceString(this.stackTrace);
		}
		
		// Stack that caused exception
		if(cause != null)
		{
			Throwable currentCause = cause;
			while(currentCause != null)
			{
				// Each cause is separated by a blank line and headed "Caused by:", but only its
				// frames are listed, not its message.
				stackTrace += ((stackTrace.length() > 0) ? "\n\n" : "")+"Caused by:"+"\n";
				stackTrace += getStackTraceString(currentCause.getStackTrace());
				
				// Walks the whole chain until getCause returns null.
				currentCause = currentCause.getCause();
			}
		}
		
		return stackTrace;
	}
	
    protected String getStackTraceString(StackTraceElement[] strackTraceElements)
    {
    	// Each frame becomes "class:method at line N", one per line, with no leading newline; an
    	// empty array gives "".
    	String stackTrace = "";
    	
		if(strackTraceElements.length > 0) {
			for (StackTraceElement stackTraceElement: strackTraceElements) {
				stackTrace += (stackTrace.length() > 0 ? "\n" : "")+stackTraceElement.getClassName() + ":" + stackTraceElement.getMethodName() +" at line "+stackTraceElement.getLineNumber();
			}
		}
	
		return stackTrace;
    }

	public boolean isNetworkException() {
		return isNetworkException;
	}
}
