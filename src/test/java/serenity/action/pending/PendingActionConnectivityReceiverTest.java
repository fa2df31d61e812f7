/*
 * Stores a PendingActionList in the SerializableCache under the receiver's ACTION_STORAGE key,
 * then sends two connectivity broadcasts. While no connection is found, both entries stay stored.
 * Once mobile network info is back, the action that runs is dropped and the one that throws is
 * kept. Each broadcast uses a new receiver instance, so all state passes through the cache.
 */
package serenity.action.pending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import serenity.data.cache.SerializableCache;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PendingActionConnectivityReceiverTest {

    /**
     * Throws on every run, so it stays in the stored list after the online broadcast.
     */
    public static class FailingAction extends PendingAction {
        @Override
        public void run(Context context) {
            throw new IllegalStateException("still failing");
        }
    }

    @Test
    public void runsTheStoredActionsOnceOnlineAndKeepsTheFailedOnes() {
        Context context = RuntimeEnvironment.getApplication();
        PendingActionList actions = new PendingActionList();
        actions.put("test", new PendingTestAction());
        actions.put("failing", new FailingAction());
        SerializableCache cache = new SerializableCache(context);
        cache.putSerializable(PendingActionConnectivityReceiver.ACTION_STORAGE, actions);
        ConnectivityManager system = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original mobile info is saved so it can be restored for the second broadcast.
        android.net.NetworkInfo mobile = system.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // With the mobile network info cleared, the first broadcast must leave both stored entries
        // in place.
        shadowOf(system).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);

        new PendingActionConnectivityReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The list is read back from the cache, so the receiver must write any change there, not
        // just hold it in memory.
        assertEquals(2, ((PendingActionList) cache.getSerializable(PendingActionConnectivityReceiver.ACTION_STORAGE)).size());

        shadowOf(system).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        new PendingActionConnectivityReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        PendingActionList left = (PendingActionList) cache.getSerializable(PendingActionConnectivityReceiver.ACTION_STORAGE);
        // One entry is left, and the test action is gone, so only the throwing action was kept.
        assertEquals(1, left.size());
        assertNull(left.get("test"));
    }
}
