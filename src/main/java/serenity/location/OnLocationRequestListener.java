package serenity.location;

/**
 * Requests the appropriate location callbacks.
 *
 */
public interface OnLocationRequestListener
{
	/**
	 * Called when a location is requested
	 */
	void onLocationRequest();
}
