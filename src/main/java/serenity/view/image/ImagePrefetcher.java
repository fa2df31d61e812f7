/*
 * Prefetches images into Picasso's caches in the background so later loads can hit RAM or disk. A
 * persisted on/off switch gates the prefetchIfEnabled calls, and a connectivity receiver updates a
 * WiFi flag that prefetch checks unless told not to. While paused, for example during list
 * scrolling routed through onScrollStateChanged, new requests are queued locally and Picasso's
 * tagged work is held. resume sends up to concurrentLimit queued entries and then releases the
 * tag. Every Picasso request carries TAG, so pause, resume and onDestroy act on all prefetches at
 * once.
 */
package serenity.view.image;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import serenity.R;
import serenity.data.cache.SharedPreferenceCache;
import serenity.logging.Log;
import serenity.network.connectivity.ConnectivityManager;

public class ImagePrefetcher {
    public static final String LOG_NAME = "ImagePrefetcher";
    public static final String TAG = "imagePrefetch";
    /**
     * Preference key under which the enabled switch is persisted, so the setting outlives this
     * instance.
     */
    public static final String CACHE_KEY = "isImagePrefetchEnabled";

    Context context;
    SharedPreferenceCache cache;
    /**
     * Requests made while paused, newest first; only resume empties it.
     */
    ArrayList<Request> requestList = new ArrayList<>();
    BroadcastReceiver broadcastReceiver;

    String logTag;
    /**
     * Maximum number of queued requests that resume sends; 0 means no limit.
     */
    int concurrentLimit;
    boolean isPaused;
    /**
     * Starts false and changes only in checkNetwork, so network-checked prefetches are dropped
     * until the receiver has reported WiFi.
     */
    boolean isWifiConnected;
    boolean isLoggingEnabled;

    public ImagePrefetcher(Context context) {
        // Holds the application context; the log tag on the next line is still read from the
        // passed context.
        this.context = context.getApplicationContext();
        logTag = context.getString(R.string.log_tag);

        initCache();
    }

    /**
     * Protected so a subclass can supply its own cache; it runs from the constructor, before any
     * subclass field initializers.
     */
    protected void initCache() {
        cache = new SharedPreferenceCache(context);
    }

    public void setLoggingEnabled(boolean isLoggingEnabled) {
        Picasso.get().setLoggingEnabled(isLoggingEnabled);
        this.isLoggingEnabled = isLoggingEnabled;
    }
    public void setIndicatorsEnabled(boolean isIndicatorsEnabled) {
        Picasso.get().setIndicatorsEnabled(isIndicatorsEnabled);
    }

    public void setIsEnabled(boolean isEnabled) {
        cache.putBoolean(CACHE_KEY, isEnabled);

        Log.d(logTag, LOG_NAME
                + ": Prefetching is " +
                ((isEnabled) ? "enabled" : "prohibited"));
    }

    public void setConcurrentLimit(int concurrentLimit) {
        this.concurrentLimit = concurrentLimit;
    }
    public int getConcurrentLimit() {
        return concurrentLimit;
    }

    public boolean isEnabled() {
        return cache.getBoolean(CACHE_KEY);
    }

    public void registerReceiver() {
        // Drops any earlier receiver first, so repeated calls leave exactly one registered.
        unregisterReceiver();
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                checkNetwork();
            }
        };

        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

        context.registerReceiver(broadcastReceiver, intentFilter);
        Log.d(logTag, LOG_NAME
                + ": Connectivity receiver registered");
    }

    public void unregisterReceiver() {
        if (broadcastReceiver != null) {
            Log.d(logTag, LOG_NAME
                    + ": Connectivity receiver unregistered");
            context.unregisterReceiver(broadcastReceiver);

            broadcastReceiver = null;
        }
    }

    /**
     * Runs on each connectivity broadcast and replaces the stored WiFi flag with the current
     * state.
     */
    protected void checkNetwork() {
        ConnectivityManager connectivityManager = new ConnectivityManager(context);
        isWifiConnected = connectivityManager.isWifiConnected();

        Log.d(logTag, LOG_NAME
                + ": " + ((isWifiConnected) ? "WiFi is connected" : "WiFi is not connected"));
    }

    public void prefetchIfEnabled(String imageUrl) {
        prefetchIfEnabled(imageUrl, true);
    }

    public void prefetchIfEnabled(String imageUrl, boolean cacheInMemory) {
        prefetchIfEnabled(imageUrl, cacheInMemory, true);
    }

    /**
     * Reads the persisted switch on every call; when it is off, the URL is dropped, not queued.
     */
    public void prefetchIfEnabled(String imageUrl, boolean cacheInMemory, boolean checkNetwork) {
        if (isEnabled()) {
            prefetch(imageUrl, cacheInMemory, checkNetwork);
        }
    }

    public void prefetch(String imageUrl) {
        prefetch(imageUrl, true);
    }

    public void prefetch(String imageUrl, boolean cacheInMemory) {
        prefetch(imageUrl, cacheInMemory, true);
    }

    public void prefetch(String imageUrl, boolean cacheInMemory, boolean checkNetwork) {
        // check WiFi network
        if (!checkNetwork || isWifiConnected) {
            if (isPaused) {
                addToRequestList(imageUrl, cacheInMemory);
            } else {
                prefetchWithPicasso(imageUrl, cacheInMemory);
            }
        }
    }

    protected void addToRequestList(String imageUrl, boolean cacheInMemory) {
        // Inserting at index 0 puts the newest request first, so a capped resume sends the most
        // recent ones.
        requestList.add(0, new Request(imageUrl, cacheInMemory));
    }
    protected void sendRequestListToPicasso() {
        if(!requestList.isEmpty()) {
            int count = 0;
            for (Request request : requestList) {
                // The cap applies only when concurrentLimit is non-zero: with a limit of 2 and a
                // queue of [c, b, a], c and b are sent and a is not.
                if (count >= concurrentLimit && concurrentLimit != 0) {
                    break;
                }

                prefetchWithPicasso(request);

                ++count;
            }
        }
    }
    protected void clearRequestList() {
        requestList.clear();
    }

    protected void prefetchWithPicasso(Request request) {
        prefetchWithPicasso(request.imageUrl, request.cacheInMemory);
    }
    /**
     * Picasso's fetch warms the cache without a target view, and LOW priority lets on-screen loads
     * go first.
     */
    protected void prefetchWithPicasso(String imageUrl, boolean cacheInMemory) {
        if (isLoggingEnabled) {
            Log.d(logTag, LOG_NAME
                    + ": Prefetch to "
                    + ((cacheInMemory) ? "RAM" : "Flash")
                    + ": "
                    + imageUrl);
        }

        RequestCreator requestCreator = Picasso.get()
                .load(imageUrl)
                .priority(Picasso.Priority.LOW);

        requestCreator.tag(TAG);

        // Skipping both the read and the write of the memory cache leaves the image only in
        // Picasso's disk cache, which matches the Flash label in the log.
        if (!cacheInMemory) {
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        }

        requestCreator.fetch();
    }

    public void pause() {
        // Guarded so repeated pause calls during one scroll do not pause the tag again.
        if (!isPaused) {
            Picasso.get().pauseTag(TAG);

            isPaused = true;
        }
    }
    public void resume() {
        if (isPaused) {
            // Queued requests are sent while the tag is still paused. The clear then drops every
            // entry, including those past the cap, and resumeTag releases the sent ones together.
            sendRequestListToPicasso();
            clearRequestList();

            Picasso.get().resumeTag(TAG);

            isPaused = false;
        }
    }
    public boolean isPaused() {
        return isPaused;
    }

    /**
     * This class is not itself a scroll listener; the owner forwards state changes here, and any
     * non-idle state pauses.
     */
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            resume();
        } else {
            pause();
        }
    }

    public void onDestroy() {
        // Cancelling TAG removes every pending prefetch made by this class, whether paused or not.
        unregisterReceiver();
        Picasso.get().cancelTag(TAG);
    }

    /**
     * Captures a prefetch call made while paused so resume can replay it.
     */
    static class Request {
        public String imageUrl;
        public boolean cacheInMemory;

        public Request(String imageUrl, boolean cacheInMemory) {
            this.imageUrl = imageUrl;
            this.cacheInMemory = cacheInMemory;
        }
    }
}
