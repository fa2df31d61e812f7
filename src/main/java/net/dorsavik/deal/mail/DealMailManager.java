/*
 * Shares a deal by mail through TravelDealsApi and keeps the last recipient address in default
 * shared preferences under the key "dealMailRecipientAddress". dealViaMail either sends straight
 * to the saved address or opens DealMailDialog. That dialog is prefilled with the saved address
 * or, failing that, the first device account name that looks like a mail address. There are two
 * sendMail families. The Activity variants report by toast and, on error, offer a retry through a
 * connectivity solution dialog. The Handler variants report through a Message whose arg1 is 1 for
 * success and 2 for error. Every send is first tracked as an analytics user action carrying the
 * deal headline.
 */
package net.dorsavik.deal.mail;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.widget.Toast;

import java.util.regex.Pattern;

import net.dorsavik.deal.DealItem;
import net.dorsavik.main.R;
import net.dorsavik.network.TravelDealsApi;
import net.dorsavik.network.TravelDealsApiCallbacks;

import org.json.JSONObject;

import serenity.network.connectivity.ConnectivityManager;
import serenity.tracking.GoogleAnalytics;

public class DealMailManager {

    /**
     * Application context, so a manager kept beyond one screen does not hold on to the activity it
     * was created with.
     */
    Context context;

    public DealMailManager(Context context) {

        // keep the application context only
        this.context = context.getApplicationContext();

    }

    /**
     * Example: on the first share nothing is saved, so the dialog opens; on later shares the deal
     * goes straight to the stored address unless openRecipientDialog is true.
     */
    public void dealViaMail(Activity activity, DealItem dealItem, boolean openRecipientDialog) {

        String recipientAddress = getSavedRecipientAddress();

        if (openRecipientDialog || recipientAddress == null) {
            openRecipientDialog(activity, dealItem);
        }
        else {
            sendMail(activity, dealItem, recipientAddress);
        }
    }

    /**
     * Prefill falls back from the saved address to a guessed account address, and may end up null.
     */
    public void openRecipientDialog(Activity activity, DealItem dealItem) {

        String recipientAddress = getSavedRecipientAddress();

        if (recipientAddress == null) {
            recipientAddress = guessRecipientAddress();
        }

        DealMailDialog dealMailDialog = DealMailDialog.create(dealItem, recipientAddress);
        dealMailDialog.show(activity);

    }

    /**
     * Sends mail to last saved recipient address.
     */
    public void sendMail(final Activity activity, final DealItem dealItem) {
        // With nothing saved, the recipient passed on is null.
        sendMail(activity, dealItem, getSavedRecipientAddress());
    }

    /**
     * Sends mail to specific recipient address.
     */
    public void sendMail(final Activity activity, final DealItem dealItem, final String recipientAddress) {

        // track action
        GoogleAnalytics.getInstance(activity).trackUserAction("Deal shared via mail", dealItem.getHeadline());

        // The callbacks below capture activity and use it for strings, toasts and the retry
        // dialog.
        TravelDealsApi api = new TravelDealsApi(activity);

        api.sendDealAsMail(dealItem.getId(), recipientAddress, new TravelDealsApiCallbacks() {

            @Override
            public void onSuccess(JSONObject responseObject) {
                Toast toast = Toast.makeText(activity, activity.getString(R.string.deal_mail_success), Toast.LENGTH_SHORT);
                toast.show();
            }

            @Override
            public void onError(int code, String message) {

                String errorTitle = activity.getString(R.string.connectivity_error);
                String errorMessage = activity.getString(R.string.unable_to_send_mail);

                ConnectivityManager connectivityManager = new ConnectivityManager(activity);
                // The retry runnable reruns this same method with the same arguments, so every
                // retry is tracked again and can fail into another solution dialog.
                connectivityManager.showSolutionDialogOrFallback(activity, errorTitle, errorMessage, new Runnable() {
                    @Override
                    public void run() {
                        // retry
                        DealMailManager.this.sendMail(activity, dealItem, recipientAddress);
                    }
                });
            }
        });

    }


    /**
     * Activity-free variant; results go to the given handler, which delivers them on its own
     * looper's thread.
     */
    public void sendMail(final DealItem dealItem, final Handler handler) {
        sendMail(dealItem, getSavedRecipientAddress(), handler);
    }

    public void sendMail(final DealItem dealItem, final String recipientAddress, final Handler handler) {

        // track action
        GoogleAnalytics.getInstance(context).trackUserAction("Deal shared via mail", dealItem.getHeadline());

        TravelDealsApi travelDealsApi = new TravelDealsApi(context);

        travelDealsApi.sendDealAsMail(dealItem.getId(), recipientAddress, new TravelDealsApiCallbacks() {

            @Override
            public void onSuccess(JSONObject responseObject) {

                // let the listener know that the mail was sent successfully
                Message msg = new Message();
                msg.arg1 = 1;

                handler.sendMessage(msg);
            }

            @Override
            public void onError(int code, String message) {

                // let the listener know that the mail was NOT sent successfully
                Message msg = new Message();
                msg.arg1 = 2;

                handler.sendMessage(msg);

            }
        });

    }

    /**
     * Saves default mail recipient address.
     */
    public void saveRecipientAddress(String recipientAddress) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("dealMailRecipientAddress", recipientAddress);
        // commit writes synchronously on the calling thread.
        editor.commit();

    }

    /**
     * Checks if we have a recipient address saved locally.
     */
    public boolean hasRecipientAddress() {

        return getSavedRecipientAddress() != null;

    }

    public String getSavedRecipientAddress() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A null default means no address saved; hasRecipientAddress and dealViaMail rely on that.
        return preferences.getString("dealMailRecipientAddress", null);

    }

    /**
     * Tries to find the user's most likely mail address.
     */
    public String guessRecipientAddress() {

        String mostLikelyAddress = null;

        try {

            Pattern emailPattern = Patterns.EMAIL_ADDRESS;

            AccountManager accountManager = AccountManager.get(context);
            // Any exception here, such as a SecurityException when account access is denied, is
            // printed and leaves the result null.
            Account[] accounts = accountManager.getAccounts();

            // The null check keeps the first matching account in array order; later matches do not
            // replace it.
            for (Account account : accounts) {

                // take the first account name that looks like a mail address
                if (mostLikelyAddress == null && emailPattern.matcher(account.name).matches()) {
                    mostLikelyAddress = account.name;
                }

            }
        }
        catch (Exception exception) {

            exception.printStackTrace();

        }

        return mostLikelyAddress;

    }

}
