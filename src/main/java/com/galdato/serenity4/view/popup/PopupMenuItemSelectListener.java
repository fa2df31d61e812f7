/*
 * Called with the PopupMenuItem whose row the user chose.
 */
package com.galdato.serenity4.view.popup;

public interface PopupMenuItemSelectListener {

    void onPopupItemSelected(PopupMenuItem popupMenuItem);
}
