/*
 * Opens a fan page either in the installed social app or in a browser, and shows a hint toast a
 * few seconds after the launch. Installation is judged by the app's version code, so an app that
 * is present but too old takes the browser path.
 */
package serenity.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import serenity.R;

public class FacebookManager
{	
	public static final String FACEBOOK_APP_IDENTIFIER = "com.facebook.katana";
	
	public static final int FACEBOOK_MIN_VERSION_FB_PROTOCOL = 3002850;
	
	public static final int TOAST_DELAY_APP = 4;
	public static final int TOAST_DELAY_WEBSITE = 4;
	
	Activity activity;
	
	public FacebookManager(Activity activity)
	{
		this.activity = activity;
	}
	
	protected Activity getActivity()
	{
		return activity;
	}
	
    public int getFacebookAppVersion()
    {
    	int version = 0;
    	
    	try {
    	    // Any lookup failure, such as the package being absent, leaves the version at 0, so
    	    // callers see "not installed" rather than an exception.
    	    version = activity.getPackageManager().getPackageInfo(FACEBOOK_APP_IDENTIFIER, 0).versionCode;
    	} catch (Exception e) {           
    	}
        
        return version;
    }
    
	public boolean isFacebookAppInstalled()
	{
		return getFacebookAppVersion() >= FACEBOOK_MIN_VERSION_FB_PROTOCOL;
	}
	
	public String getAppTargetUrl(String targetUrl)
	{
		// The target URL is appended as given, without encoding.
		return "fb://facewebmodal/f?href=" + targetUrl;
	}
	
	public void openFanPage(String targetUrl)
	{
		openFanPage(targetUrl, isFacebookAppInstalled());	    
	}
	
	public void openFanPage(String targetUrl, boolean isAppInstalled)
	{
		Uri uri=null;
		Intent intent = null;
		
		if (isAppInstalled)
		{
			String facebookUrl = getAppTargetUrl(targetUrl);
	        
			uri = Uri.parse(facebookUrl);
	        intent=new Intent(Intent.ACTION_VIEW, uri);
	        // NEW_TASK starts the viewer in its own task.
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        
	        // Show hint Toast
	        Runnable runnable = new Runnable()
	        { 
                @Override
                public void run()
                {
                	Toast.makeText(activity, activity.getString(R.string.facebook_click_hint), Toast.LENGTH_LONG).show();
                }			
            };
            
            // A Handler created this way binds to the calling thread's Looper, so this must run on
            // a thread that has one, such as the main thread.
            Handler handler = new Handler();
            // 4 * 1000 gives a 4000 ms delay; the toast is posted before startActivity so it
            // appears after the switch.
            handler.postDelayed(runnable, (TOAST_DELAY_APP * 1000));
            
            activity.startActivity(intent);
		}
		else
		{   
	        uri=Uri.parse(targetUrl);		        
	        intent=new Intent(Intent.ACTION_VIEW, uri);
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        
	        // Show hint Toast
	        Runnable runnable = new Runnable()
	        { 
                @Override
                public void run()
                {
                	Toast.makeText(activity, activity.getString(R.string.facebook_click_hint), Toast.LENGTH_LONG).show();
                }			
            };

            Handler handler = new Handler();
            handler.postDelayed(runnable, (TOAST_DELAY_APP * 1000));
            
            activity.startActivity(intent);
		}			
	}
}
