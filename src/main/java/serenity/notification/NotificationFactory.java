/*
 * Builds and posts Android notifications from a title, HTML text, an icon and a click intent, with
 * optional big-picture styling from a drawable or an image URL. Click intents carry a trigger flag
 * and an action id as extras. Activity intents also clear the activities above their target.
 * Notification ids and pending-intent request codes come from counters in a preference cache; each
 * call reads the counter, increments it and writes it back. Image loads run synchronously and
 * swallow failures, which leaves a null bitmap.
 */
package serenity.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import android.text.Html;
import android.text.Spanned;

import com.squareup.picasso.Picasso;

import serenity.R;
import serenity.data.cache.SharedPreferenceCache;

public class NotificationFactory
{
    public static final String TRIGGER_KEY = "triggeredByNotification";
    public static final String ACTION_KEY = "actionId";

    Context context;

    public NotificationFactory(Context context)
    {
        this.context = context.getApplicationContext();
    }

    public void buildAndNotify(NotificationCompat.Builder builder)
    {
        // With no explicit id, each post takes a fresh counter value, so successive posts appear
        // as separate notifications unless the counter was reset.
        buildAndNotify(builder, createNotificationId());
    }

    public void buildAndNotify(NotificationCompat.Builder builder, int notificationId)
    {
        notify(builder.build(), notificationId);
    }

    public void notify(Notification notification, int notificationId)
    {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notificationId, notification);
    }

    public void cancelNotification(int notificationId)
    {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.cancel(notificationId);
    }

    public NotificationCompat.Builder createBuilder(NotificationItem notificationItem)
    {
        return createBuilder
        (
            notificationItem.getTitle(),
            notificationItem.getText(),
            notificationItem.getIconId(),
            notificationItem.getPendingClickIntent()
        );
    }

    public NotificationCompat.Builder createBuilder(String title, String text, int icon, PendingIntent pendingIntent)
    {
        // Title and text are parsed as HTML, so tags show as styling and entities such as &amp;
        // are decoded.
        Spanned htmlTitle = Html.fromHtml(title);
        Spanned htmlText = Html.fromHtml(text);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(icon);
        builder.setContentTitle(htmlTitle);
        builder.setContentText(htmlText);
        // Concatenating the spans turns them into plain strings, so the ticker keeps the wording
        // but loses the HTML styling.
        builder.setTicker(htmlTitle + ": " + htmlText);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setColor(context.getResources().getColor(R.color.material_primary_dark));

        return builder;
    }

    public Intent createIntentForActivity(Class<?> className, int actionId)
    {
        return createIntent(className, actionId, true);
    }

    public Intent createIntentForBroadcast(Class<?> className, int actionId)
    {
        return createIntent(className, actionId, false);
    }

    public Intent createIntent(Class<?> className, int actionId, boolean clearTask)
    {
        Intent intent = new Intent(context, className);
        setIntentAction(intent, actionId, clearTask);
        return intent;
    }

    public Intent setIntentAction(Intent intent, int actionId)
    {
        return setIntentAction(intent, actionId, true);
    }

    public Intent setIntentAction(Intent intent, int actionId, boolean clearTask)
    {
        if (clearTask)
        {
            // setFlags replaces any flags already on the intent. CLEAR_TOP finishes the activities
            // above an existing instance of the target.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isTaskRoot", true);
        }
        else
        {
            // Unique action keeps broadcast intents distinct
            intent.setAction(Long.toString(System.currentTimeMillis()));
        }

        // Both extras are set on either path, so the target can tell a notification launch by
        // TRIGGER_KEY and read the action from ACTION_KEY.
        intent.putExtra(TRIGGER_KEY, true);
        intent.putExtra(ACTION_KEY, actionId);
        return intent;
    }

    public PendingIntent createPendingActivityIntent(Class<?> className, int actionId)
    {
        Intent intent = createIntentForActivity(className, actionId);
        return createPendingActivityIntent(intent);
    }

    public PendingIntent createPendingActivityIntent(Intent intent)
    {
        // A fresh request code keeps this pending intent from matching an earlier one, so
        // FLAG_UPDATE_CURRENT does not overwrite the extras of intents already attached to other
        // notifications.
        return PendingIntent.getActivity(context, createRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public PendingIntent createPendingBroadcastIntent(Class<?> className, int actionId)
    {
        Intent intent = createIntentForBroadcast(className, actionId);
        return createPendingBroadcastIntent(intent);
    }

    public PendingIntent createPendingBroadcastIntent(Intent intent)
    {
        return PendingIntent.getBroadcast(context, createRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void setBigPicture(NotificationCompat.Builder builder, int drawable, String summaryText)
    {
        try
        {
            // Any exception is printed, and the builder is left unchanged because setStyle is the
            // last step.
            setBigPicture(builder, BitmapFactory.decodeResource(context.getResources(), drawable), summaryText);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void setBigPicture(NotificationCompat.Builder builder, String bigPictureUrl, String summaryText)
    {
        // A placeholder of 0 means no fallback, so a failed download puts a null bitmap into the
        // style.
        setBigPicture(builder, bigPictureUrl, 0, summaryText);
    }

    public void setBigPicture(NotificationCompat.Builder builder, String bigPictureUrl, int placeholderResourceId, String summaryText)
    {
        Bitmap bigPicture = fetchImage(bigPictureUrl, placeholderResourceId);
        setBigPicture(builder, bigPicture, summaryText);
    }

    public void setBigPicture(NotificationCompat.Builder builder, Bitmap bigPicture, String summaryText)
    {
        Spanned htmlSummaryText = Html.fromHtml(summaryText);

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        // The bitmap can be null when fetching failed; the style is set anyway.
        bigPictureStyle.bigPicture(bigPicture);
        bigPictureStyle.setSummaryText(htmlSummaryText);

        builder.setStyle(bigPictureStyle);
    }

    public Bitmap fetchImage(String imageUrl)
    {
        Bitmap bitmap = null;
        try
        {
            // Picasso's get() loads on the calling thread; any exception is printed and null is
            // returned.
            bitmap = Picasso.get().load(imageUrl).get();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

        return bitmap;
    }

    public Bitmap fetchImage(int resourceId)
    {
        Bitmap bitmap = null;
        try
        {
            bitmap = Picasso.get().load(resourceId).get();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

        return bitmap;
    }

    public Bitmap fetchImage(String imageUrl, int placeholderId)
    {
        Bitmap bitmap = null;

        try
        {
            bitmap = Picasso.get().load(imageUrl).get();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();

            // Only positive resource ids are tried. With placeholderId 0 a failed URL load returns
            // null; with a drawable id the drawable is loaded through Picasso instead, and that
            // load also returns null if it fails.
            if (placeholderId > 0)
            {
                bitmap = fetchImage(placeholderId);
            }
        }

        return bitmap;
    }

    /**
     * Resets the stored id counter once maxNotificationId is reached.
     */
    public int createNotificationId(int maxNotificationId)
    {
        int notificationId = createNotificationId();

        // The check runs after the increment, so max itself is still handed out. With max 10 and a
        // stored 9, this returns 10 and stores 0, and the next call returns 1. A counter already
        // past max is not reset by this check.
        if (notificationId == maxNotificationId)
        {
            resetNotificationIds();
        }

        return notificationId;
    }

    public int createNotificationId()
    {
        SharedPreferenceCache cache = new SharedPreferenceCache(context);
        int notificationId = cache.getInt("notificationId");
        // The counter is built here without a scope, unlike GcmManager's cache. For example, a
        // stored 4 makes this return 5 and store 5.
        notificationId++;

        cache.putInt("notificationId", notificationId);

        return notificationId;
    }

    public void resetNotificationIds()
    {
        resetNotificationIds(0);
    }

    public void resetNotificationIds(int minNotificationId)
    {
        // Stores the given value, so the next createNotificationId returns minNotificationId + 1.
        new SharedPreferenceCache(context).putInt("notificationId", minNotificationId);
    }

    /**
     * Returns a new, incremented request code so pending intents stay distinct.
     */
    public int createRequestCode()
    {
        SharedPreferenceCache cache = new SharedPreferenceCache(context);
        // Works like createNotificationId but on its own key, so request codes and notification
        // ids advance independently.
        int requestCode = cache.getInt("notificationRequestCode");
        requestCode++;

        cache.putInt("notificationRequestCode", requestCode);

        return requestCode;
    }

}
