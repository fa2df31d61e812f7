// Stand-in for Google App Indexing (com.google.android.gms:play-services-appindexing, discontinued
// and not served by Maven Central): only the members this program calls.
package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * Stand-in: a user action on a page of the app, with its web and app address.
 */
public final class Action {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    final String type;
    final String title;
    final Uri webUrl;
    final Uri appUri;

    Action(String type, String title, Uri webUrl, Uri appUri) {
        this.type = type;
        this.title = title;
        this.webUrl = webUrl;
        this.appUri = appUri;
    }

    public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
        return new Action(type, title, webUrl, appUri);
    }
}
