package com.galdato.serenity4.navigation.tabbar.ready;

import com.galdato.serenity4.navigation.tabbar.TabBar;

/**
 * A queued ReadyListener with the tab position it waits for; a negative position waits for
 * whichever tab is active.
 */
public class ReadyWrapper {

    int position;
    ReadyListener readyListener;

    public ReadyWrapper(int position, ReadyListener readyListener) {
        this.position = position;
        this.readyListener = readyListener;
    }

    /**
     * Runs the listener if the tab at readyPosition is the awaited one. Returns true when it ran,
     * so the tab bar can discard this wrapper.
     */
    public boolean onTabReady(TabBar tabBar, int readyPosition) {
        int awaitedPosition = position < 0 ? tabBar.getActivePosition() : position;
        if (awaitedPosition == readyPosition) {
            readyListener.onTabReady();
            return true;
        }
        return false;
    }
}
