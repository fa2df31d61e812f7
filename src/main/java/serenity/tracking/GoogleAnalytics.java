/*
 * Wraps one analytics Tracker as a process-wide singleton for screen views and categorised events.
 * Building it creates the tracker first and then installs an uncaught-exception handler that
 * reports crashes through that tracker and passes them to the app's ErrorHandler. After that it
 * attaches a custom crash description parser to whatever default handler is now in place.
 */
package serenity.tracking;

import android.content.Context;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import serenity.R;
import serenity.logging.Log;
import serenity.tracking.error.ErrorHandler;
import serenity.tracking.error.ExceptionHandler;
import serenity.tracking.error.ExceptionParser;

public class GoogleAnalytics
{
	public static final String USER_ACTION = "User action";
	public static final String APP_EVENT = "App event";
	
	Tracker tracker;	
	Context context;
	
	/**
	 * Created by the first getInstance call; later calls return it and ignore the context passed.
	 */
	public static GoogleAnalytics instance;
	
	public static GoogleAnalytics getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new  GoogleAnalytics(context);
		}
		
		return instance;
	}
	
	protected GoogleAnalytics(Context context)
	{
		// Keeps the application context so the singleton does not hold on to a passed-in Activity.
		this.context = context.getApplicationContext();
		// The tracker must exist before the handlers are registered, because ExceptionHandler is
		// built with it.
		tracker = createTracker();
		
		registerDefaultErrorHandler();
		// Runs after registration, so the default handler it finds is the new ExceptionHandler, an
		// ExceptionReporter.
		registerExceptionParser();
	}
	
	public void trackScreen(String screenName)
	{
		// Set screen name.
		tracker.setScreenName(screenName);
		
		// Send a screen view.
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}
	
	public void trackAppEvent(String event)
	{
		// With one argument the event name is used as both action and label.
		trackAppEvent(event, event);
	}
	
	public void trackAppEvent(String event, String label)
	{
		track(APP_EVENT, event, label, null);
	}
	
	public void trackUserAction(String action)
	{
		trackUserAction(action, null);
	}
	
	public void trackUserAction(String action, String label)
	{
		track(USER_ACTION, action, label, null);
	}
	
	/**
	 * Null fields are left off the hit. The value is a Long so that null can mean "no value".
	 */
	public void track(String category, String action, String label, Long value)
	{
		// Build and send an Event.
		HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
		
		if(category != null)
		{
			builder.setCategory(category);
		}
		
		if(action != null)
		{
			builder.setAction(action);
		}
		
		if(label != null)
		{
		  builder.setLabel(label);
		}
		
		if(value != null)
		{
		  builder.setValue(value);
		}
		
		tracker.send(builder.build());
		Log.d("Serenity", "GoogleAnalytics: Track "+category+" / "+action+" / "+label);
	}
	
	public Tracker createTracker()
	{
		// Obtain the shared Tracker instance.
		com.google.android.gms.analytics.GoogleAnalytics googleAnalytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(context);
		Tracker tracker = googleAnalytics.newTracker(R.xml.analytics);
		// Advertising id collection is turned off for this tracker; crash reports are built by the
		// registered handler instead of auto tracking.
		tracker.enableAdvertisingIdCollection(false);
        
        // Enable exception reporting
        tracker.enableExceptionReporting(true);
        // Do not use Autotracking
        tracker.enableAutoActivityTracking(false);
        
		return tracker;
	}
	
	protected void registerDefaultErrorHandler()
	{
		ErrorHandler errorHandler = ErrorHandler.getInstance();
		registerErrorHandler(errorHandler);
	}
	
	/**
	 * The current default handler is passed to the ExceptionReporter base, which hands the crash
	 * on to it after reporting. Each call wraps whatever is installed, so calling twice chains two
	 * reporters.
	 */
	public void registerErrorHandler(ErrorHandler errorHandler)
	{
		// Catch uncaught exceptions
	    Thread.UncaughtExceptionHandler originalHandler = Thread.getDefaultUncaughtExceptionHandler();

		ExceptionHandler exceptionReporter = new ExceptionHandler(tracker, originalHandler, context);
		exceptionReporter.setErrorHandler(errorHandler);
		
		Thread.setDefaultUncaughtExceptionHandler(exceptionReporter);		
	}
	
    protected void registerExceptionParser()
    {
    	Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    	
        if(handler instanceof ExceptionReporter)
        {
        	((ExceptionReporter)handler).setExceptionParser(new ExceptionParser());
        }
    }
}
