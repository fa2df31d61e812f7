/*
 * Starts the given activity class with an explicit intent sent from the calling activity.
 */
package serenity.navigation;

import android.app.Activity;
import android.content.Intent;

public class Navigator {

    public void navigateTo(Activity activity, Class<?> activityClass) {
        activity.startActivity(new Intent(activity, activityClass));
    }
}
