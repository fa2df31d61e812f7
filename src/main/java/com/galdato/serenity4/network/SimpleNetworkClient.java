/*
 * Provides fire-and-forget helpers that enqueue HTTP requests. They take either plain OkHttp GET
 * requests built from a URL, optionally with a User-Agent header, or ready-made Retrofit calls.
 * Overloads without a callback fall back to a default one that only prints failures. Instances
 * hold no state, so get simply returns a new one.
 */
package com.galdato.serenity4.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Save a few time typing builder syntax.
 */
public class SimpleNetworkClient {
    public static SimpleNetworkClient get() {
        return new SimpleNetworkClient();
    }

    public void call(String url) {
        call(url, getDefaultCallback());
    }

    /**
     * Responses of any status are closed unread; only transport failures are printed.
     */
    protected Callback getDefaultCallback() {
        return new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response hands its connection back to OkHttp; a response left open
                // would keep it.
                response.close();
            }
        };
    }

    protected <T> retrofit2.Callback<T> getDefaultRetrofitCallback() {
        return new retrofit2.Callback<T>() {
            @Override
            public void onFailure(retrofit2.Call<T> call, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onResponse(retrofit2.Call<T> call, retrofit2.Response<T> response) {
            }
        };
    }

    protected <T> retrofit2.Callback<T> getSuccessRetrofitCallback(SuccessListener<T> listener) {
        return new retrofit2.Callback<T>() {
            @Override
            public void onFailure(retrofit2.Call<T> call, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onResponse(retrofit2.Call<T> call, retrofit2.Response<T> response) {
                // Retrofit calls this for every HTTP status; for a non-2xx response body() is
                // null, so the listener then receives null.
                listener.onSuccess(response.body());
            }
        };
    }

    public void call(String url, Callback callback) {
        // No method is set on the builder, so the request is a GET.
        Request request = new Request.Builder()
                .url(url)
                .build();
        // Each request gets its own OkHttpClient with default settings, so it shares no
        // interceptors or connection pool with other calls.
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(callback);
    }

    public void call(String url, String userAgent, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", userAgent)
                .build();

        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(callback);
    }

    public <T> void call(retrofit2.Call<T> call) {
        call(call, getDefaultRetrofitCallback());
    }

    public <T> void call(retrofit2.Call<T> call, retrofit2.Callback<T> callback) {
        // The call runs asynchronously and this returns at once; a Retrofit Call can be enqueued
        // only once, so passing one that has already run throws.
        call.enqueue(callback);
    }

    public <T> void call(retrofit2.Call<T> call, SuccessListener<T> listener) {
        call.enqueue(getSuccessRetrofitCallback(listener));
    }

    public interface SuccessListener<T> {
        void onSuccess(T t);
    }
}
