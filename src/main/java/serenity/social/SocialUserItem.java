/*
 * Holds what a social network reports about one user, as plain strings filled through setters;
 * only the id can be read back here. Because it is Serializable, every field must stay a
 * serializable type.
 */
package serenity.social;

import java.io.Serializable;

/**
 * A user as a social network tells of them.
 */
public class SocialUserItem implements Serializable
{
	String socialNetwork;
	String id;
	String fullName;
	String email;
	String gender;
	String profileImageUrl;

	public void setSocialNetwork(String socialNetwork)
	{
		this.socialNetwork = socialNetwork;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setFullName(String fullName)
	{
		this.fullName = fullName;
	}

	public void setEmail(String email)
	{
		this.email = email;
	}

	public void setGender(String gender)
	{
		this.gender = gender;
	}

	public void setProfileImageUrl(String profileImageUrl)
	{
		this.profileImageUrl = profileImageUrl;
	}
}
