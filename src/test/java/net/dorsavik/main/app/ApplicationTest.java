/*
 * Checks start-up. The Application is the app's own class. Api calls go to the configured api_host
 * and return the server's ten-deal DE list. A saved dark theme becomes light once ThemeManager
 * initialises in this build.
 */
package net.dorsavik.main.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatDelegate;

import com.galdato.serenity4.app.ThemeManager;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.R;
import net.dorsavik.main.deal.Deal;
import net.dorsavik.main.network.Api;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import retrofit2.Call;

public class ApplicationTest extends AppTest {

    @Test
    public void startBuildsTheApiOnTheConfiguredHost() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertEquals(Application.class, app.getClass());

        Call<List<Deal>> call = Api.traveldeals.fetchDealList("DE", "0");
        // request() builds the URL without sending, so the host is checked before execute makes
        // the call.
        assertTrue(call.request().url().toString().startsWith(app.getString(R.string.api_host)));
        assertEquals(10, call.execute().body().size());
    }

    @Test
    public void savedThemeGivesWayToLightWhereTheBuildHasNoDarkTheme() {
        ThemeManager themes = ThemeManager.with(RuntimeEnvironment.getApplication());
        themes.saveTheme(ThemeManager.DARK);
        AppCompatDelegate.setDefaultNightMode(ThemeManager.DARK);

        themes.initTheme();
        // Both the saved and the current mode were dark, so light here comes from initTheme alone.
        assertEquals(ThemeManager.LIGHT, AppCompatDelegate.getDefaultNightMode());
    }
}
