/*
 * Reads the app's version name through the base library's version manager, which is fetched anew
 * for the stored context on each call.
 */
package serenity.app;

import android.content.Context;

import com.galdato.serenity4.app.version.AppVersionManager;

public class VersionUtility {

    Context context;

    public VersionUtility(Context context) {
        this.context = context;
    }

    public String getVersionName() {
        return AppVersionManager.getInstance(context).getVersionName();
    }
}
