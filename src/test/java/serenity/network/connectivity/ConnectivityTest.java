/*
 * Exercises the connectivity error fragment and the offline handling of ConnectivityManager
 * against Robolectric's shadow system service. Network state is faked by setting mobile info to
 * null and Wi-Fi to disconnected, and the looper is idled after each UI action so that posted
 * dialogs and fragment transactions take effect before the assertions.
 */
package serenity.network.connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import serenity.R;
import serenity.layout.actionbar.ActionBarActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConnectivityTest {

    @Test
    public void errorFragmentShowsTheTextAndRetriesUntilHidden() {
        ActionBarActivity activity = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
        // A one-element array lets the lambda record the retry, since a local boolean could not be
        // reassigned from inside it.
        boolean[] retried = {false};
        ConnectivityErrorFragment fragment = new ConnectivityErrorFragment();
        fragment.setText("Server down");
        fragment.setRetryRunnable(() -> retried[0] = true);
        // show places the fragment into the activity's master_frame container; idling afterwards
        // runs the commit so getView is available.
        fragment.show(activity, R.id.master_frame);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Server down", ((TextView) fragment.getView().findViewById(R.id.error_text)).getText().toString());
        // Clicking the try-again button must run the runnable given to setRetryRunnable.
        fragment.getView().findViewById(R.id.try_again_button).performClick();
        assertTrue(retried[0]);

        // hide is static and takes only the activity; after idling, no fragment may remain under
        // FRAGMENT_TAG.
        ConnectivityErrorFragment.hide(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag(ConnectivityErrorFragment.FRAGMENT_TAG));
    }

    @Test
    public void offlineWithWifiOffOffersTheWifiSolutionWithRetry() {
        ActionBarActivity activity = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
        android.net.ConnectivityManager system = (android.net.ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No mobile network plus a disconnected Wi-Fi entry whose available flag is true models an
        // offline device whose Wi-Fi is switched off.
        shadowOf(system).setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(system).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        boolean[] retried = {false};

        ConnectivityManager manager = new ConnectivityManager(activity);
        // In this state the connectivity string must be "none".
        assertEquals("none", manager.getConnectivityString());
        // The fallback text is not used here: with Wi-Fi off, a dialog titled with the Wi-Fi
        // solution appears instead.
        manager.showSolutionDialogOrFallback(activity, "fallback", () -> retried[0] = true);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.connectivity_wifi_title), shadowOf(dialog).getTitle().toString());
        // The neutral button of that dialog must trigger the retry runnable once the looper has
        // run.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(retried[0]);
    }

    @Test
    public void offlineCheckFromAnActivityShowsTheSolutionDialog() {
        ActionBarActivity activity = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
        android.net.ConnectivityManager system = (android.net.ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(system).setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(system).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        // With the argument true, the offline check returns false and also posts the Wi-Fi
        // solution dialog, which appears after the looper is idled.
        assertFalse(new ConnectivityManager(activity).isConnected(true));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.connectivity_wifi_title), shadowOf(dialog).getTitle().toString());
    }
}
