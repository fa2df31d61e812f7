package net.dorsavik.main;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.galdato.serenity4.model.LiveDataCache;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.dorsavik.main.app.MainActivity;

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
    final List<ActivityController<MainActivity>> launched = new ArrayList<>();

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
     * Ends the test as the app's removal would end it: the activities close, the shared live data and
     * the cache go, and the next test's Application sets Picasso's singleton anew.
     */
    @After
    public void endProcess() throws Exception {
        for (ActivityController<MainActivity> controller : launched) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        LiveDataCache.getInstance().clear();
        if (Hawk.isBuilt()) Hawk.deleteAll();
        Hawk.destroy();
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Starts MainActivity from the launcher intent, as a device does. */
    protected ActivityController<MainActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("net.dorsavik.main", MainActivity.class.getName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        launched.add(controller);
        return controller;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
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
