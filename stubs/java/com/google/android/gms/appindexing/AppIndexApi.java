// Stand-in for Google App Indexing (com.google.android.gms:play-services-appindexing, discontinued
// and not served by Maven Central): only the members this program calls.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public interface AppIndexApi {

    void start(GoogleApiClient client, Action action);

    void end(GoogleApiClient client, Action action);
}
