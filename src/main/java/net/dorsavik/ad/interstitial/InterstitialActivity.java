/*
 * Shows a full-screen ad screen that closes itself after a fixed delay or when the close button is
 * tapped. onCreate fills the text layout with two native ads, wires the close button and schedules
 * the automatic finish. The Handler and Runnable fields are shared between addFinishHandler and
 * finish, so whichever way the screen closes, the pending timer is cancelled.
 */
package net.dorsavik.ad.interstitial;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.formats.NativeAd;

import net.dorsavik.ad.AdManager;
import net.dorsavik.main.R;

public class InterstitialActivity extends Activity
{

	/**
	 * Delay before the automatic close, in milliseconds (10 000 ms, that is 10 s).
	 */
	static int FINISH_AFTER_INTERVAL = 10 * 1000;

	Handler finishHandler;
	Runnable finishRunnable;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interstitial_fragment);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		addAds();
		initListeners();
		addFinishHandler();
	}

	protected void addAds()
	{
		InterstitialManager.StaticAdCache staticAdCache = (InterstitialManager.StaticAdCache)
				getIntent().getSerializableExtra("staticAdCache");
		// The ads are read from the static fields of StaticAdCache, and the app-install ad is
		// added before the content ad.
		showAd(InterstitialManager.StaticAdCache.appInstallAd);
		showAd(InterstitialManager.StaticAdCache.contentAd);
	}

	protected void showAd(NativeAd adItem)
	{
		ViewGroup rootView = findViewById(R.id.text_layout);

		// The ad label is inflated only once, so two showAd calls give one label followed by two
		// ad views.
		if(rootView.findViewById(R.id.ad_label) == null)
		{
			View adLabelView = LayoutInflater.from(this).inflate(R.layout.view_part_ads, rootView, false);
			rootView.addView(adLabelView);
		}
		AdManager adManager = new AdManager(this);
		View adView = adManager.createAdView(adItem, rootView);
		rootView.addView(adView);
	}

	protected void initListeners()
	{
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onCloseClicked();
			}
		});
	}

	protected void addFinishHandler()
	{
		// A no-argument Handler binds to the looper of the calling thread, which here is the UI
		// thread that runs onCreate.
		finishHandler = new Handler();
		finishRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				finish();
			}
		};
		finishHandler.postDelayed(finishRunnable, FINISH_AFTER_INTERVAL);
	}

	public void onCloseClicked()
	{
		finish();
	}

	@Override
	public void finish()
	{
		super.finish();
		// Removing the callback stops a pending timer from calling finish a second time after a
		// manual close; the null check covers a finish that happens before addFinishHandler has
		// run.
		if(finishHandler != null)
		{
			finishHandler.removeCallbacks(finishRunnable);
		}
		finishHandler = null;
		finishRunnable = null;
	}

}
