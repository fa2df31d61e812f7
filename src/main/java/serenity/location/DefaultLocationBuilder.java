/*
 * Returns preset LocationItem values for New York, London, Toronto and Düsseldorf, each a new
 * instance filled with city, country, country code, region and coordinates, without any geocoding
 * or network access; street, street number and zip are not set.
 */
package serenity.location;

/**
 * Packs several default locations
 *
 */
public class DefaultLocationBuilder
{
	/**
	 * New York
	 *
	 * @return
	 */
	public LocationItem buildNewYork()
	{
		LocationItem item = new LocationItem();
		item.setCity("New York City");
		item.setCountry("USA");
		item.setCountryCode("US");
		// Coordinates are decimal degrees with west of Greenwich negative, so New York and Toronto
		// carry negative longitudes and Düsseldorf a positive one.
		item.setLatitude(40.7127837);
		item.setLongitude(-74.0059413);
		item.setRegion("New York");
		return item;
	}


	/**
	 * London
	 *
	 * @return
	 */
	public LocationItem buildLondon()
	{
		LocationItem item = new LocationItem();
		item.setCity("London");
		item.setCountry("United Kingdom");
		item.setCountryCode("GB");
		item.setLatitude(51.5073509);
		item.setLongitude(-0.1277583);
		item.setRegion("Greater London");
		return item;
	}


	/**
	 * Toronto
	 *
	 * @return
	 */
	public LocationItem buildToronto()
	{
		LocationItem item = new LocationItem();
		item.setCity("Toronto");
		item.setCountry("Canada");
		item.setCountryCode("CA");
		item.setLatitude(43.6532260);
		item.setLongitude(-79.3831843);
		item.setRegion("Ontario");
		return item;
	}


	/**
	 * Düsseldorf
	 *
	 * @return
	 */
	public LocationItem buildDusseldorf()
	{
		LocationItem item = new LocationItem();
		item.setCity("Düsseldorf");
		item.setCountry("Deutschland");
		item.setCountryCode("DE");
		item.setLatitude(51.2277411);
		item.setLongitude(6.7734556);
		item.setRegion("Nordrhein-Westfalen");
		return item;
	}
}
