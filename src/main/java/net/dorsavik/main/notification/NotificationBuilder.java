/*
 * Turns a push payload, given as a string map, into a library Notification for one of two content
 * types. buildNotification dispatches on the payload's contentType. The deal branch builds a Deal
 * from the same map, passes it in a bundle to MainActivity's click intent and posts on the deals
 * channel. The rating branch uses the feedback channel. Both channels come from the
 * NotificationChannelBuilder created along with this builder.
 */
package net.dorsavik.main.notification;

import android.content.Context;
import android.os.Bundle;

import com.galdato.serenity4.notification.Notification;

import java.util.Map;

import net.dorsavik.main.R;
import net.dorsavik.main.app.MainActivity;
import net.dorsavik.main.deal.Deal;
import net.dorsavik.main.deal.DealBuilder;

import org.parceler.Parcels;

public class NotificationBuilder extends com.galdato.serenity4.notification.NotificationBuilder {

    /**
     * Each value serves as notification id and, for the rating request, as pending intent request
     * code. Deals share their id and differ by tag, so each deal's request code is its id's hash.
     */
    public static final int RATING_REQUEST_NOTIFICATION = 200;
    public static final int DEAL_NOTIFICATION = 100;

    /**
     * Stored as the application context, which outlives any activity passed in.
     */
    Context context;
    NotificationChannelBuilder channelBuilder;

    public static NotificationBuilder with(Context context) {
        return new NotificationBuilder(context);
    }

    public NotificationBuilder(Context context) {
        this.context = context.getApplicationContext();
        channelBuilder = NotificationChannelBuilder.with(context);
    }

    public Notification buildNotification(Map<String, String> data) {
        // Switching on a String throws NullPointerException when the payload has no contentType.
        // An unknown type falls through to return null, so callers must handle null.
        switch (data.get("contentType")) {
            case NotificationContentType.RATING_REQUEST:
                return buildRatingRequestNotification(data);
            case NotificationContentType.DEAL:
                return buildDealNotification(data);
        }
        return null;
    }

    protected Notification buildDealNotification(Map<String, String> data) {
        // The same payload map feeds DealBuilder. The deal must come back with an id, since that
        // id is the tag and its hashCode is called for the request code.
        Deal deal = DealBuilder.get().build(data);

        Bundle bundle = new Bundle();
        // Parcels.wrap makes the deal Parcelable, so MainActivity can read it back under the key
        // deal.
        bundle.putParcelable("deal", Parcels.wrap(deal));

        Notification notification = new Notification(DEAL_NOTIFICATION, channelBuilder.getDealsChannel(), R.drawable.notify_deal);
        notification.setTag(deal.getId());
        notification.setTitle(data.get("title"));
        notification.setText(data.get("text"));
        notification.setBigPicture(deal.getImageUrl(context), R.drawable.deal_placeholder);
        notification.setPendingClickIntent(createPendingIntent(context, MainActivity.class, DEAL_NOTIFICATION, bundle, deal.getId().hashCode()));
        notification.setContentType(data.get("contentType"));
        notification.setSentTime(data.get("sentTime"));
        return notification;
    }

    protected Notification buildRatingRequestNotification(Map<String, String> data) {
        Notification notification = new Notification(RATING_REQUEST_NOTIFICATION, channelBuilder.getFeedbackChannel(), R.drawable.notify_rating_request);
        notification.setTitle(data.get("title"));
        notification.setText(data.get("text"));
        // Unlike the deal branch, this takes the picture URL straight from the payload's image
        // field.
        notification.setBigPicture(data.get("image"), R.drawable.deal_placeholder);
        notification.setPendingClickIntent(createPendingIntent(context, MainActivity.class, RATING_REQUEST_NOTIFICATION));
        notification.setContentType(data.get("contentType"));
        notification.setSentTime(data.get("sentTime"));
        return notification;
    }
}
