/*
 * Adapts the base library's app manager to this package's name. getInstance builds a new instance
 * on every call, and startPlayStore forwards to openPlayStore.
 */
package serenity.app;

import android.content.Context;

/**
 * The older name of the base library's AppManager.
 */
public class AppManager extends com.galdato.serenity4.app.AppManager {

    public AppManager(Context context) {
        super(context);
    }

    public static AppManager getInstance(Context context) {
        return new AppManager(context);
    }

    public void startPlayStore(String packageName) {
        openPlayStore(packageName);
    }
}
