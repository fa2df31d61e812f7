package serenity.billing;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONObject;

import serenity.R;
import serenity.data.cache.SharedPreferenceCache;
import serenity.logging.Log;

/**
 * Wrapper to communicate with Google Play API to purchase and retrieve
 * products
 * 
 * 
 */
public class BillingManager implements ServiceConnection {

	public static final String LOG_NAME = "BillingManager";

	public static final int GOOGLE_API_VERSION = 3;

	public static final String PURCHASE_TYPE_ONETIME = "inapp";
	public static final String PURCHASE_TYPE_SUBSCRIPTION = "subs";

	public static final int RESULT_CODE_OK_1 = -1;
	public static final int RESULT_CODE_OK_2 = 0;

	Runnable serviceConnectionCallback;

	Context context;

	IInAppBillingService billingService;

	public interface Callbacks {

		public void onProductListReceived(ProductList items);

		public void onProductListError(int code, String message);
	}

	public interface OnConsumeProductListener {

		public void onConsumeProductSuccess(ProductItem item);

		public void onConsumeProductError(ProductItem item, int errorCode);
	}

	public BillingManager(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Fetch one time available in-app products from Google Play
	 * 
	 * @param productIdList
	 * @param callbacks
	 */
	public void fetchAvailableOneTimeProducts(
		final ArrayList<String> productIdList,
		final Callbacks callbacks) {

		fetchAvailableProducts(
			productIdList,
			PURCHASE_TYPE_ONETIME,
			callbacks
		);
	}
	
	/**
	 * Fetch subscriptions from Google Play
	 * 
	 * @param productIdList
	 * @param callbacks
	 */
	public void fetchAvailableSubscriptions(
		final ArrayList<String> productIdList,
		final Callbacks callbacks) {

		fetchAvailableProducts(
			productIdList,
			PURCHASE_TYPE_SUBSCRIPTION,
			callbacks
		);
	}

	/**
	 * Fetch available products (one time or subscription)
	 * 
	 * @param productIdList
	 * @param purchaseType
	 * @param callbacks
	 */
	public void fetchAvailableProducts(
		final ArrayList<String> productIdList,
		final String purchaseType,
		final Callbacks callbacks) {

		Runnable fetchProductsRunnable = createThreadedRunnable(
			new Runnable() {
	
				@Override
				public void run() {
	
					try {
	
						Bundle bundle = new Bundle();
	
						bundle.putStringArrayList("ITEM_ID_LIST", productIdList);
	
						Bundle skuDetails = billingService.getSkuDetails(
							GOOGLE_API_VERSION,
							context.getPackageName(),
							purchaseType,
							bundle
						);
	
						ProductItemBuilder builder = new ProductItemBuilder();
	
						onProductListReceived(
							callbacks,
							builder.buildList(
								skuDetails,
								"DETAILS_LIST"
							)
						);
	
					} catch (Exception e) {
	
						onProductListError(callbacks, 0, e.getMessage());
					}
				}
			}
		);

		runOnService(fetchProductsRunnable);

		log("Fetch available " + (
			purchaseType.equals(PURCHASE_TYPE_ONETIME)
			? "products"
			: "subscriptions")
		);
	}

	/**
	 * Fetch on time purchased products from Google Play
	 * 
	 * @param callbacks
	 */
	public void fetchPurchasedOneTimeProducts(
		final Callbacks callbacks) {

		fetchPurchasedProducts(
			PURCHASE_TYPE_ONETIME,
			callbacks
		);
	}
	
	/**
	 * Fetch purchased subscriptions from Google Play
	 * 
	 * @param callbacks
	 */
	public void fetchPurchasedSubscriptions(
		final Callbacks callbacks) {

		fetchPurchasedProducts(
			PURCHASE_TYPE_SUBSCRIPTION,
			callbacks
		);
	}

	/**
	 * Fetch purchased products from Google Play
	 * 
	 * @param callbacks
	 */
	protected void fetchPurchasedProducts(
		final String purchaseType,
		final Callbacks callbacks) {

		Runnable fetchPurchasedProductsRunnable = createThreadedRunnable(
			new Runnable() {

				@Override
				public void run() {

					try {

						Bundle purchases = billingService.getPurchases(
							GOOGLE_API_VERSION,
							context.getPackageName(),
							purchaseType,
							null
						);

						ProductItemBuilder builder = new ProductItemBuilder();

						onProductListReceived(
							callbacks,
							builder.buildList(
								purchases,
								"INAPP_PURCHASE_DATA_LIST"
							)
						);

					} catch (Exception e) {

						onProductListError(
							callbacks,
							0,
							e.getMessage()
						);
					}
				}
			}
		);

		runOnService(fetchPurchasedProductsRunnable);

		log("Fetch purchased " + (
			purchaseType.equals(PURCHASE_TYPE_ONETIME)
			? "products"
			: "subscriptions")
		);
	}

	/**
	 * Purchase one time product
	 * 
	 * @param activity
	 * @param productId
	 * @param requestCode
	 */
	public void purchaseOneTimeProduct(
		final Activity activity,
		final String productId,
		final int requestCode) {

		purchaseProduct(
			activity,
			productId,
			PURCHASE_TYPE_ONETIME,
			requestCode
		);		
	}
	
	/**
	 * Purchase subscription
	 * 
	 * @param activity
	 * @param productId
	 * @param requestCode
	 */
	public void purchaseSubscription(
		final Activity activity,
		final String productId,
		final int requestCode) {

		purchaseProduct(
			activity,
			productId,
			PURCHASE_TYPE_SUBSCRIPTION,
			requestCode
		);		
	}

	/**
	 * Purchase desired product
	 * 
	 * @param activity
	 * @param productId
	 * @param purchaseType
	 * @param requestCode
	 */
	protected void purchaseProduct(
		final Activity activity,
		final String productId,
		final String purchaseType,
		final int requestCode) {

		Runnable purchaseProductRunnable = new Runnable() {

			@Override
			public void run() {

				try {

					Bundle buyIntentBundle = billingService.getBuyIntent(
						GOOGLE_API_VERSION,
						context.getPackageName(),
						productId,
						purchaseType,
						null
					);
					
					PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

					if(pendingIntent != null){
						
						activity.startIntentSenderForResult(
							pendingIntent.getIntentSender(),
							requestCode,
							new Intent(),
							Integer.valueOf(0),
							Integer.valueOf(0),
							Integer.valueOf(0)
						);
					
					}else{
						
						// It's possible in case of managed product
						// which has already been purchased but not yet consumed
						log("Unable to purchase " + (
							purchaseType.equals(PURCHASE_TYPE_ONETIME)
							? "product"
							: "subscription") +
							" " + productId +
							": possibly managed product, which has already been purchased but not yet consumed"
						);
					}

				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		};

		runOnService(purchaseProductRunnable);

		log("Purchase " + (
			purchaseType.equals(PURCHASE_TYPE_ONETIME)
			? "product"
			: "subscription") +
			" " + productId
		);
	}

	/**
	 * Consume (and remove) product from Google Play list
	 * 
	 * @param item
	 * @param listener
	 */
	public void consumeProduct(
		final ProductItem item,
		final OnConsumeProductListener listener) {

		Runnable consumeProductRunnable = new Runnable() {

			@Override
			public void run() {

				try {

					final int result = billingService.consumePurchase(GOOGLE_API_VERSION, context.getPackageName(), item.getPurchaseToken());

					runOnMainThread(new Runnable() {

						@Override
						public void run() {

							if (result == RESULT_CODE_OK_1 || result == RESULT_CODE_OK_2) {

								log("Product successfully consumed");
								listener.onConsumeProductSuccess(item);

							} else {

								log("Error while consuming product, Error code: " + result);

								listener.onConsumeProductError(
									item,
									result
								);
							}

						}
					});

				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		};

		runOnService(consumeProductRunnable);

		log("Consume product: " + item.getId() + " with token: " + item.getPurchaseToken());
	}

	/**
	 * Helper for returning result info for purchase.
	 * 
	 * @param returnIntent
	 * @return boolean
	 */
	public boolean hasPurchasedProduct(
		final Intent returnIntent) {

		ProductItem item = getProductItemFromResult(
			returnIntent
		);

		return item.isPurchased();
	}

	/**
	 * Get product item on purchase result.
	 * 
	 * @param returnIntent
	 * @return ProductItem
	 */
	public ProductItem getProductItemFromResult(
		final Intent returnIntent) {

		ProductItem item = new ProductItem();
		return fillProductItemFromResult(returnIntent, item);
	}

	/**
	 * Get product item on purchase result.
	 * 
	 * @param returnIntent
	 * @return ProductItem
	 */
	public ProductItem fillProductItemFromResult(
		final Intent returnIntent,
		ProductItem item) {

		try {

			String rawData = returnIntent.getStringExtra("INAPP_PURCHASE_DATA");

			if (rawData != null) {

				JSONObject object = new JSONObject(rawData);

				ProductItemBuilder builder = new ProductItemBuilder();
				item = builder.buildItem(object, item);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		return item;
	}

	/**
	 * Schedule a check for already purchased items
	 * 
	 * @param receiverClass
	 * @param interval
	 * @param useExactScheduling
	 */
	public void schedulePurchaseCheck(
		final Class<?> receiverClass,
		final long interval,
		final boolean useExactScheduling) {

		schedulePurchaseCheck(
			receiverClass,
			interval,
			0,
			useExactScheduling
		);
	}

	/**
	 * Schedule a check for already purchased items
	 * 
	 * @param receiverClass
	 * @param interval
	 * @param startDelay
	 * @param useExactScheduling
	 */
	public void schedulePurchaseCheck(
		final Class<?> receiverClass,
		final long interval,
		final long startDelay,
		final boolean useExactScheduling) {

		PendingIntent pendingIntent = getPurchaseCheckPendingIntent(
			receiverClass
		);

		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		manager.cancel(
			pendingIntent
		);

		if (useExactScheduling) {
			manager.setRepeating(
				AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + startDelay,
				interval,
				pendingIntent
			);

		} else {
			manager.setInexactRepeating(
				AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + startDelay,
				interval,
				pendingIntent
			);
		}

		log("Purchase check scheduled");
	}

	/**
	 * Cancel a scheduled check for already purchased items
	 * 
	 * @param receiverClass
	 */
	public void cancelScheduledPurchaseCheck(
		final Class<?> receiverClass) {

		PendingIntent pendingIntent = getPurchaseCheckPendingIntent(
			receiverClass
		);

		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		manager.cancel(
			pendingIntent
		);

		log("Previously scheduled purchase check cancelled");
	}

	/**
	 * Get PendingIntent that broadcasts the purchase check to the given
	 * receiver.
	 * 
	 * @param receiverClass
	 * @return PendingIntent
	 */
	protected PendingIntent getPurchaseCheckPendingIntent(
		final Class<?> receiverClass) {

		Intent intent = new Intent(
			context,
			receiverClass
		);

		intent.setAction("checkPurchasedProducts");

		PendingIntent pendingIntent = PendingIntent.getBroadcast(
			context,
			0,
			intent,
			PendingIntent.FLAG_UPDATE_CURRENT
		);

		return pendingIntent;
	}

	/**
	 * Remember if a purchase check has been scheduled
	 * 
	 * @param isScheduled
	 */
	public void setIsPurchaseCheckScheduled(
		final boolean isScheduled) {

		SharedPreferenceCache cache = new SharedPreferenceCache(context);
		cache.putBoolean("isPurchaseCheckScheduled", isScheduled);
	}

	/**
	 * Returns true if purchase check has been already scheduled
	 * 
	 * @return boolean
	 */
	public boolean isPurchaseCheckScheduled() {

		SharedPreferenceCache cache = new SharedPreferenceCache(context);
		return cache.getBoolean("isPurchaseCheckScheduled");
	}

	/**
	 * Helper for generating a threaded runnable from the given runnable
	 * 
	 * @param runnable
	 * @return Runnable
	 */
	protected Runnable createThreadedRunnable(
		final Runnable runnable) {

		Runnable threadedRunnable = new Runnable() {

			@Override
			public void run() {

				Thread thread = new Thread(runnable);
				thread.start();
			}
		};
		
		return threadedRunnable;
	}

	/**
	 * Helper for connecting to Google Play services
	 * 
	 * @param runnable
	 */
	protected void runOnService(
		final Runnable runnable) {

		serviceConnectionCallback = runnable;

		if (!isServiceConnected()) {

			connectService();

		} else {

			runServiceConnectionCallback();
		}
	}

	/**
	 * Connect to Google Play services
	 */
	protected void connectService() {

		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");

		context.bindService(
			serviceIntent,
			this,
			Context.BIND_AUTO_CREATE
		);
	}

	/**
	 * Disconnect from Google Play services
	 */
	public void disconnectService() {

		context.unbindService(this);
		serviceConnectionCallback = null;
	}

	/**
	 * Process Google Play service callback
	 * 
	 * @param name
	 * @param service
	 */
	@Override
	public void onServiceConnected(
		final ComponentName name,
		final IBinder service) {

		billingService = IInAppBillingService.Stub.asInterface(service);

		runServiceConnectionCallback();
	}

	/**
	 * Process Google Play service callback
	 */
	protected void runServiceConnectionCallback() {

		if (serviceConnectionCallback != null) {

			serviceConnectionCallback.run();
			serviceConnectionCallback = null;
		}
	}

	/**
	 * Process Google Play service callback
	 * 
	 * @param name
	 */
	@Override
	public void onServiceDisconnected(
		final ComponentName name) {

		billingService = null;
	}

	/**
	 * Check if a connection has been established to Google Play
	 * 
	 * @return boolean
	 */
	protected boolean isServiceConnected() {

		return billingService != null;
	}

	/**
	 * Process products fetched from Google Play services
	 * 
	 * @param callbacks
	 * @param productList
	 */
	protected void onProductListReceived(final Callbacks callbacks,
		final ProductList productList) {

		runOnMainThread(new Runnable() {

			@Override
			public void run() {

				log("Product list received from Google Play, it contains " +
					(productList != null ? productList.size() : "0") +
					" products"
				);

				callbacks.onProductListReceived(
					productList
				);
			}
		});
	}

	/**
	 * Process products error from Google Play services
	 * 
	 * @param callbacks
	 * @param code
	 * @param message
	 */
	protected void onProductListError(
		final Callbacks callbacks,
		final int code,
		final String message) {

		runOnMainThread(new Runnable() {

			@Override
			public void run() {

				log("Error while trying to fetch products, Code " + code + ", " + message);

				callbacks.onProductListError(
					code,
					message
				);
			}
		});
	}

	/**
	 * Helper for running runnable on main thread
	 * 
	 * @param runnable
	 */
	protected void runOnMainThread(
		final Runnable runnable) {

		Handler handler = new Handler(
			Looper.getMainLooper()
		);

		handler.post(runnable);
	}

	/**
	 * Write logs
	 * 
	 * @param message
	 */
	protected void log(
		final String message) {

		Log.d(
			context.getString(R.string.log_tag),
			LOG_NAME + ": " + message
		);
	}
}
