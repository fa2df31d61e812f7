/*
 * Declares an empty abstract type with no fields or methods.
 */
package com.galdato.serenity4.notification;

public abstract class UnusedBaseMarkerD {
}
