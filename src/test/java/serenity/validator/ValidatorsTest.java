/*
 * Checks date validators against real calendar limits and checks that a reused network response
 * validator judges each response on its own.
 */
package serenity.validator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import serenity.network.NetworkResponseValidator;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ValidatorsTest {

    @Test
    public void datesOutsideTheCalendarAreNoDates() {
        assertTrue(DateValidator.isEnglishDate("2021-04-30"));
        assertTrue(DateValidator.isGermanDate("29.02.2020"));
        // Month 13 and February 31 in a non-leap year match the formats but are not real dates, so
        // both must be rejected.
        assertFalse(DateValidator.isEnglishDate("2021-13-01"));
        assertFalse(DateValidator.isGermanDate("31.02.2021"));
    }

    /**
     * The same validator instance is used for all three calls, so a success from the first call
     * must not carry over to later inputs.
     */
    @Test
    public void aReusedResponseValidatorRejectsABrokenResponseAfterAValidOne() {
        NetworkResponseValidator validator = new NetworkResponseValidator(RuntimeEnvironment.getApplication());
        assertTrue(validator.isValid("{\"status\":{\"success\":true}}"));

        // A JSON object without a status success field and text that is not JSON must both be
        // rejected.
        assertFalse(validator.isValid("{\"deals\":[]}"));
        assertFalse(validator.isValid("not json"));
    }
}
