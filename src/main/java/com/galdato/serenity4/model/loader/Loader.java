/*
 * Keeps a loader's current LoaderState in a MutableLiveData that is created on first use, so
 * observers such as the load handlers can react to each change. It also passes cache reads, writes
 * and deletes through to Cache. setState may be called from any thread, and the status queries
 * read whatever value has most recently reached the LiveData.
 */
package com.galdato.serenity4.model.loader;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.galdato.serenity4.app.log.store.LogStore;
import com.galdato.serenity4.cache.Cache;
import com.galdato.serenity4.cache.CachePolicy;

public class Loader
{
    public enum Flag
    {
        FORCE,
        IS_USER_TRIGGERED,
        IF_NOT_LOADING
    }

    public static abstract class Callback<T>
    {
        public abstract void onSuccess(T data);

        public void onError(Throwable t)
        {
            LogStore.e("Loader", t != null ? t.getMessage() : "Unknown error");
        }
    }

    /**
     * Null until setState or getState first runs; after that, observers and setters share this one
     * instance.
     */
    MutableLiveData<LoaderState> state;

    protected boolean isOnMainThread()
    {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    protected void setState(LoaderState state)
    {
        if(this.state == null) this.state = new MutableLiveData<>();
        // LiveData.setValue is only allowed on the main thread, so other threads use postValue,
        // which delivers the value later; a query right after a background setState may still see
        // the old state.
        if(isOnMainThread())
            this.state.setValue(state);
        else
            this.state.postValue(state);
    }

    public LiveData<LoaderState> getState()
    {
        if(state == null)
            state = new MutableLiveData<>();

        return state;
    }

    public boolean isLoading()
    {
        return state != null && state.getValue() != null && state.getValue().is() == LoaderState.State.LOADING;
    }

    public boolean isSuccessful()
    {
        return state != null && state.getValue() != null && state.getValue().is() == LoaderState.State.SUCCESSFUL;
    }

    public boolean hasFailed()
    {
        return state != null && state.getValue() != null && state.getValue().is() == LoaderState.State.FAILED;
    }

    public boolean isCanceled()
    {
        return state != null && state.getValue() != null && state.getValue().is() == LoaderState.State.CANCELED;
    }

    public <T> void loadFromCache(CachePolicy<T> cachePolicy, Callback<T> callback)
    {
        // Whatever Cache.get returns goes straight to onSuccess on the calling thread; onError is
        // not called here.
        callback.onSuccess(Cache.get(cachePolicy));
    }

    public <T> void putToCache(CachePolicy<T> cachePolicy, T element)
    {
        Cache.put(cachePolicy, element);
    }

    public <T> void deleteFromCache(CachePolicy<T> cachePolicy)
    {
        Cache.delete(cachePolicy);
    }
}
