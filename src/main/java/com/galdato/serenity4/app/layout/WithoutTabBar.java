/*
 * Marker interface with no members; implementing it adds no methods.
 */
package com.galdato.serenity4.app.layout;

public interface WithoutTabBar {
}
