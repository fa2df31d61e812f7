package serenity.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.List;
import java.util.Locale;

import serenity.logging.Log;

/**
 * Locates the user position and returns the results.<br/>
 * Uses google play services internally.
 *
 */
public class LocationManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	Context context;

	/**
	 * Google api client used for the location service
	 */
	GoogleApiClient googleApiClient;

	/**
	 * In charge of intercepting location results
	 */
	LocationListener locationRequestListener;
	int timeout;

	/**
	 * In charge of playing the timeout
	 */
	Handler timeoutHandler;

	/**
	 * Only one pending action and listener are kept; a second call before connection replaces
	 * those of the first.
	 */
	Runnable actionRunnable;

	Listener listener;

	public LocationManager(Context context)
	{
		// Keeps the application context so the manager does not hold on to an Activity.
		this.context = context.getApplicationContext();
		buildGoogleApiClient();
	}


	/**
	 * Create the google api client
	 */
	public synchronized void buildGoogleApiClient()
	{
		googleApiClient = new GoogleApiClient.Builder(context)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API)
				.build();
	}


	/**
	 * Retrieves the last known location from the fused location provider
	 *
	 * @param listener
	 */
	public void getLastLocation(final Listener listener)
	{
		this.listener = listener;

		// Runs once the client is connected; a missing last location is reported as an error right
		// away.
		actionRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
				if (location != null)
				{
					onLocationReceived(location);
				}
				else
				{
					listener.onLocationError(googleApiClient);
				}
			}
		};
		connectAndRun();
	}


	/**
	 * Detect the user location, this will run the callbacks immediately or later.
	 * TODO: implement the no later case (is the getLastLocation really faster?)
	 *
	 * @param timeout  in seconds
	 * @param listener
	 */
	public void detectLocation(final int timeout, final Listener listener)
	{
		this.timeout = timeout;
		this.listener = listener;

		actionRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
				if (location != null)
				{
					onLocationReceived(location);
				}
				else
				{
					// Stored in a field so the timeout can unregister this same instance.
					locationRequestListener = getLocationRequestListener();
					// new Handler() binds to the Looper of the running thread, so this must run on
					// a thread that has one.
					timeoutHandler = new Handler();
					// The delay is in milliseconds, so a timeout of 10 seconds posts after 10000
					// ms. On expiry the updates are removed before the error is reported.
					timeoutHandler.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, locationRequestListener);
							listener.onLocationError(googleApiClient);
						}
					}, timeout * 1000);

					LocationRequest locationRequest = new LocationRequest();
					// One fix is enough, and an interval of 0 asks for it as soon as possible.
					locationRequest.setNumUpdates(1);
					locationRequest.setInterval(0);
					locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

					LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, locationRequestListener);
				}
			}
		};
		connectAndRun();
	}


	/**
	 * @return the listener that is looking for future location results
	 */
	protected LocationListener getLocationRequestListener()
	{
		return new LocationListener()
		{
			@Override
			public void onLocationChanged(Location location)
			{
				//stopping timeout
				timeoutHandler.removeCallbacksAndMessages(null);
				// Together with cancelling the timeout, this delivers the result once and keeps
				// the error callback from following it.
				LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
				onLocationReceived(location);
			}
		};
	}


	/**
	 * Connects to the api and runs the content
	 */
	protected void connectAndRun()
	{
		// When already connected the action runs now, on this thread; otherwise onConnected runs
		// it later.
		if (googleApiClient.isConnected())
		{
			onApiConnected();
		}
		else
		{
			connect();
		}
	}


	/**
	 * Fetches the location from the corresponding city
	 * TODO: check if we can geocode without internet connection?
	 *
	 * @param city
	 * @param country
	 * @return
	 */
	public LocationItem getLocationFromCity(String city, String country)
	{
		LocationItem item = null;
		try
		{
			Geocoder geocoder = new Geocoder(context, Locale.getDefault());
			// The query has the form "Toronto, Canada", and only the first match is used.
			String location = city + ", " + country;
			// Geocoder blocks until the lookup returns. No match or any exception yields null.
			List<Address> addresses = geocoder.getFromLocationName(location, 1);
			if ((addresses != null) && (addresses.size() != 0))
			{
				Address address = addresses.get(0);
				LocationBuilder builder = new LocationBuilder();
				item = builder.buildItem(address);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return item;
	}


	/**
	 * Connects to the API
	 * TODO: test with a wrong play services version, and without play store
	 */
	public void connect()
	{
		googleApiClient.connect();
	}


	/**
	 * Called upon connection, to run the appropriate location detection type
	 */
	@SuppressWarnings("ResourceType")
	protected void onApiConnected()
	{
		try
		{
			// Exceptions from the action are printed and reported to the listener as a location error.
			actionRunnable.run();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			listener.onLocationError(googleApiClient);
		}
	}


	/**
	 * Processes the location result
	 * <p/>
	 * Handles lat lng to address conversion problems
	 *
	 * @param location
	 */
	protected void onLocationReceived(Location location)
	{
		try
		{
			LocationBuilder builder = new LocationBuilder();

			Geocoder geocoder = new Geocoder(context, Locale.getDefault());
			// Reverse geocodes the fix to build an address-based item; no address or a geocoding
			// exception is reported as a location error.
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if ((addresses != null) && (addresses.size() != 0))
			{
				Address address = addresses.get(0);

				LocationItem item = builder.buildItem(address);

				listener.onLocationReceived(item);
			}
			else
			{
				listener.onLocationError(googleApiClient);
			}
		}
		catch (Exception e)
		{
			listener.onLocationError(googleApiClient);
		}
	}


	/**
	 * Location callbacks
	 *
	 */
	public interface Listener
	{
		void onLocationReceived(LocationItem item);

		void onLocationError(GoogleApiClient googleApiClient);
	}


	/**
	 * Called once the Google API is connected, runs the pending action
	 */
	@SuppressWarnings("ResourceType")
	@Override
	public void onConnected(Bundle connectionHint)
	{
		onApiConnected();
	}


	/**
	 * Called on api connection suspended
	 *
	 * @param cause
	 */
	@Override
	public void onConnectionSuspended(int cause)
	{
		Log.d("TD24", "Google API suspended");
	}


	/**
	 * Called on api connection failed
	 *
	 * @param result
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		listener.onLocationError(googleApiClient);
	}
}
