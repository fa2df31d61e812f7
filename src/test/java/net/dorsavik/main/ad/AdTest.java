/*
 * Checks the two ad placements in the running app. The Home list holds an AdBanner row after its
 * ten deals, drawn as an AdView. A build whose ads_available flag is false gets false from
 * AdConsentManager.canRequestAds. FragmentTransactionEvent posts on the main bus are also counted:
 * eight start nothing, and the tenth starts InterstitialActivity, which finishes itself.
 */
package net.dorsavik.main.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.ViewGroup;

import com.galdato.serenity4.app.fragment.FragmentTransactionEvent;
import com.galdato.serenity4.event.EventSystem;
import com.galdato.serenity4.view.list.RecyclerView;
import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.List;

import net.dorsavik.ad.interstitial.InterstitialActivity;
import net.dorsavik.main.AppTest;
import net.dorsavik.main.R;
import net.dorsavik.main.ad.banner.AdBanner;
import net.dorsavik.main.ad.consent.AdConsentManager;
import net.dorsavik.main.app.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdTest extends AppTest {

    @Test
    public void theListHasAnAdRowAfterTenDealsOnlyWhereAdsAreAvailable() {
        MainActivity activity = launch().get();
        RecyclerView list = waitForDeals(activity);
        List<?> items = list.getAdapter().getItemList();
        assertEquals(12, items.size()); // affiliates row, 10 deals, ad row
        // With the affiliates row at 0 and the deals at 1 to 10, the ad row is index 11; it is
        // matched by equality with a newly built AdBanner.
        assertEquals(new AdBanner(AdBanner.Position.DEAL_LIST, 1), items.get(11));

        // A row has a view holder only once it is laid out, so it is scrolled into view and the
        // looper idled before findViewHolderForAdapterPosition.
        list.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(11).itemView;
        assertTrue(row.getChildAt(0) instanceof AdView);

        // A build without ads (R.bool.ads_available false) requests none, and so gets no ad rows.
        Resources resources = activity.getResources();
        // An anonymous Resources that returns false for ads_available and defers every other
        // boolean to the real resources.
        Resources withoutAds = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
            @Override
            public boolean getBoolean(int id) {
                return id != R.bool.ads_available && super.getBoolean(id);
            }
        };
        // The ContextWrapper hands these resources to canRequestAds, so only the flag differs from
        // the running app.
        assertFalse(AdConsentManager.canRequestAds(new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                return withoutAds;
            }
        }));
    }

    @Test
    public void everyTenthFragmentChangeShowsAnInterstitialThatClosesItself() {
        MainActivity activity = launch().get();
        waitForDeals(activity);
        while (shadowOf(activity).getNextStartedActivity() != null) ; // the permission request
        // The events share one counter, so these eight and the two below add up to the tenth post
        // that starts the interstitial.
        for (int i = 0; i < 8; i++) EventSystem.getMainBus().post(new FragmentTransactionEvent());
        // Earlier starts were drained above, so null here means none of the eight posts started
        // anything.
        assertNull(shadowOf(activity).getNextStartedActivity());

        for (int i = 0; i < 2; i++) EventSystem.getMainBus().post(new FragmentTransactionEvent());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), intent.getComponent().getClassName());

        InterstitialActivity interstitial = Robolectric.buildActivity(InterstitialActivity.class, intent).setup().get();
        assertNotNull(interstitial.findViewById(R.id.ad_label));
        // Ten seconds of looper time run the interstitial's posted work, after which it is
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(interstitial.isFinishing());
    }
}
