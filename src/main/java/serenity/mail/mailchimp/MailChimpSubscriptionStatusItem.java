/*
 * Holds one list member's subscription data: identity, status, merge-field names, signup and
 * opt-in details, engagement rates, language, VIP flag, email client and an optional location. It
 * is a plain bean of getter and setter pairs, filled by MailChimpSubscriptionStatusBuilder, and
 * Serializable, which requires the LocationItem it holds to be serializable as well.
 */
package serenity.mail.mailchimp;

import java.io.Serializable;

import serenity.location.LocationItem;

public class MailChimpSubscriptionStatusItem implements Serializable
{
	String id;
	String emailAddress;
	String emailType;
	String uniqueEmailId;

	/**
	 * Possible status values :
	 * - subscribed
	 * - unsubscribed
	 * - cleaned
	 * - pending
	 */
	String status;

	/**
	 * First and last name stay null when the JSON had no merge_fields object.
	 */
	String firstName;
	String lastName;
	String signupIpAddress;
	/**
	 * Signup and opt-in times are kept as the raw strings from the JSON, with no parsing.
	 */
	String signupTime;
	String optInIpAddress;
	String optInTime;
	/**
	 * These are boxed Doubles: the builder always sets them, to NaN when missing, but an item
	 * created elsewhere starts with null, and unboxing that into a double throws.
	 */
	Double averageOpenRate;
	Double averageClickRate;
	Double memberRating;
	String language;
	boolean isVip;
	String emailClient;

	/**
	 * Null when the member JSON had no location object.
	 */
	LocationItem locationItem;

	public String getId()
	{
		return id;
	}


	public void setId(String id)
	{
		this.id = id;
	}


	public String getEmailAddress()
	{
		return emailAddress;
	}


	public void setEmailAddress(String emailAddress)
	{
		this.emailAddress = emailAddress;
	}


	public String getEmailType()
	{
		return emailType;
	}


	public void setEmailType(String emailType)
	{
		this.emailType = emailType;
	}


	public String getUniqueEmailId()
	{
		return uniqueEmailId;
	}


	public void setUniqueEmailId(String uniqueEmailId)
	{
		this.uniqueEmailId = uniqueEmailId;
	}


	public String getStatus()
	{
		return status;
	}


	public void setStatus(String status)
	{
		this.status = status;
	}


	public String getFirstName()
	{
		return firstName;
	}


	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}


	public String getLastName()
	{
		return lastName;
	}


	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}


	public String getSignupIpAddress()
	{
		return signupIpAddress;
	}


	public void setSignupIpAddress(String signupIpAddress)
	{
		this.signupIpAddress = signupIpAddress;
	}


	public String getSignupTime()
	{
		return signupTime;
	}


	public void setSignupTime(String signupTime)
	{
		this.signupTime = signupTime;
	}


	public String getOptInIpAddress()
	{
		return optInIpAddress;
	}


	public void setOptInIpAddress(String optInIpAddress)
	{
		this.optInIpAddress = optInIpAddress;
	}


	public String getOptInTime()
	{
		return optInTime;
	}


	public void setOptInTime(String optInTime)
	{
		this.optInTime = optInTime;
	}


	public Double getAverageOpenRate()
	{
		return averageOpenRate;
	}


	public void setAverageOpenRate(Double averageOpenRate)
	{
		this.averageOpenRate = averageOpenRate;
	}


	public Double getAverageClickRate()
	{
		return averageClickRate;
	}


	public void setAverageClickRate(Double averageClickRate)
	{
		this.averageClickRate = averageClickRate;
	}


	public Double getMemberRating()
	{
		return memberRating;
	}


	public void setMemberRating(Double memberRating)
	{
		this.memberRating = memberRating;
	}


	public String getLanguage()
	{
		return language;
	}


	public void setLanguage(String language)
	{
		this.language = language;
	}


	public boolean isVip()
	{
		return isVip;
	}


	public void setIsVip(boolean isVip)
	{
		this.isVip = isVip;
	}


	public String getEmailClient()
	{
		return emailClient;
	}


	public void setEmailClient(String emailClient)
	{
		this.emailClient = emailClient;
	}


	public LocationItem getLocationItem()
	{
		return locationItem;
	}


	public void setLocationItem(LocationItem locationItem)
	{
		this.locationItem = locationItem;
	}


	/**
	 * Helper functions for status check
	 */

	public boolean isSubscribed()
	{
		// Each status helper compares the constant against the field, so a null status returns
		// false instead of throwing; an empty status, as the builder produces for a missing key,
		// also matches none of the four.
		return "subscribed".equals(status);
	}


	public boolean isPending()
	{
		return "pending".equals(status);
	}


	public boolean isUnsubscribed()
	{
		return "unsubscribed".equals(status);
	}


	public boolean isCleaned()
	{
		return "cleaned".equals(status);
	}
}
