/*
 * Shows the details of one deal, which is passed in through the arguments bundle. The main image
 * loads through Picasso, and only when it succeeds does DealDetailLoader fetch more images; its
 * onLoadSuccess then fills and starts the slider after 500 ms. The header, an HTML description
 * split into view parts, the footer buttons and the scroll effects are built in onViewCreated.
 * Native ads arrive through the Observer update callback, and app indexing runs against a
 * GoogleApiClient that is connected when the view is created and disconnected in onDestroyView.
 * The slider, image view, footer manager and link handler are shared between these paths and torn
 * down in onDestroyView.
 */
package net.dorsavik.deal.detail;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import net.dorsavik.ad.AdManager;
import net.dorsavik.app.indexing.AppIndexingManager;
import net.dorsavik.deal.DealActionManager;
import net.dorsavik.deal.DealFavoriteChangeListener;
import net.dorsavik.deal.DealFavoriteManager;
import net.dorsavik.deal.DealItem;
import net.dorsavik.deal.image.DealImage;
import net.dorsavik.deal.image.DealImageList;
import net.dorsavik.deal.image.DealImageSliderLayout;
import net.dorsavik.deal.image.DealImageSliderView;
import net.dorsavik.deal.image.OnCopyrightClickListener;
import net.dorsavik.deal.share.DealShareDialog;
import net.dorsavik.main.R;
import net.dorsavik.social.FacebookManager;
import net.dorsavik.viewpart.ViewPartFactory;

import serenity.data.UiLoaderCallbacks;
import serenity.layout.Fragment;
import serenity.layout.LinearLayout;
import serenity.layout.OnSizeChangeListener;
import serenity.network.NetworkException;
import serenity.tracking.GoogleAnalytics;
import serenity.view.button.FooterButtons;
import serenity.view.link.LinkHandler;
import serenity.view.link.OnLinkClickListener;
import serenity.view.list.ScrollView;
import serenity.view.text.ActionModeCallback;
import serenity.view.viewpart.ViewPart;

public class DealDetailFragment extends Fragment
		implements UiLoaderCallbacks, BaseSliderView.OnSliderClickListener, OnCopyrightClickListener, Observer
{

	/**
	 * Values passed to startAutoCycle as the first delay and the repeat interval of the image
	 * slider.
	 */
	public static final int IMAGE_SLIDE_FIRST_DELAY = 4000;
	public final static int IMAGE_SLIDE_DELAY = 6000;

	/**
	 * Scroll range used by the footer buttons, recomputed whenever the text layout changes size.
	 */
	int scrollHeight;
	DealItem selectedDeal;
	ImageView imageView;
	DealImageSliderLayout imageSlider;
	FooterButtonManager footerButtonManager;
	Menu menu;
	DealFavoriteChangeListener dealFavoriteChangeListener;
	DealDetailLoader detailLoader;
	GoogleApiClient googleApiClient;
	AppIndexingManager appIndexingManager;
	AdManager adManager;

	FacebookManager facebookManager;

	LinkHandler linkHandler;

	boolean hasShadow;

	/**
	 * The keys "dealItem" and "hasShadow" must match the ones that loadArguments reads back.
	 */
	public static DealDetailFragment newInstance(DealItem dealItem, boolean hasShadow)
	{
		Bundle args = new Bundle();
		args.putSerializable("dealItem", dealItem);
		args.putBoolean("hasShadow", hasShadow);
		DealDetailFragment fragment = new DealDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		/*
			Create and connect to Google API - will be used for indexing app with Google
		 */
		googleApiClient = new GoogleApiClient.Builder(getActivity()).addApi(AppIndex.API).build();
		googleApiClient.connect();
		appIndexingManager = new AppIndexingManager(getActivity());
		adManager = new AdManager(getActivity());

	}

	@Override
	public @Nullable
	View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.deal_detail_fragment, container, false);
	}

	@Override
	protected void loadArguments()
	{
		super.loadArguments();
		Bundle arguments = getArguments();
		selectedDeal = (DealItem)arguments.getSerializable("dealItem");
		hasShadow = arguments.getBoolean("hasShadow");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		getView().findViewById(R.id.action_bar_shadow).setVisibility(hasShadow ? View.VISIBLE : View.GONE);
		// The host activity must implement DealFavoriteChangeListener, or this cast throws.
		dealFavoriteChangeListener = (DealFavoriteChangeListener)getActivity();
		imageView = getView().findViewById(R.id.image);
		imageSlider = getView().findViewById(R.id.image_slider);
		// createDetailLoader reads selectedDeal, so the arguments must already be loaded at this
		// point.
		detailLoader = createDetailLoader();

		super.onViewCreated(view, savedInstanceState);
		GoogleAnalytics.getInstance(getActivity()).trackScreen("Deal-detail: " +selectedDeal.getHeadline());
		setDetailTitle(getString(R.string.deal_details));
		updateViews();
		addAds();
		// onDestroyView disconnects the client, and a view made again from the back stack comes
		// without onCreate.
		googleApiClient.connect();
		appIndexingManager.startIndexing(googleApiClient, selectedDeal);
	}

	protected DealDetailLoader createDetailLoader()
	{
		DealDetailLoader loader = new DealDetailLoader(getActivity(), this);
		loader.setDealItem(selectedDeal);
		return loader;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// The fields are only kept and updated when createOptionsMenu reports that the menu was
		// created.
		if(createOptionsMenu(menu, R.menu.deal_detail))
		{
			this.menu = menu;
			updateFavoriteMenuItem();
		}
	}

	public void updateFavoriteMenuItem()
	{
		DealFavoriteManager favoriteManager = new DealFavoriteManager(getActivity());
		favoriteManager.updateMenu(menu, selectedDeal);
	}

	public void updateFavoriteMenuItem(boolean isFavorite)
	{
		DealFavoriteManager favoriteManager = new DealFavoriteManager(getActivity());
		favoriteManager.updateMenu(menu, isFavorite);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = true;
		switch (item.getItemId())
		{
			// The menu icon flips right away to the new state, without waiting for the favourite
			// change to be saved.
			case R.id.add_favorite:
				addToFavorites();
				updateFavoriteMenuItem(true);
				break;
			case R.id.remove_favorite:
				removeFromFavorites();
				updateFavoriteMenuItem(false);
				break;
			case R.id.share:
				openDealShareDialog();
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}

	protected void openDealShareDialog()
	{
		final DealShareDialog dealShareDialog = DealShareDialog.create(selectedDeal);
		dealShareDialog.show(getActivity());
	}

	protected void addToFavorites()
	{
		DealFavoriteManager favoriteManager = new DealFavoriteManager(getActivity());
		favoriteManager.addToFavorites(selectedDeal, new Runnable()
		{
			@Override
			public void run()
			{
				dealFavoriteChangeListener.onFavoriteChangeSaved(true);
			}
		});
		// The listener is told about the change at once with onFavoriteChanged, and it gets
		// onFavoriteChangeSaved later, when the manager runs the Runnable.
		dealFavoriteChangeListener.onFavoriteChanged(true);
	}

	protected void removeFromFavorites()
	{
		DealFavoriteManager favoriteManager = new DealFavoriteManager(getActivity());
		favoriteManager.removeFromFavorites(selectedDeal, new Runnable()
		{
			@Override
			public void run()
			{
				dealFavoriteChangeListener.onFavoriteChangeSaved(false);
			}
		});
		dealFavoriteChangeListener.onFavoriteChanged(false);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		updateFavoriteMenuItem();
		// Restarts the cycling that onPause stopped.
		imageSlider.resumeAutoCycle();
	}

	public void updateViews()
	{
		updateDealImage();
		updateHeader();
		buildMultipartDescription();
		showFooterButtons();
		measureScrollHeight();
		createScrollEffect();
		showFacebookDialog();
	}

	protected void addAds()
	{
		// "all" registers both ad types, and "content" or "install" registers one. Any other value
		// registers none, but refreshAds is still called.
		if("all".equals(adManager.getDealDetailAds()))
		{
			adManager.registerForContentAd(this);
			adManager.registerForAppInstallAd(this);
		}
		else
		{
			if("content".equals(adManager.getDealDetailAds()))
			{
				adManager.registerForContentAd(this);
			}
			if("install".equals(adManager.getDealDetailAds()))
			{
				adManager.registerForAppInstallAd(this);
			}
		}

		adManager.refreshAds();
	}

	@Override
	public void update(Observable observable, Object adItem)
	{
		ViewGroup rootView = getView().findViewById(R.id.text_layout);

		if(rootView.findViewById(R.id.ad_label) == null)
		{
			View adLabelView = LayoutInflater.from(getActivity()).inflate(R.layout.view_part_ads, rootView, false);
			rootView.addView(adLabelView);
		}
		View adView = adManager.createAdView((NativeAd)adItem, rootView);
		rootView.addView(adView);
		// Once an ad has been added, the footer buttons get a fixed bottom offset of 380.
		footerButtonManager.setOffsetBottom(380);
	}

	protected void loadAdditionalImages()
	{
		/*
			Start loading additional pictures only when deal has them.
			They are not shown immediately; the slider is filled once loading succeeds.
		 */
		if(selectedDeal.hasAdditionalImages())
		{
			// When the load succeeds, onLoadSuccess is called, and that schedules
			// showDelayedImageSlider.
			detailLoader.run();
		}
	}

	protected void showDelayedImageSlider()
	{
		/*
	 		Deal images will be shown in slider starting 500ms after additional images are loaded.
		 */
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					/*
						Stop the whole method if activity is already null.
					 */
					if(getActivity() == null || imageSlider == null)
					{
						return;
					}
					DealImageList dealImageList = (DealImageList)detailLoader.getModel();
					// The slider is filled only when the list is not empty and hasPanoramioImages
					// is true. Otherwise the single main image stays on screen.
					if(!dealImageList.isEmpty() && dealImageList.hasPanoramioImages())
					{
						imageSlider.addImagesToSlider(imageView, dealImageList, DealDetailFragment.this,
								DealDetailFragment.this);
						imageSlider.startAutoCycle(IMAGE_SLIDE_FIRST_DELAY, IMAGE_SLIDE_DELAY, false);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}, 500);
	}

	protected void updateDealImage()
	{
		/*
		 * Show the main deal image first; additional images are loaded once it has been displayed.
		 */

		imageSlider.stopAutoCycle();
		imageSlider.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);

		Callback callback = new Callback()
		{

			@Override
			public void onSuccess()
			{
				// The additional images are requested only after the main image succeeds, so a
				// failed main image never starts the slider.
				loadAdditionalImages();
			}

			@Override
			public void onError(Exception e)
			{
			}
		};

		Picasso
				.get()
				.load(selectedDeal.getImageUrl(getActivity()))
				.error(R.drawable.navigation_drawer_image)
				.priority(Picasso.Priority.HIGH)
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.fit()
				.centerCrop()
				.into(imageView, callback);

		imageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onImageClicked();
			}
		});
	}

	@Override
	public void onSliderClick(BaseSliderView slider)
	{
		onImageClicked();
	}

	protected void onImageClicked()
	{
		// A tap on the main image or on any slider image leads here.
		GoogleAnalytics.getInstance(getActivity()).trackUserAction("Deal detail image clicked", selectedDeal.getHeadline());
		DealActionManager dealActionManager = new DealActionManager(selectedDeal);
		dealActionManager.openPackageBookOnlineLink(getActivity(), 2);
	}

	protected void updateHeader()
	{
		TextView releaseTime = getView().findViewById(R.id.releaseTime);
		TextView headline = getView().findViewById(R.id.headline);
		headline.setCustomSelectionActionModeCallback(new ActionModeCallback(getActionBarActivity()));
		String releaseTimeText = selectedDeal.getBeta();
		// The sold-out text from the API is swapped for the localized string, so the header reads,
		// for example, "Provider - <localized sold out text>".
		if(getString(R.string.deal_sold_out_text_from_api).equals(releaseTimeText))
		{
			releaseTimeText = getString(R.string.deal_sold_out_text);
		}
		releaseTime.setText(selectedDeal.getProvider() + " - " + releaseTimeText);
		headline.setText(Html.fromHtml(selectedDeal.getHeadline()));
	}

	protected void buildMultipartDescription()
	{
		LinearLayout linearLayout = getView().findViewById(R.id.text_layout);
		ViewPartFactory factory = new ViewPartFactory(getActionBarActivity(), selectedDeal);
		// The shared LinkHandler gets this deal's referer and click listener, and it is unbound in
		// onDestroyView.
		linkHandler = (LinkHandler)LinkHandler.getInstance(getActivity());
		linkHandler.setReferer(selectedDeal.getWebLink());
		linkHandler.setOnLinkClickListener(new OnLinkClickListener()
		{
			@Override
			public void onLinkClick(String url)
			{
				GoogleAnalytics.getInstance(getActivity()).trackUserAction("Link clicked (deal detail)", url);
				DealActionManager dealActionManager = new DealActionManager(selectedDeal);
				dealActionManager.openLinkInCustomTab(getActivity(), url, 3);
			}
		});
		factory.setLinkHandler(linkHandler);
		ArrayList<ViewPart> list = factory.createFromHtml(selectedDeal.getDescription());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		for(ViewPart viewPart : list)
		{
			// Only parts whose inflate returns true are added, in the order the factory produced
			// them.
			if(viewPart.inflate(inflater))
			{
				linearLayout.addView((View)viewPart);
			}
		}
	}

	protected void measureScrollHeight()
	{
		final View measureView = getView().findViewById(R.id.deal_detail_measure_screen);
		final int imageHeight = getResources().getDimensionPixelSize(R.dimen.deal_detail_image_height_shadow);
		final LinearLayout textLayout = getView().findViewById(R.id.text_layout);

		textLayout.setOnSizeChangeListener(new OnSizeChangeListener()
		{
			@Override
			public void onSizeChanged(int w, int h, int oldw, int oldh)
			{
				int measureHeight = measureView.getHeight();
				// For example, with an image height of 300, a text height of 1200 and a measure
				// view 800 high, scrollHeight comes out as 300 + 1200 - 800 = 700.
				scrollHeight = imageHeight + h - measureHeight;
			}
		});
	}

	protected void showFooterButtons()
	{
		FooterButtons footerButtons = getView().findViewById(R.id.footer_button_group);
		footerButtonManager = new FooterButtonManager(footerButtons, selectedDeal);
		footerButtonManager.showButtons();
		footerButtonManager.showDelayed();
	}

	protected void createScrollEffect()
	{
		final RelativeLayout imageBlackFilter = getView().findViewById(R.id.image_container);
		final View imageBlack = getView().findViewById(R.id.image_black);
		final float imageHeight = getResources().getDimension(R.dimen.deal_detail_image_height);
		final ScrollView dealDetailScroller = getView().findViewById(R.id.deal_detail_scroller);

		dealDetailScroller.setScrollViewListener(new ScrollView.Listener()
		{
			@Override
			public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy)
			{
				handleImageSliderOnScroll(y);
				// The overlay darkens as the view scrolls: with imageHeight 400 and y = 200, alpha
				// is 200 * 0.8 / 400 = 0.4. It reaches 0.8 when y equals imageHeight.
				float alpha = (float)(y * 0.8 / imageHeight);
				imageBlack.setAlpha(alpha);
				// Moves the image container down by half the scroll distance, so the image scrolls
				// at half the speed of the content.
				imageBlackFilter.setTop(y / 2);
				footerButtonManager.onScroll(y, oldy, scrollHeight);
			}
		});
	}

	protected void handleImageSliderOnScroll(int y)
	{
		if(imageSlider != null)
		{
			// The slider cycles only while the view is scrolled fully to the top, and any scroll
			// away from the top stops it.
			if(y == 0)
			{
				imageSlider.resumeAutoCycle();
			}
			else
			{
				imageSlider.stopAutoCycle();
			}
		}
	}

	protected void showFacebookDialog()
	{
		facebookManager = new FacebookManager(getActivity());
		// Passes a value of 1000 to showDialogOnRelevantDealImpressions.
		facebookManager.showDialogOnRelevantDealImpressions(1000);
	}

	public DealItem getSelectedDeal()
	{
		return selectedDeal;
	}

	// events fired from the currently shown imageSlider view
	@Override
	public void onCopyrightOpenClicked(DealImageSliderView slider, DealImage image)
	{
		imageSlider.stopAutoCycle();
		imageSlider.setIsCyclingLocked(true);
		imageSlider.hidePagerIndicator();
		slider.showCopyrightText();
	}

	@Override
	public void onCopyrightCloseClicked(DealImageSliderView slider, DealImage image)
	{
		slider.hideCopyrightText();
		imageSlider.showPagerIndicator();
		imageSlider.setIsCyclingLocked(false);
		imageSlider.resumeAutoCycle();
	}

	@Override
	public void onLoadSuccess(boolean fromCache, boolean userAction, boolean isAdditiveUpdate)
			throws Exception
	{
		showDelayedImageSlider();
	}

	@Override
	public void onLoadError(NetworkException exception, boolean userAction)
	{
		// On a load error the stack trace is printed and the slider never appears, so the main
		// image stays on screen.
		exception.getException().printStackTrace();
	}

	@Override
	public void onPause()
	{
		// Stops cycling while the fragment is not visible, and onResume resumes it.
		imageSlider.stopAutoCycle();
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// facebookManager is set only in showFacebookDialog, which runs from onViewCreated, so it
		// can still be null here.
		if(facebookManager != null)
		{
			facebookManager.setIsDetached(true);
		}
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Indexing is stopped before the client is disconnected, because stopIndexing uses the
		// client.
		appIndexingManager.stopIndexing(googleApiClient, selectedDeal);
		googleApiClient.disconnect();
		footerButtonManager.onDestroyView();
		adManager.unregisterAllObservers();
		linkHandler.unbind();
		// Setting these to null lets a pending showDelayedImageSlider run see that the view is
		// gone and return early.
		imageSlider = null;
		imageView = null;
	}

}
