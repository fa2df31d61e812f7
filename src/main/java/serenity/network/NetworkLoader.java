package serenity.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.io.Serializable;

import serenity.R;
import serenity.animation.AnimationCallbacks;
import serenity.data.DataValidator;
import serenity.data.ModelBuilder;
import serenity.data.ModelList;
import serenity.data.cache.Cache;
import serenity.logging.Log;
import serenity.tracking.error.ErrorHandler;
import serenity.tracking.error.ErrorItem;

/**
 * The Network Loader.
 *
 * This class is responsible for loading the data of a network response, validating it,
 * building a model from it, saving the data to cache.
 *
 * The loader implements the whole flow and can be triggered by calling {@link #refresh()}.
 * However it requires a few callbacks, some required and some optional.
 *
 * Depending on the state of the loader, different aspects of the loader should be implemented.
 *
 * The 'minimal' loader implements the {@link Callbacks} interfaces. This is the minimum required
 * to be implemented.
 *
 * To use a 'fully fledged' loader, in addition to the callbacks, the following needs to be implemented as well:
 * - DataValidator for the raw data using {@link #setDataValidator(DataValidator)}
 * - ModelBuilder for the validated data using {@link #setModelBuilder(ModelBuilder)}
 * - Cache using {@link #setCache(Cache, String, int)}
 *
 * Optionally:
 * - AnimationCallbacks using {@link #setAnimationCallbacks(AnimationCallbacks)}
 * - NetworkClient using {@link #setNetworkClient(NetworkClient)}
 *
 */

public class NetworkLoader {

    /**
     * Tag prefix for this loader's debug output.
     */
    public static final String LOG_NAME = "NetworkLoader";
    public static final String INSTANCE_STATE_KEY = "networkLoader";

    /**
     * Copied from the latest fetchFromNetwork call, so these reflect the most recent request only.
     */
    boolean triggeredByUser;
    boolean isAdditive;
    Context context;
    /**
     * Stays null unless set; getNetworkCient then builds a fresh client per request.
     */
    NetworkClient networkClient;
    Cache cache;
    String cacheKey;
    int cacheTime;
    DataValidator validator;
    ModelBuilder modelBuilder;
    AnimationCallbacks animationCallbacks;
    Callbacks callbacks;
    /**
     * Replaced only when a ModelBuilder is set, when state is restored, or through the setters.
     */
    Serializable model;
    Object rawData;
    boolean retainModel;
    boolean retainRawData;
    boolean refreshOnRestore;
    boolean isLoaded;
    Handler delayRefreshHandler;
    float refreshIfOldDelayTime;
    /**
     * Off by default, so loadFromCache returns cached data regardless of age.
     */
    boolean mindCacheTime = false;
    Thread networkThread;

    /**
     * Recorded in fetch so error paths can attach the URL of the request that failed.
     */
    String lastRequestUrl;

    /**
     * Instantiates a new Network Loader.
     *
     * The Context will be saved as ApplicationContext.
     *
     * @param context The Application Context
     * @param callbacks Callbacks used to e.g. create the NetworkRequest
     */

    public NetworkLoader(Context context, Callbacks callbacks) {
        this(context);
        this.callbacks = callbacks;
    }

    /*
    Instantiates the loader without callbacks; they have to be set with setCallbacks.
     */

    protected NetworkLoader(Context context) {
        // Only the application context is held, so the loader does not keep an Activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Sets Callbacks for the Loader.
     *
     * @param callbacks the callbacks
     */

    protected void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Gets the Application Context.
     *
     * @return the context
     */
    protected Context getContext() {
        return context;
    }

    /**
     * Sets Animation Callbacks.
     *
     * @param animationCallbacks the animation callbacks
     */

    public void setAnimationCallbacks(AnimationCallbacks animationCallbacks) {
        this.animationCallbacks = animationCallbacks;
    }

    protected boolean hasAnimationCallbacks() {
        return animationCallbacks != null;
    }

    /**
     * Sets a Network Client
     * @param networkClient the network client
     */

    public void setNetworkClient(NetworkClient networkClient) {
        this.networkClient = networkClient;
    }

    protected boolean hasNetworkClient() {
        return networkClient != null;
    }

    protected NetworkClient getNetworkCient() {
        // A client created here is not stored, so onDestroy never reaches it; only a client passed
        // to setNetworkClient is destroyed.
        return networkClient != null ? networkClient : new NetworkClient(context);
    }

    /**
     * Sets a cache (with time) to be used with the loader.
     * If using this method, a subsequent call to {@link #setCacheKey(String)} is required.
     *
     * @param cache the cache
     * @param cacheTime the cache time
     */

    public void setCache(Cache cache, int cacheTime) {
        // Passes a null key, which leaves isLoaded untouched and clears the key; set a key before
        // loading.
        this.setCache(cache, null, cacheTime);
    }

    /**
     * Sets a cache, cache key and time to be used with the loader.
     * If using this method, a call to {@link #setCacheKey(String)} is not required.
     *
     * @param cache the cache
     * @param cacheKey the cache key
     * @param cacheTime the cache time
     */

    public void setCache(Cache cache, String cacheKey, int cacheTime) {
        this.cache = cache;
        this.cacheTime = cacheTime;
        this.setCacheKey(cacheKey);
    }

    /**
     * Sets a cache key for the loader.
     *
     * If the cache key is not null and different from the current one,
     * the loader will be set to be unloaded.
     *
     * @param cacheKey the cache key
     */

    public void setCacheKey(String cacheKey) {
        // A new non-null key marks the loader unloaded so the next onResume loads for that key; a
        // null or unchanged key keeps the current state.
        if (cacheKey != null && !cacheKey.equals(this.cacheKey)) {
            this.setIsLoaded(false);
        }
        this.cacheKey = cacheKey;
    }

    /**
     * Sets if cache time has to be adhered to.
     *
     * If set to true, the cached data will only be loaded,
     * if it doesn't exceed the defined cache time.
     *
     * If set to false, cached data will be loaded regardless of
     * cache time.
     *
     * @param mindCacheTime the mind cache time
     */

    public void setMindCacheTime(boolean mindCacheTime) {
        this.mindCacheTime = mindCacheTime;
    }

    /**
     * Sets a delay to the refresh of data when the loader runs on resume.
     * When set, the refresh will be delayed by a number a seconds.
     * @param delay the delay (>0 activates the delay)
     */

    public void setRefreshIfOldDelayTime(float delay) {
        // Seconds; any value of zero or below makes refreshIfOld refresh at once.
        this.refreshIfOldDelayTime = delay;
    }

    public float getRefreshIfOldDelayTime() {
        return this.refreshIfOldDelayTime;
    }

    /**
     * Automatically refreshes the loader after instance restore.
     * By default this is turned off and data will be loaded from cache time.
     *
     * @param refreshOnRestore the refresh on restore
     */

    public void setRefreshOnRestore(boolean refreshOnRestore) {
        this.refreshOnRestore = refreshOnRestore;
    }

    /**
     * Sets a {@link DataValidator} to validate the raw network response.
     *
     * @param validator the validator
     */

    public void setDataValidator(DataValidator validator) {
        this.validator = validator;
    }

    protected boolean hasDataValidator() {
        return this.validator != null;
    }

    protected DataValidator getDataValidator() {
        return this.validator;
    }

    /**
     * Sets a {@link ModelBuilder} to build a model from the validated raw response.
     *
     * @param modelBuilder the model builder
     */

    public void setModelBuilder(ModelBuilder modelBuilder) {
        this.modelBuilder = modelBuilder;
    }

    protected boolean hasModelBuilder() {
        return this.modelBuilder != null;
    }

    protected ModelBuilder getModelBuilder() {
        return this.modelBuilder;
    }

    /**
     * By activating model retention, the model will be retained (serialized)
     * and restored when the loader gets deserialized.
     *
     * @param retainModel true: retention enabled, false: retention disabled (default)
     */

    public void setRetainModel(boolean retainModel) {
        this.retainModel = retainModel;
    }

    /**
     * By activating raw data retention, the raw data will be retained (serialized)
     * and restored when the loader gets deserialized.
     *
     * @param retainRawData true: retention enabled, false: retention disabled (default)
     */

    public void setRetainRawData(boolean retainRawData) {
        this.retainRawData = retainRawData;
    }

    /**
     * Alias to {@link #onResume()}.
     */

    public void run() {
        onResume();
    }

    /**
     * Starts loading data, method should be be run from onResume().
     */

    public void onResume() {
        // Order matters: cache first, then a background refresh if the cached data is stale, then
        // a user-style network load only when nothing could be loaded.
        if (!isLoaded) {
            loadFromCache();
        }
        if (isLoaded) {
            // Passes false so a stale-data refresh runs without the loading animation.
            refreshIfOld(false);
        }
        // isLoaded is not reset by refreshIfOld, so a stale refresh never causes a second fetch
        // here.
        if (!isLoaded) {
            // Reached only when there is no cache, no key match or no cached entry.
            refresh(true);
        }
    }

    /**
     * Forces a refresh if data is old.
     *
     * Useful as the last step when running the loader onResume().
     * The refresh is delayed if a refresh delay time is set.
     */

    public void refreshIfOld(boolean triggeredByUser) {
        // Without a cache this is true unless refreshOnRestore is set.
        if (!isUpToDate()) {
            if (this.refreshIfOldDelayTime>0) {
                this.refresh(triggeredByUser, refreshIfOldDelayTime);
            } else {
                this.refresh(triggeredByUser);
            }
        }
    }

    /**
     * Forces a refresh of data triggered by the user (default).
     *
     * Will always start loading from the network (bypassing cache).
     */

    public void refresh() {
        this.refresh(true);
    }

    /**
     * Forces a refresh of data.
     *
     * Will always start loading from the network (bypassing cache).
     */

    public void refresh(boolean triggeredByUser) {
        load(triggeredByUser);
    }

    /**
     * Forces a delayed refresh of data.
     *
     * Will always start loading from the network (bypassing cache).
     */
    public void refresh(final boolean triggeredByUser, float delay) {
        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": Refresh delayed for " + delay + " seconds");
        // The Handler binds to the calling thread's Looper, so call this from a thread that has
        // one, usually the main thread. A refresh still pending is replaced by this one, so
        // onDestroy can cancel it.
        if (this.hasDelayRefreshHandler()) {
            this.delayRefreshHandler.removeCallbacksAndMessages(null);
        }
        this.delayRefreshHandler = new Handler();
        this.delayRefreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The field is cleared after running so hasDelayRefreshHandler reports only a
                // pending refresh.
                refresh(triggeredByUser);
                NetworkLoader.this.delayRefreshHandler = null;
            }
        }, (long) (delay*1000));
    }

    /**
     * Checks if a delayRefreshHandler exists or not.
     *
     * @return true: handler exist, false no handler exists
     */

    protected boolean hasDelayRefreshHandler() {
        return this.delayRefreshHandler != null;
    }

    // Callback when data is loaded from the network

    protected void onDataLoaded(Object data, boolean triggeredByUser) {
        onDataLoaded(data, triggeredByUser, false);
    }

    protected void onDataLoaded(Object data, boolean triggeredByUser, boolean isAdditive) {

        boolean isValid = this.isDataValid(data);

        if (isValid) {
            // Additive responses are never cached, so the cache always holds the last non-additive
            // response.
            if (!isAdditive) {
                this.saveToCache(data);
            }
            // Set before the success event, so it stays true even if model building or
            // onLoadSuccess then fails.
            this.setIsLoaded(true);
            onLoadSuccessEvent(data, false, triggeredByUser, isAdditive);
        } else {

            // An invalid response leaves isLoaded and the cache unchanged and is reported as a
            // load error.
            Exception exception = new Exception(this.getValidatorMessage());
            NetworkException networkException = new NetworkException(exception, this.getLastRequestUrl());
            onLoadErrorEvent(networkException, triggeredByUser);
        }
    }

    // Callback when data is loaded from cache

    protected  void onDataLoadedFromCache(Object data) {
        // Cached data skips validation; in this class it is written only after passing validation.
        this.setIsLoaded(true);
        onLoadSuccessEvent(data, true, false, false);
    }

    // Validates the raw response data.

    protected boolean isDataValid(Object data) {
        // Without a validator every response counts as valid.
        return validator != null ? validator.isValid(data) : true;
    }

    // If data is not valid, provides an error message.

    protected String getValidatorMessage() {
        // Falls back to a fixed text when there is no validator or it gives no message.
        return (validator != null && validator.getMessage() != null) ? validator.getMessage() : "Network response is invalid";
    }

    /**
     * Sets whether the loader is finished loading.
     *
     * This flag should be set to true, after the data is successfully loaded.
     *
     * @param isLoaded the is loaded
     */

    public void setIsLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    /**
     * Gets whether the data of the loader is loaded.
     * @return true: is loaded, false is not yet loaded.
     */

    public boolean isLoaded() {
        return this.isLoaded;
    }

    /**
     * Loads data from the network.
     *
     * The user trigger information will be passed forward to {@link serenity.network.NetworkCallbacks}.
     *
     * @param triggeredByUser if this is a user initiated network load or a network load that is running in the background
     */

    public void load(boolean triggeredByUser) {

        if (triggeredByUser) {
            // The animation starts only for user-triggered loads; it is stopped in both network
            // callbacks.
            this.startAnimation();
        }

        this.fetchFromNetwork(triggeredByUser);
    }

    /**
     * Loads data from the network.
     *
     * Always sets triggeredByUser to false.
     *
     */

    public void loadAdditive() {
        // No animation is started, and the result is not written to the cache.
        this.fetchFromNetwork(false, true);
    }

    /**
     * Checks if data is up to date according to the cache time.
     *
     * If there is no cache defined, the method returns true unless refresh on restore is enabled.
     *
     * @return the boolean
     */

    public boolean isUpToDate() {
        // Without a cache, refreshOnRestore alone decides whether data counts as outdated.
        boolean isUpToDate = !refreshOnRestore;

        if (cache != null) {
            isUpToDate = cache.isUpToDate(cacheKey);
        }

        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": Data " + (isUpToDate ? "is up to date" : "is outdated"));

        return isUpToDate;
    }

    /**
     * Is triggered by user boolean.
     *
     * @return the boolean
     */

    public boolean isTriggeredByUser() {
        return triggeredByUser;
    }

    /**
     * Is additive boolean.
     *
     * @return the boolean
     */

    public boolean isAdditive() {
        return isAdditive;
    }

    // Launches the fetch task.

    protected void fetchFromNetwork(boolean triggeredByUser) {
        fetchFromNetwork(triggeredByUser, false);
    }

    protected void fetchFromNetwork(boolean triggeredByUser, boolean isAdditive) {

        // Stored before the request is created so isTriggeredByUser and isAdditive can be read
        // while it is built.
        this.triggeredByUser = triggeredByUser;
        this.isAdditive = isAdditive;

        NetworkRequest request = this.createNetworkRequest(isAdditive);
        this.requestNetwork(request, triggeredByUser, isAdditive);
    }

    protected NetworkRequest createNetworkRequest(boolean isAdditive) {
        // Requires callbacks to be set, either in the public constructor or through setCallbacks.
        return callbacks.createNetworkRequest(isAdditive);
    }

    protected void requestNetwork(NetworkRequest request, boolean triggeredByUser, boolean isAdditive) {

        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": Request network (userTriggered: " + triggeredByUser + ", isAdditive: " + isAdditive + ")");

        NetworkClient networkClient = this.getNetworkCient();

        // Attached before the request reaches the client, so the callbacks are in place when the
        // client receives it.
        this.setNetworkCallbacks(request, triggeredByUser, isAdditive);

        this.fetch(networkClient, request);
    }

    // Fetches data from the network and saves the returned thread.

    protected void fetch(NetworkClient networkClient, NetworkRequest request) {
        // Taken before the fetch starts so a failure can report the full URL including conditions.
        lastRequestUrl = request.getRequestUrl();
        // The returned thread is kept so isLoading and onDestroy can check and interrupt it.
        networkThread = networkClient.fetch(request);
    }

    protected boolean hasNetworkThread() {
        return networkThread != null;
    }

    /**
     * Is loading boolean.
     *
     * @return the boolean
     */

    public boolean isLoading() {
        // True only while the thread of the most recent fetch is running.
        return hasNetworkThread() && networkThread.isAlive();
    }

    public String getLastRequestUrl() {
        return lastRequestUrl;
    }

    // Attach Network Callbacks to NetworkRequest.

    protected void setNetworkCallbacks(NetworkRequest request, final boolean triggeredByUser, final boolean isAdditive) {
        // The flags are captured per request, so a later fetch overwriting the fields does not
        // change how this response is handled.
        request.setCallbacks(new NetworkCallbacks() {
            @Override
            public void onSuccess(String response) {
                // Stopped for every response, including background loads where no animation was
                // started.
                stopAnimation();
                onDataLoaded(response, triggeredByUser, isAdditive);
            }

            @Override
            public void onError(NetworkException networkException) {
                stopAnimation();
                onLoadErrorEvent(networkException, triggeredByUser);
            }
        });
    }

    // Saves data to cache.

    protected void saveToCache(Object data) {
        if (cache != null) {
            // Requires String data; a non-String object throws ClassCastException here.
            cache.putString(cacheKey, (String) data, cacheTime);
            Log.d(context.getString(R.string.log_tag), LOG_NAME + ": " + cacheKey + " saved to cache (" + ((String) data).length() + " bytes)");
        }
    }

    /**
     * Tries to load data from cache.
     */

    public void loadFromCache() {

        if (cache != null) {

            // With mindCacheTime false, an expired entry is still returned.
            String data = cache.getString(cacheKey, mindCacheTime);

            if (data != null) {
                Log.d(context.getString(R.string.log_tag), LOG_NAME + ": " + cacheKey + " loaded from cache (" + data.length() + " bytes)");
                onDataLoadedFromCache(data);
            }
        }
    }

    // Invoked when data was sucessfully loaded. Builds models if applicable and calls onLoadSuccess of the Callbacks.

    protected void onLoadSuccessEvent(Object data, boolean loadedFromCache, boolean triggeredByUser, boolean isAdditive) {

        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": Data loaded successfully");

        // Stored before building models so the raw response is available even when building fails.
        rawData = data;

        try {

            this.buildModels(data);

            // Exceptions from the builder or from onLoadSuccess are both reported through
            // onLoadErrorEvent.
            callbacks.onLoadSuccess(loadedFromCache, triggeredByUser, isAdditive);

        } catch (Exception exception) {
            NetworkException networkException = new NetworkException(exception, this.getLastRequestUrl());
            onLoadErrorEvent(networkException, triggeredByUser);
        }
    }

    // Build models from raw data, if ModelBuilder was set.

    protected void buildModels(Object data) throws Exception {
        if (hasModelBuilder()) {
            // Without a builder the previous model is kept.
            this.model = modelBuilder.buildModel(data);
        }
    }

    /**
     * Set the model.
     * @param model The model to be set.
     */
    public void setModel(Serializable model) {
        this.model = model;
    }

    /**
     * Has model boolean.
     * @return Returns true when model is available.
     */
    public boolean hasModel() {
        return model != null;
    }

    /**
     * Get the model.
     * @return The model.
     */
    public Serializable getModel() {
        return model;
    }

    /**
     * Set the model list.
     * @param model The model to be set.
     */
    public void setModelList(ModelList model) {
        this.model = model;
    }

    /**
     * Has model list boolean.
     * @return Returns true when model list is available.
     */
    public boolean hasModelList() {
        // Check this before getModelList, which casts without checking.
        return this.model != null && this.model instanceof ModelList;
    }

    /**
     * Get the model list.
     * @return The model list.
     */
    public ModelList getModelList() {
        return (ModelList) this.model;
    }

    /**
     * Set the raw data.
     * @param rawData The raw data to be set.
     */
    public void setRawData(Object rawData) {
        this.rawData = rawData;
    }

    /**
     *
     * @return Returns true if raw data is available.
     */
    public boolean hasRawData() {
        return this.rawData != null;
    }

    /**
     * Get the raw data.
     * @return The raw data.
     */
    public Object getRawData() {
        return this.rawData;
    }

    // Invoked when there was an error in the process of loading the data.
    // The error will be categorized and passed forward to the onLoadError interface method.

    protected void onLoadErrorEvent(NetworkException networkException, boolean triggeredByUser) {
        // Used when no exception is given; callbacks still receive the null exception.
        String errorMessage = "Unknown error";
        if (networkException != null) {
            ErrorHandler errorHandler = ErrorHandler.getInstance();
            ErrorItem errorItem = errorHandler.getErrorItem(context, networkException.getException());
            errorMessage = errorItem.getErrorMessageWithSource(context);
        }
        Log.d(context.getString(R.string.log_tag), LOG_NAME + ": Load error - " + errorMessage);
        callbacks.onLoadError(networkException, triggeredByUser);
    }

    protected void startAnimation() {
        if (this.hasAnimationCallbacks()) {
            animationCallbacks.startAnimation();
        }
    }

    protected void stopAnimation() {
        if (this.hasAnimationCallbacks()) {
            animationCallbacks.stopAnimation();
        }
    }

    /**
     * Saves the instance state of the loader.
     * @param outState The outState bundle.
     */

    public void onSaveInstanceState(Bundle outState) {
        this.onSaveInstanceState(outState, INSTANCE_STATE_KEY);
    }

    public void onSaveInstanceState(Bundle outState, String keyName) {

        Bundle bundle = new Bundle();

        bundle.putBoolean("isLoaded", this.isLoaded);

        if (this.retainModel) {
            // Retention is opt-in; when it is off, restore leaves the field null.
            bundle.putSerializable("model", this.model);
        }

        if (this.retainRawData) {
            // With raw data retention on, the raw data must be Serializable or this cast throws
            // ClassCastException.
            bundle.putSerializable("rawData", (Serializable) this.rawData);
        }

        // Stored under its own key so several loaders can share one outState bundle with different
        // key names.
        outState.putBundle(keyName, bundle);
    }

    /**
     * Restores the instance state of the loader.
     * @param savedInstanceState The savedInstanceState bundle.
     * @return true if the state was restored.
     */

    public boolean onRestoreInstanceState(Bundle savedInstanceState) {
        return this.onRestoreInstanceState(savedInstanceState, INSTANCE_STATE_KEY);
    }

    public boolean onRestoreInstanceState(Bundle savedInstanceState, String keyName) {

        boolean hasBeenRestored = false;

        if (savedInstanceState != null) {
            Bundle bundle = savedInstanceState.getBundle(keyName);
            if (bundle != null) {
                // Bundle.getSerializable returns null for absent keys, so a model or raw data that
                // was not retained is cleared here.
                this.model = bundle.getSerializable("model");
                this.rawData = bundle.getSerializable("rawData");
                // Data is not reloaded on restore; a restored true makes onResume skip the cache
                // and only check freshness.
                this.isLoaded = bundle.getBoolean("isLoaded");
                hasBeenRestored = true;
            }
        }

        return hasBeenRestored;
    }

    /**
     * This needs to be run from onDestroy.
     * This interrupts the running network thread, destroys the network client
     * and removes queued delay refresh tasks.
     */

    public void onDestroy() {
        if (this.hasNetworkThread()) {
            // Interrupts only the thread of the most recent fetch.
            this.networkThread.interrupt();
        }
        if (this.hasNetworkClient()) {
            // Only a client set through setNetworkClient is destroyed.
            this.networkClient.onDestroy();
        }
        if (this.hasDelayRefreshHandler()) {
            // A null token removes every pending callback and message posted to this handler.
            this.delayRefreshHandler.removeCallbacksAndMessages(null);
            this.delayRefreshHandler = null;
        }
    }

    /**
     * Callbacks for the {@link NetworkLoader}.
     */

    public interface Callbacks {

        /**
         * Creates a {@link NetworkRequest}.
         * @param isAdditive This is set true when loadAdditive is true.
         * @return A NetworkRequest object.
         */
        public NetworkRequest createNetworkRequest(boolean isAdditive);

        /**
         * onLoadSuccess is invoked after data was loaded successfully and a model was built from it.
         * Part of the {@link NetworkLoader} callbacks.
         * @param loadedFromCache is true when the data has been loaded from cache.
         * @param triggeredByUser is true when the refresh was triggered by the user.
         * @param isAdditive is true when the refresh is additive.
         * @throws Exception
         */
        public void onLoadSuccess(boolean loadedFromCache, boolean triggeredByUser, boolean isAdditive) throws Exception;

        /**
         * onLoadError is invoked after when there was an error in the process of loading the data.
         * Part of the {@link NetworkLoader} callbacks.
         * @param networkException The networkException.
         * @param triggeredByUser is true when the refresh was triggered by the user.
         */
        public void onLoadError(NetworkException networkException, boolean triggeredByUser);
    }
}
