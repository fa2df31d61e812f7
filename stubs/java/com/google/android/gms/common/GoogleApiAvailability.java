// Stand-in for GoogleApiAvailability of Google Play services (com.google.android.gms:play-services-base):
// only the members this program calls. It replaces the served class of that name. This machine has
// no Play services; the one service of theirs the program asks for, the push token, is answered by
// the FirebaseMessaging stand-in, so they are reported available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {

    static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    @Override
    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
