/*
 * Lets a fragment supply the name that Tracker.trackFragment reports.
 */
package net.dorsavik.main.tracking;

public interface TrackableScreen {

    String getScreenName();
}
