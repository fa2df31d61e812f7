/*
 * Keeps an in-memory list of log entries, oldest first and capped at a limit, and saves the list
 * and the limit through Cache under fixed keys. The static v, d, i, w and e methods write to the
 * app's Log and then append to the one shared instance, which is created lazily and loads its
 * limit and list when constructed. Every change to the list goes through saveList, which posts a
 * LogChangedEvent for listeners.
 */
package com.galdato.serenity4.app.log.store;

import com.galdato.serenity4.app.log.Log;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.event.EventSystem;

import java.util.ArrayList;
import java.util.List;

public class LogStore
{
    public static final int     DEFAULT_LIMIT   = 1000;

    static LogStore     instance;

    int                 limit;
    List<LogItem>       logItemList;

    protected LogStore()
    {
        loadLimit();
        loadList();
    }

    public static LogStore d(String tag, String message)
    {
        Log.d(tag, message);

        return LogStore.getInstance().add(android.util.Log.DEBUG, tag, message);
    }

    public static LogStore e(String tag, String message)
    {
        Log.e(tag, message);

        return LogStore.getInstance().add(android.util.Log.ERROR, tag, message);
    }

    public static LogStore getInstance()
    {
        if ( instance == null )
        {
            instance = new LogStore();
        }

        return instance;
    }

    public static LogStore i(String tag, String message)
    {
        Log.i(tag, message);
        return LogStore.getInstance().add(android.util.Log.INFO, tag, message);
    }

    public static LogStore v(String tag, String message)
    {
        Log.v(tag, message);
        return LogStore.getInstance().add(android.util.Log.VERBOSE, tag, message);
    }

    public static LogStore w(String tag, String message)
    {
        Log.w(tag, message);
        return LogStore.getInstance().add(android.util.Log.WARN, tag, message);
    }

    protected LogStore add(int priority, String tag, String message)
    {
        logItemList.add(LogItem.create(priority, tag, message));
        // Trims before saving so the saved list never exceeds the limit; at limit 1000 with 1000
        // entries, the new entry makes 1001 and the oldest is dropped.
        trimList();

        saveList();

        return this;
    }

    public LogStore clear()
    {
        logItemList.clear();
        saveList();

        return this;
    }

    public int getLimit()
    {
        return limit;
    }

    public List<LogItem> getLogItemList()
    {
        return logItemList;
    }

    protected void loadLimit()
    {
        limit = Cache.get("LogStore.limit", DEFAULT_LIMIT);
    }

    protected void loadList()
    {
        logItemList = Cache.get("LogStore.logItemList", new ArrayList());
    }

    protected void saveLimit()
    {
        Cache.put("LogStore.limit", limit);
    }

    protected void saveList()
    {
        try
        {
            Cache.put("LogStore.logItemList", logItemList);

            // The event is posted only after a successful put; if put throws, the error is logged
            // and listeners are not told.
            EventSystem.getAnyBus().post(new LogChangedEvent());
        }
        catch (Exception e)
        {
            Log.e(LogStore.class.getSimpleName(), "Unable to save log store: " + e.getMessage());
        }
    }

    public LogStore setLimit(int limit)
    {
        this.limit = limit;

        saveLimit();
        // Lowering the limit from 1000 to 500 with 1000 entries removes the 500 oldest and saves;
        // raising it changes no entries and posts no event.
        if ( trimList() )
        {
            saveList();
        }

        return this;
    }

    public int size()
    {
        return logItemList.size();
    }

    protected boolean trimList()
    {
        boolean changed = false;

        // Removes from index 0, the oldest entry, until the size fits; a limit of 0 empties the
        // list.
        while ( logItemList.size() > limit )
        {
            logItemList.remove(0);
            changed = true;
        }

        return changed;
    }
}
