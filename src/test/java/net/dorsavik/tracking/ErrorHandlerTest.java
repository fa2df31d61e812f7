/*
 * Sends three reports through the ErrorHandler singleton. The first is sent while the
 * "doNotSubmitErrors" preference is true, the second is a network exception, and the third is a
 * plain exception with the preference false. Only the last may reach the stub server's error list
 * for this device. The wait covers both the server side and the HTTP client's dispatcher, so any
 * extra report would have arrived before the assertion.
 */
package net.dorsavik.tracking;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.network.Api;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import serenity.network.NetworkException;

public class ErrorHandlerTest extends AppTest {

    @Test
    public void submitsAnErrorUnlessTheUserTurnedSubmittingOffAndNoNetworkError() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        ErrorHandler handler = ErrorHandler.getInstance();

        // commit() writes the preference synchronously, so the handler sees it at once.
        preferences.edit().putBoolean("doNotSubmitErrors", true).commit();
        handler.onException(context, new IllegalStateException("Kept on the device"));
        preferences.edit().putBoolean("doNotSubmitErrors", false).commit();
        // A network exception is reported while submitting is allowed, and it must still not
        // appear on the server.
        handler.onNetworkException(context, new NetworkException(new IOException("No connection"), "https://localhost:8943/deals/list"));
        handler.onException(context, new IllegalStateException("Broken state"));

        // Each report is answered before its call ends: once none is left, the server has them all.
        List<Map<String, String>> errors = server.device(Api.uniqueId).errors;
        // The list must be non-empty first, because the dispatcher shows zero calls both before
        // any report is queued and after all have finished.
        waitFor(() -> !errors.isEmpty() && Api.client.dispatcher().runningCallsCount() + Api.client.dispatcher().queuedCallsCount() == 0);
        // Exactly one message, "Broken state", and no others.
        assertEquals(List.of("Broken state"), errors.stream().map(error -> error.get("message")).collect(Collectors.toList()));
    }
}
