package net.dorsavik.ad.interstitial;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.io.Serializable;

import net.dorsavik.main.R;

/**
 * Loads one app install ad and one content ad and then shows both in InterstitialActivity.
 */
public class InterstitialManager
{

	/**
	 * Native ads cannot go into an intent, so the loaded ads wait in these static fields. The
	 * instance passed to InterstitialActivity only marks the hand-over.
	 */
	public static class StaticAdCache implements Serializable
	{
		public static NativeAppInstallAd appInstallAd;
		public static NativeContentAd contentAd;
	}

	Activity activity;

	public InterstitialManager(Activity activity)
	{
		this.activity = activity;
	}

	protected String getAdUnitId()
	{
		// Development builds ask for the ad network's test interstitials.
		return activity.getString(activity.getResources().getBoolean(R.bool.development)
				? com.galdato.serenity4.R.string.ad_test_interstitial_unit_id
				: R.string.ad_interstitial_unit_id);
	}

	/**
	 * The activity starts once both ads have arrived; a format that never loads shows nothing.
	 */
	public void showInterstitial()
	{
		StaticAdCache.appInstallAd = null;
		StaticAdCache.contentAd = null;

		new AdLoader.Builder(activity, getAdUnitId())
				.forAppInstallAd(ad ->
				{
					StaticAdCache.appInstallAd = ad;
					startWhenLoaded();
				})
				.build()
				.loadAd(new AdRequest.Builder().build());

		new AdLoader.Builder(activity, getAdUnitId())
				.forContentAd(ad ->
				{
					StaticAdCache.contentAd = ad;
					startWhenLoaded();
				})
				.build()
				.loadAd(new AdRequest.Builder().build());
	}

	protected void startWhenLoaded()
	{
		if (StaticAdCache.appInstallAd != null && StaticAdCache.contentAd != null)
		{
			Intent intent = new Intent(activity, InterstitialActivity.class);
			intent.putExtra("staticAdCache", new StaticAdCache());
			activity.startActivity(intent);
		}
	}
}
