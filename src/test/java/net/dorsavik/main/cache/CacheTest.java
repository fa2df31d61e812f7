/*
 * Checks which cached state survives a simulated restart. The default cache keeps its entries
 * across a restart unless the stored app version has changed. The LiveData cache drops its least
 * recently used entry once it passes its limit. The log store reloads its newest entries. Each
 * restart is simulated with setStatic on a singleton's static instance field, so the following
 * getInstance call builds a new instance.
 */
package net.dorsavik.main.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.galdato.serenity4.app.log.store.LogItem;
import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.app.version.AppVersionManager;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.cache.SystemSettingsCache;
import com.galdato.serenity4.model.LiveDataCache;

import java.util.List;
import java.util.stream.Collectors;

import net.dorsavik.main.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CacheTest extends AppTest {

    @Test
    public void anAppUpdateWipesTheCache() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Cache.put("dealList", "cached");
        // The stored version has not changed yet, so the version check must leave the entry in
        // place.
        startAgain(app);
        assertTrue(Cache.contains("dealList"));

        new SystemSettingsCache(app).putInt("appVersion", 0); // the version installed before
        startAgain(app);
        // The stored 0 no longer matches the running app's version, so this time the check wipes
        // the default cache.
        assertFalse(Cache.contains("dealList"));
    }

    /** The Application's version check, as a new process runs it. */
    static void startAgain(Context app) throws Exception {
        setStatic(AppVersionManager.class, "instance");
        AppVersionManager.getInstance(app).clearDefaultCacheOnAppUpdate();
    }

    @Test
    public void liveDataCacheDropsTheLeastRecentlyUsed() {
        LiveDataCache cache = LiveDataCache.getInstance();
        cache.setLimit(2);
        MutableLiveData<String> a = cache.apply("a", () -> new MutableLiveData<String>());
        cache.apply("b", () -> new MutableLiveData<String>());
        assertSame(a, cache.apply("a", () -> new MutableLiveData<String>()));

        // Reading a just before this made it the most recent entry, so with a limit of 2, adding c
        // must evict b and keep a.
        cache.apply("c", () -> new MutableLiveData<String>());
        assertNull(cache.get("b"));
        assertSame(a, cache.get("a"));
    }

    @Test
    public void logStoreKeepsTheNewestEntriesAcrossStarts() throws Exception {
        // An entry logged at start is already present before the limit is lowered, so it is the
        // one that must later fall out.
        assertTrue(messages().get(0).startsWith("App start #1"));
        LogStore.getInstance().setLimit(2);
        LogStore.i("Test", "a");
        LogStore.i("Test", "b");

        setStatic(LogStore.class, "instance"); // a new process reads the store from the cache
        // With a limit of 2, the start entry is gone after the reload and only the two newest
        // remain, oldest first.
        assertEquals(List.of("a", "b"), messages());
    }

    static List<String> messages() {
        return LogStore.getInstance().getLogItemList().stream().map(LogItem::getMessage).collect(Collectors.toList());
    }
}
