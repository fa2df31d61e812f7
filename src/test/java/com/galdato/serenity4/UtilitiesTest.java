/*
 * Robolectric tests that run the library's helpers inside the launched app and check their effects
 * through shadows of system services and of the main looper. Timing helpers are driven by idling
 * the main looper for simulated seconds through wait. Started activities, toasts, the soft
 * keyboard, vibration, network state and accounts are read back from shadows instead of the real
 * system. launch, inherited from AppTest, starts the main activity the tests work in.
 */
package com.galdato.serenity4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galdato.serenity4.app.AppManager;
import com.galdato.serenity4.app.layout.Keyboard;
import com.galdato.serenity4.app.timing.Repeater;
import com.galdato.serenity4.communication.mail.MailAddressFinder;
import com.galdato.serenity4.connectivity.ConnectivityManager;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.update.ContinuousUpdater;
import com.galdato.serenity4.model.update.Updatable;
import com.galdato.serenity4.navigation.BrowserManager;
import com.galdato.serenity4.notification.Vibrator;
import com.galdato.serenity4.view.list.position.RandomPositioner;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.app.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

/** L12: the utilities called by a caller inside the running app. */
public class UtilitiesTest extends AppTest {

    /**
     * The Robolectric application context, for helpers that need no activity.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Moves the main looper's clock forward by the given seconds and runs every task that comes
     * due, so delayed and repeating posts fire without real waiting.
     */
    static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void repeaterAndContinuousUpdaterRunOnTheirIntervalUntilStopped() {
        // The counters sit in an array so the lambdas can change them: index 0 counts the
        // repeating task, index 1 the one-shot task.
        int[] runs = {0, 0};
        Repeater repeater = Repeater.register(() -> runs[0]++, 5).runInstantly().start();
        Repeater.register(() -> runs[1]++, 5).justOnce().start();
        List<EnumSet<Loader.Flag>> updates = new ArrayList<>();
        Updatable updatable = updates::add;
        ContinuousUpdater.getInstance().add(updatable);

        wait(11);
        repeater.stop();
        ContinuousUpdater.getInstance().remove(updatable);
        wait(30);

        // In 11 seconds at a 5 second interval, the repeater runs at 0 because of runInstantly,
        // then at 5 and 10, which gives 3. The justOnce task runs once. The 30 seconds after stop
        // add nothing.
        assertArrayEquals(new int[]{3, 1}, runs);
        // The updatable was called twice before its removal and never in the 30 seconds after. The
        // second call carries FORCE and IF_NOT_LOADING.
        assertEquals(2, updates.size());
        assertEquals(EnumSet.of(Loader.Flag.FORCE, Loader.Flag.IF_NOT_LOADING), updates.get(1));
    }

    @Test
    public void randomPositionsStayWithinTheList() {
        RandomPositioner positioner = new RandomPositioner(new ArrayList<>(Arrays.asList("a", "b", "c", "d")), 10);

        // One position per item, each 1-based, so with four items every position lies between 1
        // and 4.
        Integer[] positions = positioner.getPositionList();
        assertEquals(4, positions.length);
        for (int position : positions) assertTrue(position >= 1 && position <= 4);
        // With a size limit of 1, every position becomes 1.
        positioner.setListSizeLimit(1);
        assertArrayEquals(new Integer[]{1, 1, 1, 1}, positioner.getPositionList());
    }

    @Test
    public void appAndBrowserManagersStartTheirIntents() {
        MainActivity activity = launch().get();
        AppManager apps = AppManager.with(activity);
        // The app's own package counts as installed, and an unknown package does not.
        assertTrue(apps.isAppInstalled("net.dorsavik.main"));
        assertFalse(apps.isAppInstalled("no.such.app"));

        // Rating opens the store page of the app's package as a new task.
        apps.rateAppInStore();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=net.dorsavik.main"), store.getData());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, store.getFlags());
        // The toast is posted with a delay: none has appeared right after the call, and one
        // appears after a second of looper time.
        assertEquals(0, ShadowToast.shownToastCount());
        wait(1);
        assertEquals(1, ShadowToast.shownToastCount());

        apps.openNotificationSettings();
        // The settings screen is opened with the app's package in the extra that names the app.
        assertEquals("net.dorsavik.main", shadowOf(activity).getNextStartedActivity().getStringExtra("android.provider.extra.APP_PACKAGE"));

        // The referer reaches the browser as a Referer entry in its headers bundle.
        BrowserManager.get().openBrowser(app, "https://deals.example/1", "https://ref.example");
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals("https://deals.example/1", browser.getDataString());
        assertEquals("https://ref.example", browser.getBundleExtra("com.android.browser.headers").getString("Referer"));

        BrowserManager.get().openChromeCustomTab(activity, "https://deals.example/2");
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://deals.example/2", tab.getDataString());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
        // Started from an activity, the custom tab joins that activity's task. Started from the
        // application context, which has no task, it must carry FLAG_ACTIVITY_NEW_TASK.
        assertEquals(0, tab.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        BrowserManager.get().openChromeCustomTab(app, "https://deals.example/2");
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void keyboardShowsAtTheEndAndHidesForActivityAndFragment() {
        MainActivity activity = launch().get();
        EditText edit = new EditText(activity);
        // Puts the field into the activity's window so the keyboard has a view to serve; -1 and -2
        // are MATCH_PARENT and WRAP_CONTENT.
        activity.addContentView(edit, new android.view.ViewGroup.LayoutParams(-1, -2));
        edit.setText("hello");
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        Keyboard.show(edit, Keyboard.POSITION_END);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // POSITION_END puts the cursor after the 5 characters of "hello".
        assertEquals(5, edit.getSelectionStart());
        Keyboard.hide(activity);
        assertFalse(shadowOf(imm).isSoftInputVisible());

        // showDelayed does not show the keyboard at once, so the test idles a second before
        // checking.
        Keyboard.showDelayed(edit);
        wait(1);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // hide also accepts a fragment, here the tab bar's active one.
        Keyboard.hide(activity.getTabBar().getActiveFragment());
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void vibratorAndConnectivityAskTheSystemServices() {
        android.os.Vibrator vibrator = (android.os.Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        Vibrator.with(app).tick();
        assertTrue(shadowOf(vibrator).isVibrating());
        Vibrator.with(app).oneShot(50);
        // oneShot(50) reads back as a one-element pattern of 50 ms.
        assertArrayEquals(new long[]{50}, shadowOf(vibrator).getPattern());

        android.net.ConnectivityManager system = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager connectivity = ConnectivityManager.with(app);
        // Fakes a connected wifi network as the active one. The arguments are the detailed state,
        // the network type, the subtype, availability and the state.
        shadowOf(system).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(connectivity.isWifiConnected());
        shadowOf(system).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // A connected mobile network counts as connected but not as wifi, and no active network at
        // all counts as offline.
        assertTrue(connectivity.isConnected());
        assertFalse(connectivity.isWifiConnected());
        shadowOf(system).setActiveNetworkInfo(null);
        assertFalse(connectivity.isConnected());
    }

    @Test
    public void mailAddressFinderKeepsOnlyMailAccounts() {
        MailAddressFinder finder = new MailAddressFinder(app);
        // With no accounts yet, findFirst returns null.
        assertNull(finder.findFirst());

        shadowOf(AccountManager.get(app)).addAccount(new Account("anna", "com.twitter"));
        shadowOf(AccountManager.get(app)).addAccount(new Account("anna@example.com", "com.google"));

        // Of the two accounts added, only the second is found.
        assertEquals(Arrays.asList("anna@example.com"), finder.findAll());
        assertEquals("anna@example.com", finder.findFirst());
        // Addresses are joined by commas, with no spaces.
        assertEquals("a@x.de,b@x.de", finder.createAddressString(new ArrayList<>(Arrays.asList("a@x.de", "b@x.de"))));
        // Pins the encoded output for a one-letter input.
        assertEquals("WVE9PQ==", finder.encode("a"));
    }
}
