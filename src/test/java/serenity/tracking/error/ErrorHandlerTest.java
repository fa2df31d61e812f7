/*
 * Checks the two ways the error handler presents an error item. For an activity it shows an alert
 * dialog with the developer error title and a message naming where the exception arose. For a
 * non-activity context it shows a toast carrying just the exception message.
 */
package serenity.tracking.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import net.dorsavik.main.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import serenity.R;
import serenity.layout.actionbar.ActionBarActivity;

public class ErrorHandlerTest extends AppTest {

    @Test
    public void showsAnErrorAsDialogOnAScreenAndAsToastElsewhere() {
        ActionBarActivity activity = Robolectric.buildActivity(ActionBarActivity.class).setup().get();
        Exception exception = new IllegalStateException("Broken state");
        ErrorHandler handler = ErrorHandler.getInstance();

        // The error item is built with the activity, then shown on it; idling lets the posted
        // dialog appear.
        handler.showError(activity, handler.getErrorItem(activity, exception));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.developer_error_title), shadowOf(dialog).getTitle().toString());
        // The message starts with the exception text followed by " in ", and then the location.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Broken state in "));
        // The location names this test method, where the exception was constructed, followed by "
        // at line ".
        assertTrue(shadowOf(dialog).getMessage().toString().contains(":showsAnErrorAsDialogOnAScreenAndAsToastElsewhere at line "));

        // The application context is not an activity, so the same item is shown as a toast with
        // only the message text.
        handler.showError(RuntimeEnvironment.getApplication(), handler.getErrorItem(activity, exception));
        assertEquals("Broken state", ShadowToast.getTextOfLatestToast());
    }
}
