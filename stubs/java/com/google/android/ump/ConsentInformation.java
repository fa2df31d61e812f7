// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform,
// not served by Maven Central): only the members this program calls.
package com.google.android.ump;

import android.app.Activity;

/**
 * Stand-in: the consent status is always known and allows requesting ads.
 */
public interface ConsentInformation {

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    boolean canRequestAds();

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure);
}
