package com.galdato.serenity4.view.popup;

/**
 * Told by Popup when the menu has appeared, when closing starts and when the popup is gone.
 */
public interface PopupListener {

    void onPopupClosed();

    void onPopupDismiss();

    void onPopupOpened();
}
