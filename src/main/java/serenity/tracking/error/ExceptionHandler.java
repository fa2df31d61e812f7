/*
 * Uncaught-exception handler built on the analytics ExceptionReporter. For each crash it first
 * hands the throwable to an optional ErrorHandler, then lets the base class send it to the tracker
 * and forward it to the handler that was installed before.
 */
package serenity.tracking.error;

import android.content.Context;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.Tracker;

public class ExceptionHandler extends ExceptionReporter
{
    Tracker tracker;
    Context context;
    ErrorHandler errorHandler;
    
    public ExceptionHandler(Tracker tracker, Thread.UncaughtExceptionHandler originalUncaughtHandler, Context context)
    {
        super(tracker, originalUncaughtHandler, context);
        // Application context, so the handler does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.tracker = tracker;
        
        // Crash descriptions sent to analytics use the custom parser.
        setExceptionParser(new ExceptionParser());
    }
 
    @Override
    public void uncaughtException(Thread t, Throwable e)
    {
    	// Set again before reporting so the crash hit is sent with advertising id collection off.
    	tracker.enableAdvertisingIdCollection(false);
    
    	// inform error handler
        if(errorHandler != null) {
        	// Runs before super, so the app's own report and log happen before the crash reaches
        	// the original handler.
        	errorHandler.onThrowable(context, e);
     	}
        
        // forward exception to analytics
        super.uncaughtException(t, e);
    }
    
    public ErrorHandler getErrorHandler()
	{
		return errorHandler;
	}

	public void setErrorHandler(ErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}
}
