package com.galdato.serenity4.app.log.store;

/**
 * Posted by LogStore after its list was saved; LogListFragment refreshes on it.
 */
public class LogChangedEvent
{
}
