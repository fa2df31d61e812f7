/*
 * Turns the notification that launched MainActivity into an in-app action. navigate checks the
 * activity's intent. A deal notification opens that deal and a rating request shows the rating
 * dialog; in both cases this happens only once the tab bar reports its tab ready. Other
 * notification ids trigger nothing.
 */
package net.dorsavik.main.navigation;

import android.content.Intent;
import android.os.Bundle;

import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.notification.Notifier;

import net.dorsavik.main.app.AppRatingManager;
import net.dorsavik.main.app.MainActivity;
import net.dorsavik.main.deal.Deal;
import net.dorsavik.main.deal.DealSelectEvent;
import net.dorsavik.main.notification.NotificationBuilder;

import org.parceler.Parcels;

public class DeepLinker {

    // -------------------------------------------------------------------------------------------
    // Public Methods
    public static DeepLinker get() {
        return new DeepLinker();
    }

    public void navigate(MainActivity activity) {
        fromNotification(activity);
    }

    // -------------------------------------------------------------------------------------------
    // Protected Methods
    protected void fromNotification(MainActivity activity) {
        Intent intent = activity.getIntent();
        Notifier notifier = new Notifier(activity);

        if (notifier.isNotificationIntent(intent)) {
            notifier.getNotificationData(intent);

            Bundle args = notifier.getNotificationArguments(intent);
            int notificationId = notifier.getNotificationId(intent);

            switch (notificationId) {
                // Deal notification
                case NotificationBuilder.DEAL_NOTIFICATION:
                    // args is captured now, so the deal is read from the bundle only when the tab
                    // is ready.
                    activity.getTabBar().whenTabReady(() -> openDeal(activity, args));
                    break;
                // App rating notification
                case NotificationBuilder.RATING_REQUEST_NOTIFICATION:
                    activity.getTabBar().whenTabReady(
                            () -> AppRatingManager.get().showRatingDialog(activity));
                    break;
            }

            // The id is removed as soon as the action is queued, not after it runs, and also for
            // ids the switch did not handle.
            notifier.removeNotificationId(intent);
        }
    }

    protected void openDeal(MainActivity activity, Bundle bundle) {
        Deal deal = Parcels.unwrap(bundle.getParcelable("deal"));

        // The select event is posted before the detail fragment replaces the current one.
        EventSystem.getMainBus().post(DealSelectEvent.with(deal));

        Navigator navigator = new Navigator();
        navigator.openDeal(navigator.getFragmentManager(activity), deal);
    }

}
