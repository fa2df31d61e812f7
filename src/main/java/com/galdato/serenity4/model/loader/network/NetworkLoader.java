/*
 * Runs Retrofit calls one at a time and publishes each call's progress as loader states: Loading
 * on enqueue, then Successful, Failed or Canceled. The call field tracks the current call. A new
 * load cancels that call first, and late callbacks from a replaced call are compared with the
 * field, so they cannot overwrite or untrack its successor. Results go to a Callback, and a
 * successful body can be cached under a CachePolicy. update adds a cache-freshness check before
 * loadFromNetwork.
 */
package com.galdato.serenity4.model.loader.network;

import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.cache.CachePolicy;
import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.state.Canceled;
import com.galdato.serenity4.model.loader.network.state.Failed;
import com.galdato.serenity4.model.loader.network.state.Loading;
import com.galdato.serenity4.model.loader.network.state.Successful;

import java.util.EnumSet;

import retrofit2.Call;
import retrofit2.Response;

public class NetworkLoader extends Loader {

    /**
     * Flags of the latest load, attached to each state published afterwards.
     */
    EnumSet<Flag> flags;
    /**
     * The current call, or null after it finishes or is stopped.
     */
    Call call;

    public interface NetworkSuccess<E> {
        void onSuccess(E value);
    }

    public static abstract class Callback<T> {

        public abstract void onSuccess(Call<T> call, EnumSet<Flag> flags, Response<T> response);

        /**
         * t is null when the server answered with an error status, hence the fallback message.
         */
        public void onError(Call<T> call, EnumSet<Flag> flags, Throwable t) {
            LogStore.e("NetworkLoader", t != null ? t.getMessage() : "Unknown error");
        }

    }

    public static NetworkLoader get() {
        return new NetworkLoader();
    }

    protected boolean isCallAlive() {
        return call != null && call.isExecuted() && !call.isCanceled();
    }

    public <T> void loadFromNetwork(Call<T> call, Callback<T> callback) {
        loadFromNetwork(call, callback, null, null);
    }

    /**
     * A canceled call also arrives here through onFailure. Canceled is set and the call dropped
     * only if it is still the tracked call, so a replaced call does not overwrite its successor's
     * state or untrack it. Only real failures reach the caller's onError.
     */
    protected <T> void onError(Call<T> call, Throwable t, Callback<T> callback) {
        if (call.isCanceled()) {
            if (call == this.call) {
                setState(Canceled.newInstance(call, flags));
            }
        } else {
            setState(Failed.newInstance(call, t, flags));
            if (callback != null) {
                callback.onError(call, flags, t);
            }
        }
        if (call == this.call) reset();
    }

    protected <T> void onSuccess(Call<T> call, Response<T> response, Callback<T> callback, CachePolicy<T> cachePolicy) {
        setState(Successful.newInstance(call, response, flags));
        if (cachePolicy != null) {
            putToCache(cachePolicy, response.body());
        }
        if (callback != null) {
            callback.onSuccess(call, flags, response);
        }
        reset();
    }

    protected void reset() {
        call = null;
    }

    protected <T> void responseReceived(Call<T> call, Response<T> response, Callback<T> callback, CachePolicy<T> cachePolicy) {
        // Any non-2xx status, for example 404, goes to onError as a failure with a null throwable.
        if (response.isSuccessful()) {
            onSuccess(call, response, callback, cachePolicy);
        } else {
            onError(call, null, callback);
        }
    }

    public void stopLoading() {
        if (isCallAlive()) {
            // Canceling makes Retrofit call onFailure later. By then reset has cleared the field,
            // so onError sees a foreign call and does not publish Canceled a second time.
            call.cancel();
            setState(Canceled.newInstance(call, flags));
        }
        reset();
    }

    public <T> void update(Call<T> call, Callback<T> callback, CachePolicy<T> cachePolicy, EnumSet<Flag> flags) {
        boolean isUserTriggered = flags != null && flags.contains(Flag.IS_USER_TRIGGERED);
        boolean isForced = flags != null && flags.contains(Flag.FORCE);
        // Loads if FORCE is set, or if no load is running and the cache entry is stale. FORCE
        // during a running load still loads, while no flags, no running load and a fresh cache do
        // nothing. getKey is reached only when FORCE is not set and no load is running, so
        // cachePolicy must be non-null in that case.
        if ((isForced || !isLoading()) && !(!isForced && Cache.isUpToDate(cachePolicy.getKey()))) {
            loadFromNetwork(call, callback, cachePolicy, flags);
        }
    }

    public <T> void loadFromNetwork(Call<T> call, Callback<T> callback, EnumSet<Flag> flags) {
        loadFromNetwork(call, callback, null, flags);
    }

    public <T> void loadFromNetwork(Call<T> call, Callback<T> callback, CachePolicy<T> cachePolicy, EnumSet<Flag> flags) {
        // Skipped only when IF_NOT_LOADING is set and a load is running; null flags always load.
        if (flags == null || !flags.contains(Flag.IF_NOT_LOADING) || !isLoading()) {
            // Stopping before the fields change cancels the old call while it is still tracked, so
            // its Canceled state carries its own flags.
            stopLoading();
            this.call = call;
            this.flags = flags;
            setState(Loading.newInstance(call, flags));
            call.enqueue(new retrofit2.Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    responseReceived(call, response, callback, cachePolicy);
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    onError(call, t, callback);
                }
            });
        }
    }

    /**
     * Failures fall back to the default onError, which only logs.
     */
    public <E> Callback<E> onSuccess(NetworkSuccess<E> networkSuccess) {
        return new Callback<E>() {
            @Override
            public void onSuccess(Call<E> call, EnumSet<Flag> flags, Response<E> response) {
                networkSuccess.onSuccess(response.body());
            }
        };
    }

}
