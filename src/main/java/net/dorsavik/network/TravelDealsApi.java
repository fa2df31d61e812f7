/*
 * Builds requests against the API host on the shared client: mailing a deal on a worker thread
 * with callbacks posted back to the main thread, a blocking image fetch that throws on any non-200
 * answer, and a fire-and-forget error report.
 */
package net.dorsavik.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import net.dorsavik.main.R;
import net.dorsavik.main.network.Api;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import serenity.tracking.error.ErrorItem;

/**
 * The older screens' calls to the app's API (R.string.api_host), on the app's client, which adds
 * the device parameters. Answers are JSON objects.
 */
public class TravelDealsApi {

    Context context;
    OkHttpClient client = Api.client;

    public TravelDealsApi(Context context) {
        // Keeps only the application context, so a caller passing an activity is not held by this
        // object or its threads.
        this.context = context.getApplicationContext();
    }

    /**
     * Asks the API to mail the deal to the address; the callbacks run on the main thread.
     */
    public void sendDealAsMail(final String dealId, final String address, final TravelDealsApiCallbacks callbacks) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // execute blocks, so the call runs on its own thread and only the results go through
        // mainHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder()
                        .url(url("deals/mail"))
                        .post(new FormBody.Builder().add("id", dealId).add("address", address).build())
                        .build();
                try (Response response = client.newCall(request).execute()) {
                    final int code = response.code();
                    // The body is read here, before the try closes the response, and only the code
                    // and text cross to the main thread.
                    final String body = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Only 200 counts as success; any other status hands its raw body
                                // to onError as the message.
                                if (code == 200) {
                                    callbacks.onSuccess(new JSONObject(body));
                                }
                                else {
                                    callbacks.onError(code, body);
                                }
                            }
                            catch (Exception exception) {
                                // Catches both a body that is not a JSON object and exceptions
                                // thrown by onSuccess itself, reporting them with the original
                                // status.
                                callbacks.onError(code, exception.getMessage());
                            }
                        }
                    });
                }
                catch (final Exception exception) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Code 0 marks a call that produced no usable response, such as a
                            // network failure or a body that could not be read.
                            callbacks.onError(0, exception.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The deal's additional images; blocks, so call it off the main thread.
     */
    public JSONObject fetchDealImages(String dealId) throws Exception {
        HttpUrl url = url("deals/images").newBuilder().addQueryParameter("id", dealId).build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (response.code() != 200) {
                throw new Exception("HTTP " + response.code() + " for " + url);
            }
            return new JSONObject(response.body().string());
        }
    }

    /**
     * Reports the error to the API in the background; the answer is not awaited.
     */
    public void sendError(ErrorItem error) {
        FormBody.Builder form = new FormBody.Builder()
                .add("errorCode", String.valueOf(error.getErrorCode()))
                .add("message", String.valueOf(error.getErrorMessage()))
                .add("stackTrace", error.getStackTraceString(false))
                .add("time", error.getTime());
        // requestUrl is added only when the error has one.
        if (error.getRequestUrl() != null) {
            form.add("requestUrl", error.getRequestUrl());
        }
        // enqueue returns at once; failures are dropped, and a response is closed unread to
        // release its connection.
        client.newCall(new Request.Builder().url(url("error/report")).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    protected HttpUrl url(String path) {
        // Resolves the path against the host like a relative link: a host ending in /v1/ gives
        // /v1/deals/images, one ending in /v1 gives /deals/images.
        return HttpUrl.get(context.getString(R.string.api_host)).resolve(path);
    }
}
