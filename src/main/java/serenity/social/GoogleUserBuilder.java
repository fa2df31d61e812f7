/*
 * Copies a Google sign-in account's id, email, name and optional photo URL into a SocialUserItem
 * tagged "google".
 */
package serenity.social;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.io.Serializable;

import serenity.data.ModelBuilder;

public class GoogleUserBuilder implements ModelBuilder
{
	public GoogleUserBuilder()
	{
		
	}
	
	@Override
	public Serializable buildModel(Object data) throws Exception
	{
		GoogleSignInAccount response = (GoogleSignInAccount)data;
		return buildItem(response);	
	}

	/**
	 * The response must not be null, since its getters are called without a check.
	 */
	public SocialUserItem buildItem(GoogleSignInAccount response)
	{
		SocialUserItem user = new SocialUserItem();
		
		user.setSocialNetwork("google");
			
		user.setId(response.getId());
		user.setEmail(response.getEmail());
		user.setFullName(response.getDisplayName());
		
		// The photo URL is optional; without it the profile image stays unset.
		if(response.getPhotoUrl() != null)
		{
			user.setProfileImageUrl(response.getPhotoUrl().toString());
		}
			
		return user;
	}
}
