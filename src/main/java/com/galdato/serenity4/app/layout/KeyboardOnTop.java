package com.galdato.serenity4.app.layout;

/**
 * Marker interface with no members. While a fragment that implements it is shown, LayoutAdapter
 * lets the keyboard lie over the layout instead of resizing it.
 */
public interface KeyboardOnTop {
}
