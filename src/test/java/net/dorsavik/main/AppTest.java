package net.dorsavik.main;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.galdato.serenity4.model.update.WhenOutdatedUpdater;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.dorsavik.main.app.MainActivity;
import net.dorsavik.main.deal.Deal;
import net.dorsavik.main.deal.airport.AirportListLiveData;
import net.dorsavik.main.home.HomeLiveData;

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

    /** Each test's Application sets Picasso's singleton anew, as a new process would. */
    @After
    public void resetPicasso() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /**
     * As a new process on a new install: an empty cache (Hawk stays built on the first test's
     * preferences) and the process-wide singletons made anew.
     */
    @After
    public void resetProcess() throws Exception {
        Hawk.deleteAll();
        for (Class<?> type : List.of(HomeLiveData.class, AirportListLiveData.class, WhenOutdatedUpdater.class)) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Starts MainActivity from the launcher intent, as a device does. */
    protected ActivityController<MainActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("net.dorsavik.main", MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The ids of the deal rows the Home list shows, top down; empty while Home is not shown. */
    protected static List<String> shownDealIds(Activity activity) {
        List<String> ids = new ArrayList<>();
        com.galdato.serenity4.view.list.RecyclerView list = activity.findViewById(R.id.recycler_list);
        if (list == null) return ids;
        for (Object item : list.getAdapter().getCurrentList()) {
            if (item instanceof Deal) ids.add(((Deal) item).getId());
        }
        return ids;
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
}
