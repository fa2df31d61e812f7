/*
 * MutableLiveData that skips setValue and postValue when the new value's hashCode equals the
 * current value's, logging whether each value was applied or skipped. forceSetValue,
 * forcePostValue and notifyDataChanged bypass this check. A Loader is created lazily, and
 * setLoadedValue and onLoaded build Loader callbacks that deliver loaded data. The updates-enabled
 * flag is only reported through isUpdatesEnabled, where a user-triggered load always counts as
 * enabled.
 */
package com.galdato.serenity4.model;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.galdato.serenity4.app.log.Log;
import com.galdato.serenity4.model.loader.Loader;

import java.util.Objects;

import java.util.EnumSet;

public class LoadableLiveData<T> extends MutableLiveData<T>  {

    public interface Loaded<T> {
        void onLoaded(T data);
    }

    protected transient Loader loader;

    boolean isUpdatesEnabled = true;

    public void forcePostValue(T value) {
        super.postValue(value);
    }

    public void forceSetValue(T value) {
        super.setValue(value);
    }

    public Loader getLoader() {
        // Created lazily on first use
        if (loader == null) {
            loader = new Loader();
        }
        return loader;
    }

    protected boolean hasChanged(T value) {
        // A null value always counts as changed; otherwise hashes are compared, with
        // Objects.hashCode giving 0 for a null current value. For example, an equal new list [1,
        // 2] replacing [1, 2] has the same hash and is skipped, and so is any different value
        // whose hash happens to match.
        return value == null || value.hashCode() != Objects.hashCode(getValue());
    }

    protected boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public boolean isUpdatesEnabled(EnumSet<Loader.Flag> options) {
        // Null options count as having no flags.
        return isUpdatesEnabled || (options != null && options.contains(Loader.Flag.IS_USER_TRIGGERED));
    }

    public void notifyDataChanged() {
        // Re-emits the current value to observers without the hash check, which lets them see
        // changes made in place to the held object.
        super.setValue(getValue());
    }

    protected <E> Loader.Callback<E> onLoaded(Loaded<E> loaded) {
        return new Loader.Callback<E>() {
            @Override
            public void onSuccess(E data) {
                loaded.onLoaded(data);
            }
        };
    }

    @Override
    public void postValue(T value) {
        if (hasChanged(value)) {
            super.postValue(value);
            Log.d("LiveData", "updated: " + (value != null ?value.toString() : "null"));
        } else {
            Log.d("LiveData", "skipped: " + (value != null ?value.toString() : "null"));
        }
    }

    protected Loader.Callback<T> setLoadedValue() {
        return new Loader.Callback<T>() {
            @Override
            public void onSuccess(T data) {
                // LiveData.setValue must run on the main thread, so other threads go through
                // postValue; both paths still apply the hash check.
                if (isOnMainThread()) {
                    setValue(data);
                }
                else {
                    postValue(data);
                }
            }
        };
    }

    public void setUpdatesEnabled(boolean isUpdatesEnabled) {
        this.isUpdatesEnabled = isUpdatesEnabled;
    }

    @Override
    public void setValue(T value) {
        if (hasChanged(value)) {
            super.setValue(value);
            Log.d("LiveData", "updated: " + (value != null ? value.toString() : "null"));
        } else {
            Log.d("LiveData", "skipped: " + (value != null ?value.toString() : "null"));
        }
    }

    public boolean isEmpty() {
        return false;
    }
}
