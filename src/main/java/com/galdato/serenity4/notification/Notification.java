/*
 * Holds the content, look and click behaviour of one notification, plus the channel that sets its
 * sound, lights, vibration and priority, and turns all of it into a platform notification. The
 * conversion runs as a chain of callbacks. The large icon is fetched first, then the big picture
 * if one is set, and only then is a NotificationCompat builder filled and the built result handed
 * to the listener. Images load on worker threads, so the listener runs on a background thread
 * whenever an image is set, and on the caller's own thread when none is. Fields are
 * package-private, so other classes in this package can read or write them directly.
 */
package com.galdato.serenity4.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.galdato.serenity4.R;
import com.galdato.serenity4.converter.TimeConverter;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class Notification {

    /**
     * Receives the finished platform notification at the end of the image-loading chain, possibly
     * on a worker thread.
     */
    public interface NativeNotificationListener {
        void onNativeNotificationReady(android.app.Notification nativeNotification);
    }

    /**
     * Passed to the notification manager together with the tag, so a later post with the same tag
     * and id replaces the one already shown.
     */
    int id;

    /**
     * Supplies the channel id, priority, sound, lights, vibration and lock-screen visibility when
     * building, so it must be non-null before createNativeNotification runs.
     */
    NotificationChannel channel;

    String title;
    String text;
    String tag;
    boolean cancelOnClick;
    int icon;
    PendingIntent pendingClickIntent;
    List<NotificationButton> buttonList = new ArrayList<>();
    /**
     * Set to the current time at construction, so hasTime stays true unless setSentTime(null) is
     * called.
     */
    String sentTime;
    /**
     * When both a URL and a resource id are set, the URL is loaded and the resource is passed
     * along with it; a resource of 0 means none.
     */
    String largeIconUrl;
    int largeIconResource;
    boolean hasCircularLargeIcon;
    String bigPictureUrl;
    int bigPictureResource;
    /**
     * A value of 0 means unset and makes the builder fall back to the primary colour resource.
     */
    int color;
    String contentType;

    public Notification(int id, NotificationChannel channel, int icon) {
        this.id = id;
        this.channel = channel;
        this.icon = icon;
        sentTime = TimeConverter.get().now();
    }

    public void addButton(NotificationButton button) {
        buttonList.add(button);
    }

    /**
     * Picks the source in order: the URL with its resource, then the resource alone. With neither,
     * it reports null at once on the calling thread so the chain still continues.
     */
    protected void createBigPicture(NotificationImageBuilder.BitmapListener listener) {
        if (bigPictureUrl != null) {
            NotificationImageBuilder.get().createBigPicture(bigPictureUrl, bigPictureResource, listener);
        } else if (bigPictureResource != 0) {
            NotificationImageBuilder.get().createBigPicture(bigPictureResource, listener);
        } else {
            listener.onBitmapReady(null);
        }
    }

    /**
     * Same source order as the big picture, also passing the circular flag so the image builder
     * can crop it.
     */
    protected void createLargeIcon(NotificationImageBuilder.BitmapListener listener) {
        if (largeIconUrl != null) {
            NotificationImageBuilder.get().createLargeIcon(largeIconUrl, largeIconResource, hasCircularLargeIcon, listener);
        } else if (largeIconResource != 0) {
            NotificationImageBuilder.get().createLargeIcon(largeIconResource, hasCircularLargeIcon, listener);
        } else {
            listener.onBitmapReady(null);
        }
    }

    /**
     * Starts the chain: large icon first, then the overload that adds the big picture, then the
     * builder overload. The listener fires once per call.
     */
    public void createNativeNotification(Context context, NativeNotificationListener listener) {
        createLargeIcon(bitmap -> createNativeNotification(context, bitmap,
                listener)
        );
    }

    public boolean doesCancelOnClick() {
        return cancelOnClick;
    }

    public int getBigPictureResource() {
        return bigPictureResource;
    }

    public String getBigPictureUrl() {
        return bigPictureUrl;
    }

    public List<NotificationButton> getButtonList() {
        return buttonList;
    }

    public NotificationChannel getChannel() {
        return channel;
    }

    public int getColor() {
        return color;
    }

    public String getContentType() {
        return contentType;
    }

    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getLargeIconResource() {
        return largeIconResource;
    }

    public String getLargeIconUrl() {
        return largeIconUrl;
    }

    public PendingIntent getPendingClickIntent() {
        return pendingClickIntent;
    }

    public String getSentTime() {
        return sentTime;
    }

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True as soon as either source is set, even if loading later yields a null bitmap.
     */
    public boolean hasBigPicture() {
        return bigPictureUrl != null || bigPictureResource != 0;
    }

    public boolean hasLargeIcon() {
        return largeIconUrl != null || largeIconResource != 0;
    }

    public boolean hasPendingClickIntent() {
        return pendingClickIntent != null;
    }

    public boolean hasText() {
        return text != null;
    }

    public boolean hasTime() {
        return sentTime != null;
    }

    public boolean hasTitle() {
        return title != null;
    }

    /**
     * Combines the displayed content and image settings. The channel, tag, buttons, click intent
     * and cancel flag are left out, so notifications that differ only in those hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, title, text, sentTime, largeIconUrl, largeIconResource, hasCircularLargeIcon,
                bigPictureUrl, bigPictureResource, icon, color, contentType);
    }

    /**
     * Sets only the resource, so a URL set earlier is still loaded first.
     */
    public void setBigPicture(int resource) {
        bigPictureResource = resource;
    }

    public void setButtonList(List<NotificationButton> buttonList) {
        this.buttonList = buttonList;
    }

    public void setCancelOnClick(boolean cancelOnClick) {
        this.cancelOnClick = cancelOnClick;
    }

    public void setChannel(NotificationChannel channel) {
        this.channel = channel;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLargeIcon(int resource, boolean isCircular) {
        largeIconResource = resource;
        hasCircularLargeIcon = isCircular;
    }

    public void setPendingClickIntent(PendingIntent pendingClickIntent) {
        this.pendingClickIntent = pendingClickIntent;
    }

    public void setSentTime(String sentTime) {
        this.sentTime = sentTime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Middle step of the chain; it starts a big-picture load only when a source is configured, so
     * plain notifications go straight to the builder.
     */
    protected void createNativeNotification(Context context, Bitmap largeIcon,
                                            NativeNotificationListener listener) {
        if (hasBigPicture()) {
            createBigPicture(bitmap -> createNativeNotification(context, largeIcon, bitmap,
                    listener)
            );
        } else {
            createNativeNotification(context, largeIcon, null, listener);
        }
    }

    /**
     * A null or empty url leaves any earlier URL in place, while the resource is always
     * overwritten.
     */
    public void setBigPicture(String url, int resource) {
        if (url != null && !url.isEmpty()) {
            bigPictureUrl = url;
        }
        bigPictureResource = resource;
    }

    /**
     * As with the big picture, an empty or null url keeps the earlier URL, while the resource and
     * circular flag are always replaced.
     */
    public void setLargeIcon(String url, int resource, boolean isCircular) {
        if (url != null && !url.isEmpty()) {
            largeIconUrl = url;
        }
        largeIconResource = resource;
        hasCircularLargeIcon = isCircular;
    }

    /**
     * Final step. The largeIcon and bigPicture arguments may be null when no source is set or
     * loading failed; the builder receives them as they are.
     */
    protected void createNativeNotification(Context context, Bitmap largeIcon, Bitmap bigPicture,
                                            NativeNotificationListener listener) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel.getId());
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setSmallIcon(icon);
        builder.setLargeIcon(largeIcon);
        // Example: a color of 0 gives the primary colour resource, while 0xFFFF0000 is used as
        // given.
        builder.setColor(color == 0 ? ContextCompat.getColor(context, R.color.primary) : color);
        builder.setPriority(channel.getCompatPriority());
        builder.setSound(channel.getSound());
        if (channel.isLightsEnabled()) {
            // Lights use the channel's colour, or the primary colour when that colour is 0, and
            // blink 1000 ms on, 3000 ms off.
            int lightColor = channel.getLightColor() != 0 ? channel.getLightColor() : ContextCompat.getColor
                    (context, R.color.primary);
            builder.setLights(lightColor, 1000, 3000);
        }
        if (channel.isVibrationEnabled()) {
            builder.setVibrate(channel.getVibrationPattern());
        }
        builder.setVisibility(channel.getLockScreenVisibility());
        // The big-picture style wins over the big-text style, and the text becomes the summary
        // under the picture; without a picture, a set text is shown in full under the title when
        // expanded.
        if (hasBigPicture()) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigPicture)
                    .setSummaryText(text));
        } else if (hasText()) {
            builder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(text));
        }
        builder.setContentIntent(pendingClickIntent);
        builder.setAutoCancel(cancelOnClick);
        // Each button becomes one action, in list order.
        for (NotificationButton button : buttonList) {
            builder.addAction(button.getIcon(), button.getLabel(), button.getPendingIntent());
        }
        listener.onNativeNotificationReady(builder.build());
    }

}
