/*
 * Hosts the tabbed main screen and wires its helpers together. onCreate runs initComponents, which
 * registers on the main event bus, sets the content view and then builds the inset, layout,
 * interstitial, banner and tracker helpers. Bus events about fragment changes and deal selections
 * are then forwarded to those helpers, each resume lets the deep linker navigate from the current
 * intent, and onDestroy drops the bus registration.
 */
package net.dorsavik.main.app;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galdato.serenity4.app.activity.SerenityActivity;
import com.galdato.serenity4.app.device.DeviceManager;
import com.galdato.serenity4.app.fragment.FragmentTransactionEvent;
import com.galdato.serenity4.event.EventSystem;
import com.squareup.otto.Subscribe;

import icepick.State;

import net.dorsavik.main.R;
import net.dorsavik.main.ad.banner.AdBannerManager;
import net.dorsavik.main.ad.consent.AdConsentManager;
import net.dorsavik.main.ad.interstitial.InterstitialTrigger;
import net.dorsavik.main.deal.DealSelectEvent;
import net.dorsavik.main.layout.LayoutAdapter;
import net.dorsavik.main.messaging.MessagingService;
import net.dorsavik.main.navigation.DeepLinker;
import net.dorsavik.main.navigation.TabBar;
import net.dorsavik.main.tracking.Tracker;

public class MainActivity extends SerenityActivity
        implements AppServices {

    @State LayoutAdapter layoutAdapter;
    InterstitialTrigger interstitialTrigger;
    AdBannerManager adBannerManager;
    Tracker tracker;

    public MainActivity() {
        super();
        layoutAdapter = new LayoutAdapter();
    }

    @Override
    public AdBannerManager getAdBannerManager() {
        return adBannerManager;
    }

    protected void initComponents(){
        DeviceManager.with(this).initScreenOrientation(this);

        // Lets the @Subscribe methods below receive posted events; onDestroy undoes this.
        EventSystem.getMainBus().register(this);

        MessagingService.get().init(this, true);

        AdConsentManager.with(this).run();

        // The layout must be set before InsetManager looks up its views by id.
        setContentView(R.layout.main_tab_layout);
        InsetManager.get().initInsets(this);

        layoutAdapter.init(this);

        interstitialTrigger = new InterstitialTrigger(this);
        adBannerManager = new AdBannerManager(this);
        tracker = new Tracker(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView();
        super.onCreate(savedInstanceState);

        initComponents();

        // Only a fresh start installs a new tab bar; with saved state none is set here.
        if(savedInstanceState == null) setTabBar(new TabBar());
    }

    @Subscribe public void onDealSelect(DealSelectEvent event) {
        tracker.trackDeal(event.getDeal());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventSystem.getMainBus().unregister(this);
    }

    @Subscribe public void onFragmentTransaction(FragmentTransactionEvent event) {
        // Only the tab bar's active fragment is used, whichever fragment the transaction touched;
        // with none active, nothing is updated.
        Fragment activeFragment = getTabBar().getActiveFragment();
        if (activeFragment != null) {
            layoutAdapter.adapt(activeFragment);
            interstitialTrigger.onFragmentChanged(activeFragment);
            tracker.trackFragment(activeFragment);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that the deep link navigation in onResume, which runs
        // after this, sees the new one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeepLinker.get().navigate(this);
    }

    public void postDelayed(Runnable task, long delay){
        // Posts on the root layout view, so the delay is in milliseconds and the task runs on the
        // UI thread.
        findViewById(com.galdato.serenity4.R.id.root_layout).postDelayed(task, delay);
    }
}
