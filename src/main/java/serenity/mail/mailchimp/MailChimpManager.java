package serenity.mail.mailchimp;

import android.content.Context;

import java.io.FileNotFoundException;
import java.util.Locale;

import org.json.JSONObject;

import serenity.data.Md5Coder;
import serenity.network.NetworkCallbacks;
import serenity.network.NetworkClient;
import serenity.network.NetworkException;
import serenity.network.NetworkRequest;

/**
 * Handles the MailChimp api
 */
public class MailChimpManager
{
	/**
	 * Placeholders are replaced in createMembersEndpointRequest; an empty hash leaves the URL
	 * ending in /members/, the list's member collection.
	 */
	public static final String MEMBERS_ENDPOINT = "https://%server%.api.mailchimp.com/3.0/lists/%listId%/members/%hash%";

	Context context;

	String apiKey;

	public MailChimpManager(Context context, String apiKey)
	{
		this.context = context;
		this.apiKey = apiKey;
	}


	/**
	 * Subscribe user
	 *
	 * @param listId
	 * @param emailAddress
	 * @throws Exception
	 */
	public void subscribe(String listId, String emailAddress, boolean waitForConfirmation) throws Exception
	{
		// No names are sent, so merge fields are left out.
		subscribe(listId, emailAddress, null, null, waitForConfirmation);
	}


	/**
	 * Subscribe user
	 *
	 * @param listId
	 * @param emailAddress
	 * @param firstName
	 * @param lastName
	 * @throws Exception
	 */
	public void subscribe(String listId,
	                      String emailAddress,
	                      String firstName,
	                      String lastName,
	                      boolean waitForConfirmation) throws Exception
	{
		JSONObject postJson = new JSONObject();
		postJson.put("email_address", emailAddress);
		// With confirmation the member starts as pending instead of subscribed.
		if (waitForConfirmation)
		{
			postJson.put("status", "pending");
		}
		else
		{
			postJson.put("status", "subscribed");
		}
		// Merge fields are sent only when both names are given; a single name is dropped.
		if (firstName != null && lastName != null)
		{
			JSONObject mergeFields = new JSONObject();
			mergeFields.put("FNAME", firstName);
			mergeFields.put("LNAME", lastName);
			postJson.put("merge_fields", mergeFields);
		}
		// No address goes into the URL, so the request targets the member collection.
		sendToMembersEndpoint(listId, null, NetworkRequest.METHOD_POST, postJson);
	}


	/**
	 * Unsubscribe user
	 *
	 * @param listId
	 * @param emailAddress
	 * @throws Exception
	 */
	public void unsubscribe(String listId, String emailAddress) throws Exception
	{
		JSONObject postJson = new JSONObject();
		postJson.put("email_address", emailAddress);
		postJson.put("status", "unsubscribed");
		// Unlike subscribe, this targets the member URL built from the address.
		sendToMembersEndpoint(listId, emailAddress, NetworkRequest.METHOD_PATCH, postJson);
	}


	/**
	 * Delete user from list
	 *
	 * @param listId
	 * @param emailAddress
	 * @throws Exception
	 */
	public void delete(String listId, String emailAddress) throws Exception
	{
		// No body is sent.
		NetworkRequest request = createMembersEndpointRequest(listId, emailAddress, NetworkRequest.METHOD_DELETE, null);
		try
		{
			sendRequest(request);
		}
		catch (Exception e)
		{
			//Ignored when the member is not found
			if (e instanceof FileNotFoundException)
			{
				//do nothing
			}
			else
			{
				// Any other failure reaches the caller.
				throw e;
			}
		}
	}


	/**
	 * Callbacks to cut the dependencies to MailChimp in client code
	 */
	public interface SubscriptionStatusCallbacks
	{
		void onSubscriptionStatusReceived(MailChimpSubscriptionStatusItem item);

		void onSubscriptionNotFoundReceived(String emailAddress);

		void onSubscriptionStatusError(NetworkException e);
	}


	/**
	 * Checks for the user subscription status
	 *
	 * @param listId
	 * @param emailAddress
	 * @param callbacks
	 */
	public void fetchSubscriptionStatus(String listId, String emailAddress, final SubscriptionStatusCallbacks callbacks)
	{
		NetworkRequest request = createMembersEndpointRequest(listId, emailAddress, NetworkRequest.METHOD_GET, null);
		request.setCallbacks(new NetworkCallbacks()
		{
			@Override
			public void onSuccess(String response) throws Exception
			{
				JSONObject jsonObject = new JSONObject(response);
				MailChimpSubscriptionStatusBuilder builder = new MailChimpSubscriptionStatusBuilder();
				MailChimpSubscriptionStatusItem item = builder.buildItem(jsonObject);
				callbacks.onSubscriptionStatusReceived(item);
			}


			@Override
			public void onError(NetworkException e) throws Exception
			{
				callbacks.onSubscriptionStatusError(e);
			}
		});
		try
		{
			sendRequest(request);
		}
		catch (Exception e)
		{
			// A FileNotFoundException means no member with this address exists.
			if (e instanceof FileNotFoundException)
			{
				callbacks.onSubscriptionNotFoundReceived(emailAddress);
			}
			else
			{
				// Other failures are wrapped with the request URL so the callback always receives
				// a NetworkException.
				NetworkException networkException = new NetworkException(e, request.getRequestUrl());
				callbacks.onSubscriptionStatusError(networkException);
			}
		}
	}


	/**
	 * Sub operation, sending request to the members endpoint
	 *
	 * @param listId
	 * @param emailAddress
	 * @param requestMethod
	 * @param postJson
	 */
	protected void sendToMembersEndpoint(String listId, String emailAddress, int requestMethod, JSONObject postJson)
	{
		NetworkRequest request = createMembersEndpointRequest(listId, emailAddress, requestMethod, postJson);
		sendRequest(request);
	}


	/**
	 * Prepares a request to send to the members endpoint
	 *
	 * @param listId
	 * @param emailAddress
	 * @param requestMethod
	 * @param postJson
	 * @return
	 */
	protected NetworkRequest createMembersEndpointRequest(String listId, String emailAddress, int requestMethod, JSONObject postJson)
	{
		String url = MEMBERS_ENDPOINT
				.replace("%server%", getServer())
				.replace("%listId%", listId);
		String emailHash = "";
		if (emailAddress != null)
		{
			// The member is addressed by the hash from Md5Coder of the lower-cased address rather
			// than by the plain address.
			emailHash = Md5Coder.encodeString(emailAddress.toLowerCase(Locale.ROOT));
		}
		url = url.replace("%hash%", emailHash);
		NetworkRequest request = new NetworkRequest(url);
		// The API key is sent as the credential for the fixed user name "user".
		request.setAuthorization("user", apiKey);
		request.setMethod(requestMethod);
		if (postJson != null)
		{
			request.setPostBody(postJson.toString());
		}
		return request;
	}


	/**
	 * Sending the request
	 *
	 * @param request
	 */
	protected void sendRequest(NetworkRequest request)
	{
		// A new client is created for every request.
		NetworkClient client = new NetworkClient(context);
		client.send(request);
	}


	/**
	 * Get the server from the api key
	 *
	 * @return
	 */
	public String getServer()
	{
		// The server is the part after the last dash, e.g. "xxxx-us6" gives "us6"; a key without a
		// dash is returned whole.
		String[] split = apiKey.split("-");
		return split[split.length - 1];
	}
}
