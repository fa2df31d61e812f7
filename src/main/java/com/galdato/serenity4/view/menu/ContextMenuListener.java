package com.galdato.serenity4.view.menu;

/**
 * Told by ContextMenuHelper when its menu opens and closes.
 */
public interface ContextMenuListener {

    void onContextMenuClosed();

    void onContextMenuOpened();
}
