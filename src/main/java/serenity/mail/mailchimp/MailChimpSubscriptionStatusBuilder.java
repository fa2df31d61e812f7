/*
 * Turns a member JSON object, as received by MailChimpManager.fetchSubscriptionStatus, into a
 * MailChimpSubscriptionStatusItem, with the nested location object mapped to a LocationItem. Every
 * read uses an opt accessor, so a missing key gives a default instead of an exception.
 */
package serenity.mail.mailchimp;

import org.json.JSONObject;

import serenity.location.LocationItem;

/**
 * Builds mail chimp items
 */
public class MailChimpSubscriptionStatusBuilder
{
	/**
	 * Builds the mail chimp subscription status item
	 *
	 * @param jsonObject
	 * @return
	 */
	public MailChimpSubscriptionStatusItem buildItem(JSONObject jsonObject)
	{
		MailChimpSubscriptionStatusItem item = new MailChimpSubscriptionStatusItem();
		// optString returns an empty string, not null, for a missing key.
		item.setId(jsonObject.optString("id"));
		item.setEmailAddress(jsonObject.optString("email_address"));
		item.setEmailType(jsonObject.optString("email_type"));
		item.setUniqueEmailId(jsonObject.optString("unique_email_id"));
		item.setStatus(jsonObject.optString("status"));

		JSONObject mergeFields = jsonObject.optJSONObject("merge_fields");
		if (mergeFields != null)
		{
			item.setFirstName(mergeFields.optString("FNAME"));
			item.setLastName(mergeFields.optString("LNAME"));
		}

		item.setSignupIpAddress(jsonObject.optString("ip_signup"));
		item.setSignupTime(jsonObject.optString("timestamp_signup"));
		item.setOptInIpAddress(jsonObject.optString("ip_opt"));
		item.setOptInTime(jsonObject.optString("timestamp_opt"));
		// optDouble yields NaN for a missing or non-numeric value, so after building these Double
		// fields hold NaN rather than null.
		item.setAverageOpenRate(jsonObject.optDouble("avg_open_rate"));
		item.setAverageClickRate(jsonObject.optDouble("avg_click_rate"));
		item.setMemberRating(jsonObject.optDouble("member_rating"));
		item.setLanguage(jsonObject.optString("language"));
		// A missing vip key reads as false.
		item.setIsVip(jsonObject.optBoolean("vip"));
		item.setEmailClient(jsonObject.optString("email_client"));

		JSONObject locationObject = jsonObject.optJSONObject("location");
		if (locationObject != null)
		{
			item.setLocationItem(buildLocationItem(locationObject));
		}
		return item;
	}


	/**
	 * Builds the location item
	 *
	 * @param jsonObject
	 * @return
	 */
	public LocationItem buildLocationItem(JSONObject jsonObject)
	{
		// Only coordinates, country code and timezone come from this object; city, region and
		// country are left unset.
		LocationItem item = new LocationItem();
		item.setLatitude(jsonObject.optDouble("latitude"));
		item.setLongitude(jsonObject.optDouble("longitude"));
		item.setCountryCode(jsonObject.optString("country_code"));
		item.setTimezone(jsonObject.optString("timezone"));
		return item;
	}
}
