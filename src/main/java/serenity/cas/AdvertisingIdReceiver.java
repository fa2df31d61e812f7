package serenity.cas;

/**
 * To be implemented by clients, requesting the advertisingId.
 *
 */
public interface AdvertisingIdReceiver {

    /**
     * The success callback carries the id. The failure callback carries no reason.
     */
    void onAdvertisingIdReceived(String advertisingId);
    void onAdvertisingIdFailed();

}
