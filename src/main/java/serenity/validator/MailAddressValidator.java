package serenity.validator;

import android.util.Patterns;

/**
 * Validator class for mail addresses
 */
public class MailAddressValidator {

    /**
     * Checks a mail addresses for a valid format
     *
     * @param mailAddress Mail address
     * @return Is valid mail address?
     */
    public boolean isValidMailAddress(String mailAddress) {
        // The whole string must match; a null argument throws.
        return Patterns.EMAIL_ADDRESS.matcher(mailAddress).matches();
    }
}
