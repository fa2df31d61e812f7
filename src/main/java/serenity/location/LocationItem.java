/*
 * Holds a place as a serializable bean that other classes fill through setters. There are no
 * getters, so reading goes through the fields inside this package.
 */
package serenity.location;

import java.io.Serializable;

/**
 * A place: coordinates, address parts and time zone.
 */
public class LocationItem implements Serializable
{
	/**
	 * Stored as doubles; the setters accept any value without range checks.
	 */
	double latitude;
	double longitude;
	String street;
	String streetNumber;
	/**
	 * Postal code and street number are text, so leading zeros and letters are kept.
	 */
	String zip;
	String city;
	String region;
	String country;
	String countryCode;
	/**
	 * Time zone stored as text; nothing here checks the name.
	 */
	String timezone;

	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	public void setStreet(String street)
	{
		this.street = street;
	}

	public void setStreetNumber(String streetNumber)
	{
		this.streetNumber = streetNumber;
	}

	public void setZip(String zip)
	{
		this.zip = zip;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public void setRegion(String region)
	{
		this.region = region;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public void setCountryCode(String countryCode)
	{
		this.countryCode = countryCode;
	}

	public void setTimezone(String timezone)
	{
		this.timezone = timezone;
	}
}
