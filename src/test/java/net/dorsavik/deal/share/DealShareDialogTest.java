/*
 * Checks that DealShareDialog hands its deal back to the host activity through
 * DealShareDialog.Listener. A tap on share reports a share. Once DealMailManager holds a saved
 * address, a long press on mail reports a mail to be sent at once and toasts that it is sending.
 */
package net.dorsavik.deal.share;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import net.dorsavik.deal.DealItem;
import net.dorsavik.deal.mail.DealMailManager;
import net.dorsavik.main.AppTest;
import net.dorsavik.main.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import serenity.layout.actionbar.ActionBarActivity;

public class DealShareDialogTest extends AppTest {

    /**
     * Host records each callback as text. Both calls in the test together give "share 1007; mail
     * 1007 now; ", with " now" added only when autoSend is true.
     */
    public static class Host extends ActionBarActivity implements DealShareDialog.Listener {
        String calls = "";

        @Override
        public void onShareDealButtonClicked(DealItem dealItem) {
            calls += "share " + dealItem.getId() + "; ";
        }

        @Override
        public void onMailDealButtonClicked(DealItem dealItem, boolean autoSend) {
            calls += "mail " + dealItem.getId() + (autoSend ? " now" : "") + "; ";
        }
    }

    static AlertDialog open(Host host, DealItem deal) {
        DealShareDialog.create(deal).show(host);
        // Waits until the newest dialog exists and is showing, since show may complete only after
        // posted work.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void handsTheDealToShareOrMailAndSendsAtOnceOnALongPressWithASavedAddress() throws Exception {
        DealItem deal = oldDeal("1007");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        AlertDialog dialog = open(host, deal);
        dialog.findViewById(R.id.share_button).performClick();
        waitFor(() -> !dialog.isShowing());

        // A second manager on the same host saves the address that the long press then finds.
        new DealMailManager(host).saveRecipientAddress("anna@example.com");
        AlertDialog again = open(host, deal);
        again.findViewById(R.id.mail_button).performLongClick();
        waitFor(() -> !again.isShowing());
        assertEquals("share 1007; mail 1007 now; ", host.calls);
        assertEquals(host.getString(R.string.deal_mail_sending), ShadowToast.getTextOfLatestToast());
    }
}
