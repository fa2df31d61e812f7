/*
 * Shows DealDetailFragment for a stored deal in the Host activity and walks a user's path through
 * it: the shown text, the image slider replacing the main image, adding and removing the deal as
 * favorite from the menu, the share dialog and the booking button. Host implements the fragment's
 * callback interfaces, so favorite changes reach its fields and the test reads them after each
 * menu click; the stored favorite list is checked through separate DealFavoriteManager instances
 * on the same host.
 */
package net.dorsavik.deal.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.dorsavik.deal.DealFavoriteChangeListener;
import net.dorsavik.deal.DealFavoriteManager;
import net.dorsavik.deal.DealItem;
import net.dorsavik.deal.image.DealImageSliderLayout;
import net.dorsavik.deal.share.DealShareDialog;
import net.dorsavik.main.AppTest;
import net.dorsavik.main.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import serenity.layout.actionbar.ActionBarActivity;

public class DealDetailFragmentTest extends AppTest {

    /**
     * The fragment reports to its activity, so Host implements both listener interfaces; the share
     * callbacks stay empty because the test only checks that the share dialog appears.
     */
    public static class Host extends ActionBarActivity implements DealFavoriteChangeListener, DealShareDialog.Listener {
        /**
         * Both stay null until their callback first runs, so asserting TRUE or FALSE also proves
         * the call happened.
         */
        Boolean favorite, saved;

        @Override
        public void onFavoriteChanged(boolean isFavorite) {
            favorite = isFavorite;
        }

        @Override
        public void onFavoriteChangeSaved(boolean isFavorite) {
            saved = isFavorite;
        }

        @Override
        public void onShareDealButtonClicked(DealItem dealItem) {
        }

        @Override
        public void onMailDealButtonClicked(DealItem dealItem, boolean autoSend) {
        }
    }

    @Test
    public void showsTheDealAndItsImagesKeepsItAsFavoriteSharesItAndOpensItsBookingLink() throws Exception {
        DealItem deal = oldDeal("1007");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        DealDetailFragment fragment = DealDetailFragment.newInstance(deal, false);
        // The platform fragment manager adds the fragment into the library's master frame.
        host.getFragmentManager().beginTransaction().add(serenity.R.id.master_frame, fragment).commit();
        waitFor(() -> fragment.getView() != null);

        View view = fragment.getView();
        assertEquals("Flugbörse - gültig bis 30.09.", ((TextView) view.findViewById(R.id.releaseTime)).getText().toString());
        assertEquals(deal.getHeadline(), ((TextView) view.findViewById(R.id.headline)).getText().toString());
        // The deal's body text sits in the third child of the text layout.
        TextView text = ((ViewGroup) view.findViewById(R.id.text_layout)).getChildAt(2).findViewById(R.id.text);
        assertTrue(text.getText().toString().startsWith("Ein Angebot, das sich lohnt: New York. Buchbar direkt beim Anbieter."));

        // The slider takes the main image's place once Picasso has it and the deal's images came.
        DealImageSliderLayout slider = view.findViewById(R.id.image_slider);
        // Image loading is delayed, so fake time is advanced in 100 ms steps until the slider
        // becomes visible.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return slider.getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, view.findViewById(R.id.image).getVisibility());

        assertFalse(new DealFavoriteManager(host).isFavorite(deal));
        // Each menu click fires both callbacks, the change and its saved state, and swaps the menu
        // item that is shown.
        shadowOf(host).clickMenuItem(R.id.add_favorite);
        assertEquals(Boolean.TRUE, host.favorite);
        assertEquals(Boolean.TRUE, host.saved);
        assertTrue(fragment.menu.findItem(R.id.remove_favorite).isVisible());
        assertTrue(new DealFavoriteManager(host).isFavorite(deal));
        // Removing matches the deal read back from the stored list, a copy of the screen's deal.
        assertNotSame(deal, new DealFavoriteManager(host).getFavoriteList().get(0));
        shadowOf(host).clickMenuItem(R.id.remove_favorite);
        assertEquals(Boolean.FALSE, host.favorite);
        assertEquals(Boolean.FALSE, host.saved);
        assertFalse(new DealFavoriteManager(host).isFavorite(deal));

        // The share dialog shows asynchronously, so the test waits for it before reading its
        // title.
        shadowOf(host).clickMenuItem(R.id.share);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(host.getString(R.string.share_deal_dialog_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // The booking button starts an external VIEW intent, read from the application's record of
        // started activities.
        view.findViewById(R.id.book_online_button).performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("https://tracked-links.example/de1007a"));
    }
}
