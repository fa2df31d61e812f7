package serenity.user;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;

import java.util.HashSet;
import java.util.regex.Pattern;

import serenity.R;
import serenity.data.Base64Coder;
import serenity.logging.Log;

/**
 * Helper class to find mail addresses linked to accounts
 */
public class MailAddressFinder {

    public final static String LOG_NAME = "MailAddressFinder";

    // Context
    Context context;

    /**
     * Constructor
     */
    public MailAddressFinder(Context context) {
        // Only the application context is kept, so a finder held long-term does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns all found mail addresses
     *
     * @return Set of accounts
     */
    public HashSet<String> findAll() {
        // A set, so two accounts with the same name give one address.
        HashSet<String> addressList = new HashSet<>();
        // Any failure while reading accounts is swallowed; the set then holds whatever was added
        // before it, possibly nothing.
        try {
            // Generate email pattern to check for valid emails
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;

            // Get accounts from account manager
            AccountManager accountManager = AccountManager.get(context);
            Account[] accounts = accountManager.getAccounts();
            for (Account account : accounts) {
                // Add account name to list if it's a valid mail address
                if (emailPattern.matcher(account.name).matches()) {
                    addressList.add(account.name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": " + addressList.size() + " addresses found");
        return addressList;
    }

    /**
     * Returns first found mail address
     *
     * @return First mail address or null
     */
    public String findFirst() {
        String address = null;
        HashSet<String> addressList = findAll();
        if (addressList.size() > 0) {
            // HashSet iteration has no defined order, so with several addresses which one comes
            // back is not fixed.
            address = addressList.iterator().next();
        }
        return address;
    }

    /**
     * Creates one single string from a set of accounts
     *
     * @param addressList List with mail addresses
     * @return One single string
     */
    public String createAddressString(HashSet<String> addressList) {
        String addresses = "";
        for (String address : addressList) {
            addresses += (!addresses.equals("") ? "," : "") + address;
        }
        return addresses;
    }

    /**
     * Returns encoded mail address string
     *
     * @param addresses Mail address string
     * @return Encoded mail address string
     */
    public String encode(String addresses) {
        // The string goes through encodeString twice, so a reader must decode twice to get the
        // addresses back.
        return Base64Coder.encodeString(Base64Coder.encodeString(addresses));
    }
}
