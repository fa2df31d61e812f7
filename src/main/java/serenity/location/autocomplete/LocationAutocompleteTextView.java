package serenity.location.autocomplete;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import serenity.location.LocationItem;
import serenity.location.LocationManager;

public class LocationAutocompleteTextView extends AutoCompleteTextView
{
	public LocationAutocompleteTextView(Context context)
	{
		super(context);
	}


	public LocationAutocompleteTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}


	public LocationAutocompleteTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}


	/**
	 * Listener callbacks
	 *
	 * @param listener
	 */
	public void setOnLocationSelectListener(final Listener listener)
	{
		// Replaces any click listener set earlier.
		setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The adapter must hold LocationItem entries, or this cast fails.
				final LocationItem item = (LocationItem) getAdapter().getItem(position);

				// The suggestion is geocoded again from city and country to obtain an item with
				// coordinates. The lookup blocks, so it runs on a worker thread and the result is
				// handled back on the UI thread.
				final LocationManager manager = new LocationManager(getContext());
				new Thread()
				{
					@Override
					public void run()
					{
						final LocationItem locationItem = manager.getLocationFromCity(item.getCity(), item.getCountry());
						post(new Runnable()
						{
							@Override
							public void run()
							{
								// The field shows the city whether or not the lookup succeeds.
								setText(item.getCity());

								if (locationItem != null)
								{
									listener.onLocationSelected(locationItem);
								}
								else
								{
									listener.onLocationSelectionError();
								}
							}
						});
					}
				}.start();
			}
		});
	}


	/**
	 * Callbacks called upon location selection
	 *
	 */
	public interface Listener
	{
		void onLocationSelected(LocationItem item);

		void onLocationSelectionError();
	}
}
