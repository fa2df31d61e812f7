package net.dorsavik.main;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.nio.file.Paths;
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

    /** Frees the port for a test in another sandbox (another class loader, another server). */
    @After
    public void stopServer() {
        server.stop();
    }

    /** Each test's Application sets Picasso's singleton anew, as a new process would. */
    @After
    public void resetPicasso() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Starts MainActivity from the launcher intent, as a device does. */
    protected ActivityController<MainActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("net.dorsavik.main", MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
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
