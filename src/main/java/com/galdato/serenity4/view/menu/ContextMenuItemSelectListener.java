/*
 * Called with the ContextMenuItem whose row the user chose.
 */
package com.galdato.serenity4.view.menu;

public interface ContextMenuItemSelectListener {

    void onContextItemSelected(ContextMenuItem contextMenuItem);
}
