package net.dorsavik.main;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.app.version.AppVersionManager;
import com.galdato.serenity4.model.LiveDataCache;
import com.galdato.serenity4.model.update.ContinuousUpdater;
import com.galdato.serenity4.model.update.Update;
import com.galdato.serenity4.model.update.WhenOutdatedUpdater;
import com.galdato.serenity4.view.list.RecyclerView;
import com.galdato.serenity4.event.EventSystem;
import com.orhanobut.hawk.Hawk;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import net.dorsavik.main.app.MainActivity;
import net.dorsavik.main.deal.Deal;
import net.dorsavik.main.deal.airport.AirportListLiveData;
import net.dorsavik.main.home.HomeLiveData;
import net.dorsavik.main.network.Api;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** Base of the tests that run the app against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StandInServer server;

    /**
     * Before the Application starts: its HTTP clients read the trust store once. Retrofit picks its
     * platform once, by the VM's name: as on a device, it then calls back on the main thread.
     */
    @BeforeClass
    public static void prepareDevice() throws Exception {
        StandInServer.createKeystore(Paths.get(StandInServer.DEFAULT_KEYSTORE));
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vm);
    }

    /**
     * Once the sandbox has its security provider, which the server's TLS uses too; on the port of
     * the app's api_host.
     */
    @Before
    public void startServer() throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_host)).getPort();
        server = StandInServer.start(port, Paths.get(StandInServer.DEFAULT_DATA)).trustInThisJvm();
        server.reset();
    }

    /**
     * Each test's Application sets Picasso's singleton anew and starts with the process-wide
     * singletons and the Hawk store unset, as a new process would; the test's activities end, so
     * that none stays registered on the event buses. The app's calls still in flight are cancelled
     * and their callbacks run here, so that no late answer reaches the next test. The server stops,
     * so that a test class run in another sandbox (other classes of StandInServer) can start its
     * own on the port.
     */
    @After
    public void resetProcess() throws Exception {
        if (Api.client != null) {
            Api.client.dispatcher().cancelAll();
            waitFor(() -> Api.client.dispatcher().runningCallsCount() == 0);
        }
        server.stop();
        for (ActivityController<MainActivity> controller : launched) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        setStatic(Picasso.class, "singleton");
        setStatic(HomeLiveData.class, "instance");
        setStatic(AirportListLiveData.class, "instance");
        setStatic(LiveDataCache.class, "instance");
        setStatic(LogStore.class, "instance");
        setStatic(AppVersionManager.class, "instance");
        setStatic(Update.class, "whenConnected");
        setStatic(ContinuousUpdater.class, "instance");
        setStatic(WhenOutdatedUpdater.class, "instance");
        // Hawk stays built on the first test's preferences: emptied, as on a new install.
        if (Hawk.isBuilt()) Hawk.deleteAll();
        // Screens that tests left on the buses go with the process; the app's singletons stay.
        Field handlers = Bus.class.getDeclaredField("handlersByType");
        Field target = Class.forName("com.squareup.otto.EventHandler").getDeclaredField("target");
        handlers.setAccessible(true);
        target.setAccessible(true);
        for (Bus bus : List.of(EventSystem.getMainBus(), EventSystem.getAnyBus())) {
            for (Set<?> set : ((Map<?, Set<?>>) handlers.get(bus)).values()) {
                set.removeIf(handler -> isScreen(target, handler));
            }
        }
    }

    static boolean isScreen(Field target, Object handler) {
        try {
            Object screen = target.get(handler);
            return screen instanceof Activity || screen instanceof androidx.fragment.app.Fragment;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    protected static void setStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    private final List<ActivityController<MainActivity>> launched = new ArrayList<>();

    /** Starts MainActivity from the launcher intent, as a device does. */
    protected ActivityController<MainActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("net.dorsavik.main", MainActivity.class.getName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        launched.add(controller);
        return controller.setup();
    }

    /** The ids of the deal rows the Home list shows, top down; empty while Home is not shown. */
    protected static List<String> shownDealIds(Activity activity) {
        List<String> ids = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.recycler_list);
        if (list == null) return ids;
        for (Object item : list.getAdapter().getCurrentList()) {
            if (item instanceof Deal) ids.add(((Deal) item).getId());
        }
        return ids;
    }

    /** Waits until the Home list of the activity shows deal rows. */
    protected static RecyclerView waitForDeals(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_list);
        waitFor(() -> list.getChildCount() > 1);
        return list;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /** The API's deal of that id (DE list) as the older screens hold it: a DealItem, field by field. */
    protected static net.dorsavik.deal.DealItem oldDeal(String id) throws java.io.IOException {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        for (net.dorsavik.main.deal.Deal deal : net.dorsavik.main.network.Api.traveldeals.fetchDealList("DE", "0").execute().body()) {
            if (deal.getId().equals(id)) return gson.fromJson(gson.toJson(deal), net.dorsavik.deal.DealItem.class);
        }
        throw new java.util.NoSuchElementException(id);
    }
}
