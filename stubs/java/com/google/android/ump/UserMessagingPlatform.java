// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform,
// not served by Maven Central): only the members this program calls.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in: the consent update succeeds at once, no consent form is required, and ads may be
 * requested.
 */
public class UserMessagingPlatform {

    static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation() {
        @Override
        public boolean canRequestAds() {
            return true;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            onSuccess.onConsentInfoUpdateSuccess();
        }
    };

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    /**
     * No form is required, so the listener is told at once that it was dismissed without error.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
