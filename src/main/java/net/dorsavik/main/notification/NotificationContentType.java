/*
 * String values compared with a push payload's contentType to choose the notification kind.
 */
package net.dorsavik.main.notification;

public class NotificationContentType {
    public static final String DEAL = "deal3";
    public static final String RATING_REQUEST = "ratingRequest";
}
