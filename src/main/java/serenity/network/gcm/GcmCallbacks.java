package serenity.network.gcm;

/**
 * The host's part of the GCM registration: it submits a new registration id to its server and
 * hears when Play services are missing.
 */
public interface GcmCallbacks
{
    void onPlayServicesError(int resultCode);

    void submitRegistrationId(GcmManager gcmManager, String registrationId);
}
