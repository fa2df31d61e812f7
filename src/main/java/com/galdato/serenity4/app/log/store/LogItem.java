package com.galdato.serenity4.app.log.store;

import com.galdato.serenity4.converter.TimeConverter;

/**
 * One log entry as LogStore keeps it in Cache. The time is the raw text of TimeConverter, which
 * TimeParser reads back.
 */
public class LogItem
{

    int priority;
    String tag;
    String message;
    String time;

    /**
     * Stamps the entry with the current time.
     */
    public static LogItem create(int priority, String tag, String message)
    {
        LogItem logItem = new LogItem();
        logItem.priority = priority;
        logItem.tag = tag;
        logItem.message = message;
        logItem.time = TimeConverter.get().now();
        return logItem;
    }

    public String getMessage()
    {
        return message;
    }

    public int getPriority()
    {
        return priority;
    }

    public String getTag()
    {
        return tag;
    }

    public String getTime()
    {
        return time;
    }
}
