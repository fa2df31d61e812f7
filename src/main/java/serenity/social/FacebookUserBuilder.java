/*
 * Turns a Graph-style JSON user object into a SocialUserItem tagged "facebook", including a large
 * profile picture URL built from the user id.
 */
package serenity.social;

import java.io.Serializable;

import org.json.JSONObject;

import serenity.data.ModelBuilder;

public class FacebookUserBuilder implements ModelBuilder
{
	public FacebookUserBuilder()
	{
		
	}
	
	@Override
	public Serializable buildModel(Object data) throws Exception
	{
		// A non-JSONObject argument fails here with ClassCastException.
		JSONObject response = (JSONObject)data;
		return buildItem(response);	
	}

	
	public SocialUserItem buildItem(JSONObject response)
	{
		SocialUserItem user = new SocialUserItem();
		
		// A null response yields an empty item with no network set.
		if(response != null)
		{			
			user.setSocialNetwork("facebook");
				
			// optString returns "" for missing keys, so absent fields become empty strings, not
			// null.
			user.setId(response.optString("id"));
			user.setFullName(response.optString("name"));
			user.setEmail(response.optString("email"));
			user.setGender(response.optString("gender"));
			
			// Profile picture URL built from the user id
			String pattern = "http://graph.facebook.com/%id%/picture?type=large";
			// For id "123" this gives .../123/picture?type=large; with no id the segment is empty.
			String backgroundImageUrl = pattern.replace("%id%", user.getId());
			user.setProfileImageUrl(backgroundImageUrl);
		}	
			
		return user;
	}
}
