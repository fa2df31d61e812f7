package serenity.location;

import android.location.Address;

/**
 * Creates the location item from the result
 *
 */
public class LocationBuilder
{
	/**
	 * Copies the address fields; any of them may be null when the geocoder lacks them.
	 */
	public LocationItem buildItem(Address address)
	{
		LocationItem item = new LocationItem();
		item.setLatitude(address.getLatitude());
		item.setLongitude(address.getLongitude());
		item.setStreet(address.getThoroughfare());
		item.setStreetNumber(address.getSubThoroughfare());
		item.setZip(address.getPostalCode());
		item.setCity(findCity(address));
		item.setRegion(address.getAdminArea());
		item.setCountry(address.getCountryName());
		item.setCountryCode(address.getCountryCode());
		return item;
	}


	/**
	 * Find the city
	 * <p/>
	 * Try on locality, then on admin area, then on sub admin area, then feature, finally returns null
	 *
	 * @param address
	 * @return
	 */
	protected String findCity(Address address)
	{
		// Falls back through wider areas, so the city may equal the region; if all four are null,
		// the result is null.
		String city = address.getLocality();
		if (city == null)
		{
			city = address.getAdminArea();
		}
		if (city == null)
		{
			city = address.getSubAdminArea();
		}
		if (city == null)
		{
			city = address.getFeatureName();
		}
		return city;
	}
}
