package com.galdato.serenity4.messaging;

/**
 * Posted on the any-thread bus when the push token has changed.
 */
public class TokenChangedEvent {
}
