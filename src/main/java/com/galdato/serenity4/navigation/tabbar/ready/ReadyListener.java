package com.galdato.serenity4.navigation.tabbar.ready;

/**
 * Run once the awaited tab's container has its view.
 */
public interface ReadyListener {

    void onTabReady();
}
