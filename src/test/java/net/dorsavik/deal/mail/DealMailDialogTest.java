/*
 * Drives the mail dialog of DealMailManager through one exchange against the test server. A
 * malformed address is refused with a toast while the dialog stays open. A well-formed one is
 * saved, the deal is sent and the server records one mail for this device. A second call, for a
 * deal id the server does not have, ends in an error dialog and adds no mail.
 */
package net.dorsavik.deal.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import net.dorsavik.deal.DealItem;
import net.dorsavik.main.AppTest;
import net.dorsavik.main.R;
import net.dorsavik.main.network.Api;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import serenity.layout.actionbar.ActionBarActivity;

public class DealMailDialogTest extends AppTest {

    @Test
    public void asksForAValidAddressSavesItSendsTheDealAndTellsWhenTheServerLacksTheDeal() throws Exception {
        // oldDeal takes deal 1007 from the server's DE list, so the id sent later is one the
        // server knows.
        DealItem deal = oldDeal("1007");
        ActionBarActivity activity = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
        DealMailManager manager = new DealMailManager(activity);
        manager.dealViaMail(activity, deal, false);
        // The dialog may appear only after posted work runs, so the main looper is run until it
        // exists rather than read at once.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText address = dialog.findViewById(R.id.deal_mail_recipient_address);

        address.setText("anna@");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The address is rejected here, so the positive button only toasts the address error; the
        // next assertion checks that the dialog was not dismissed.
        assertEquals(activity.getString(R.string.deal_mail_address_error), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        address.setText("anna@example.com");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The address is already saved on the click, while the success toast waited for below
        // comes only once the send has finished.
        assertEquals("anna@example.com", manager.getSavedRecipientAddress());
        waitFor(() -> activity.getString(R.string.deal_mail_success).equals(ShadowToast.getTextOfLatestToast()));
        // The server's log for this device holds exactly one entry, keyed by the deal id and the
        // address typed.
        assertEquals(List.of(Map.of("id", "1007", "address", "anna@example.com")), server.device(Api.uniqueId).mails);

        // A deal the server no longer has goes straight to the saved address, and fails.
        manager.dealViaMail(activity, new Gson().fromJson("{\"id\":\"999\",\"headline\":\"Gone\"}", DealItem.class), false);
        // Comparing by identity with the first dialog waits until a different dialog, the error
        // one, is the latest.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        assertEquals(activity.getString(R.string.unable_to_send_mail), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Still one mail: the failed send for id 999 added nothing to the device's log.
        assertEquals(1, server.device(Api.uniqueId).mails.size());
    }
}
