package com.galdato.serenity4.model;

import com.galdato.serenity4.model.loader.Loader;
import com.galdato.serenity4.model.loader.network.NetworkLoader;

import java.util.EnumSet;

import retrofit2.Call;
import retrofit2.Response;

/**
 * LoadableLiveData whose loader is a NetworkLoader.
 */
public class NetworkLiveData<T> extends LoadableLiveData<T> {

    @Override
    public NetworkLoader getLoader() {
        if (loader == null) {
            loader = new NetworkLoader();
        }
        return (NetworkLoader) loader;
    }

    /**
     * Adapts a body-only listener into a network callback.
     */
    protected <E> NetworkLoader.Callback<E> onSuccess(NetworkLoader.NetworkSuccess<E> networkSuccess) {
        return getLoader().onSuccess(networkSuccess);
    }

    /**
     * Sets the response body as the value, like setLoadedValue does for a cached one.
     */
    protected NetworkLoader.Callback<T> setResponseBody() {
        return new NetworkLoader.Callback<T>() {
            @Override
            public void onSuccess(Call<T> call, EnumSet<Loader.Flag> flags, Response<T> response) {
                setLoadedValue().onSuccess(response.body());
            }
        };
    }
}
