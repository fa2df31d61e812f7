package net.dorsavik.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import java.util.Observable;
import java.util.Observer;

import net.dorsavik.main.R;

/**
 * Builds the views of loaded native ads, and loads the native ads of a deal's detail for its
 * observers: each loaded ad reaches the observers of its format.
 */
public class AdManager {

    Activity activity;
    AdObservable contentAdObservable = new AdObservable();
    AdObservable appInstallAdObservable = new AdObservable();

    static class AdObservable extends Observable {

        void deliver(NativeAd ad) {
            setChanged();
            notifyObservers(ad);
        }
    }

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each format has its own ad view type. The view is not added to rootView; the caller does
     * that.
     */
    public View createAdView(NativeAd adItem, ViewGroup rootView) {
        NativeAdView adView = adItem instanceof NativeAppInstallAd
                ? new NativeAppInstallAdView(activity)
                : new NativeContentAdView(activity);
        adView.setNativeAd(adItem);
        return adView;
    }

    /**
     * Which native ads a deal's detail shows: "all", "content", "install" or none.
     */
    public String getDealDetailAds() {
        return activity.getString(R.string.deal_detail_ads);
    }

    public void registerForContentAd(Observer observer) {
        contentAdObservable.addObserver(observer);
    }

    public void registerForAppInstallAd(Observer observer) {
        appInstallAdObservable.addObserver(observer);
    }

    /**
     * Loads one ad of each format that has observers.
     */
    public void refreshAds() {
        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(R.string.ad_deal_detail_native_unit_id));
        if (contentAdObservable.countObservers() > 0) {
            builder.forContentAd(ad -> contentAdObservable.deliver(ad));
        }
        if (appInstallAdObservable.countObservers() > 0) {
            builder.forAppInstallAd(ad -> appInstallAdObservable.deliver(ad));
        }
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    public void unregisterAllObservers() {
        contentAdObservable.deleteObservers();
        appInstallAdObservable.deleteObservers();
    }
}
