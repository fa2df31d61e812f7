/*
 * Collects the names of device accounts that match the platform email pattern, and offers helpers
 * to join such names into one string or to Base64-encode one address twice. findFirst builds on
 * findAll, and all account lookups go through the application context stored at construction.
 */
package com.galdato.serenity4.communication.mail;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Patterns;

import com.galdato.serenity4.R;
import com.galdato.serenity4.app.log.Log;
import com.galdato.serenity4.converter.Base64Coder;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * This class is responsible for getting the mail-addresses of the accounts on the device - if existing...
 *
 */

public class MailAddressFinder {
    public static final String
            LOG_NAME = "MailAddressFinder";

    Context
            context;

    public MailAddressFinder(Context context) {
        // Holding the application context avoids keeping a shorter-lived context such as an
        // activity alive.
        this.context = context.getApplicationContext();
    }

    public String createAddressString(ArrayList<String> mailAddressList) {
        String             addressString = "";
        // A comma is added only once the string is non-empty, so ["a@x","b@y"] gives "a@x,b@y" and
        // an empty list gives "".
        for(String address : mailAddressList)
            addressString += (!addressString.equals("") ? ",":"") + address;

        return addressString;
    }

    /**
     * Encodes the mail-address twice with Base64.
     *
     */

    public String encode(String mailAddress) {
        Base64Coder base64Coder = new Base64Coder();
        mailAddress = base64Coder.encodeString(mailAddress);
        // The second pass encodes the output of the first, so two decodes are needed to recover
        // the address.
        mailAddress = base64Coder.encodeString(mailAddress);

        return mailAddress;
    }

    /**
     * Gets all existing mail-addresses.
     *
     */

    public ArrayList<String> findAll() {
        ArrayList<String> mailAddressList = new ArrayList<>();

        try {
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            Account[] accountArray = AccountManager.get(context).getAccounts();

            for(Account account : accountArray) {
                // Account names that are not email-shaped are skipped, and duplicates are kept.
                if(emailPattern.matcher(account.name).matches())
                    mailAddressList.add(account.name);
            }
        } catch (Exception e) {
            // On any failure the list keeps only the addresses gathered before it.
            e.printStackTrace();
        }

        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": " + mailAddressList.size() + " addresses found");
        return mailAddressList;
    }

    /**
     * Gets the first available mail-address.
     *
     */

    public String findFirst() {
        ArrayList<String> mailAddressList = findAll();

        // Returns null when nothing matched, otherwise the first match in account order.
        return mailAddressList.isEmpty() ? null : mailAddressList.iterator().next();
    }

}
