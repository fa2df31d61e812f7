/*
 * Runs the networking helpers against the host in the api_host string. The first test calls that
 * host through SimpleNetworkClient, once raw and once through the Api deal list, then feeds
 * ApiDataValidator the raw error body and two hand-written bodies. The second test drives
 * NetworkLoader with HeldCall, a retrofit call the test answers by hand, to check the effect of a
 * late cancellation of a replaced call. The last test builds OkHttp clients with
 * BlockHostInterceptor and NoConnectionInterceptor and uses the server's request log to see which
 * requests got through.
 */
package com.galdato.serenity4.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galdato.serenity4.model.loader.network.NetworkLoader;
import com.galdato.serenity4.validator.ApiDataValidator;

import net.dorsavik.main.AppTest;
import net.dorsavik.main.R;
import net.dorsavik.main.deal.Deal;
import net.dorsavik.main.network.Api;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** L12: the network helpers against the stand-in server. */
public class NetworkTest extends AppTest {

    /**
     * Read from the app's resources when the test object is created; every URL below is built on
     * it.
     */
    final String host = RuntimeEnvironment.getApplication().getString(R.string.api_host);

    @Test
    public void simpleClientCallsAndTheValidatorReadsTheServersAnswers() {
        AtomicReference<String> body = new AtomicReference<>();
        AtomicReference<List<Deal>> deals = new AtomicReference<>();
        SimpleNetworkClient.get().call(host + "deals/list", "Caller/1.0", new Callback() {
            public void onFailure(Call call, IOException e) {
                // A failure is stored as text too, so the wait ends either way and the assertions
                // below show what went wrong.
                body.set(e.toString());
            }

            public void onResponse(Call call, Response response) throws IOException {
                body.set(response.body().string());
            }
        });
        // This typed call passes the parsed deal list straight to the consumer.
        SimpleNetworkClient.get().call(Api.traveldeals.fetchDealList("DE", "0"), deals::set);
        // Both calls run at the same time, and the test waits for both answers before checking
        // anything.
        waitFor(() -> body.get() != null && deals.get() != null);

        ApiDataValidator validator = new ApiDataValidator(RuntimeEnvironment.getApplication());
        // The raw request carries no query parameters, so the validator reports code 400 and a
        // message starting "missing query parameter".
        assertFalse(validator.isValid(body.get()));
        assertEquals(400, validator.getCode());
        assertTrue(validator.getMessage(), validator.getMessage().startsWith("missing query parameter"));
        // A body whose status.success is true is valid; non-JSON is invalid both for a validator
        // that has just seen an error and for a new one.
        assertTrue(validator.isValid("{\"status\":{\"success\":true}}"));
        assertFalse(validator.isValid("<html>"));
        assertFalse(new ApiDataValidator(RuntimeEnvironment.getApplication()).isValid("<html>"));
        assertEquals(10, deals.get().size());
    }

    /** A call that keeps the loader's callback, so the test answers it as the client would. */
    static class HeldCall implements retrofit2.Call<String> {
        retrofit2.Callback<String> callback;
        boolean canceled;

        /**
         * Keeping the callback lets the test fire a failure later as the client would, and being
         * enqueued counts as executed.
         */
        public void enqueue(retrofit2.Callback<String> callback) { this.callback = callback; }
        public boolean isExecuted() { return callback != null; }
        public void cancel() { canceled = true; }
        public boolean isCanceled() { return canceled; }
        public retrofit2.Response<String> execute() { throw new UnsupportedOperationException(); }
        /**
         * Gives a new call with nothing enqueued, not a copy of this call's state.
         */
        public retrofit2.Call<String> clone() { return new HeldCall(); }
        public Request request() { return null; }
        public okio.Timeout timeout() { return okio.Timeout.NONE; }
    }

    @Test
    public void aLoadThatReplacesACallStaysStoppableAfterTheOldCallsCancellationArrives() {
        NetworkLoader loader = NetworkLoader.get();
        HeldCall replaced = new HeldCall();
        HeldCall running = new HeldCall();
        // Starting a second load cancels the first call.
        loader.loadFromNetwork(replaced, loader.onSuccess(value -> {}));
        loader.loadFromNetwork(running, loader.onSuccess(value -> {}));
        assertTrue(replaced.canceled);

        // The replaced call's cancellation failure arrives after the second load has begun; the
        // loader must still count as loading and keep the running call, so that stopLoading
        // cancels it.
        replaced.callback.onFailure(replaced, new IOException("Canceled"));
        assertTrue(loader.isLoading());
        loader.stopLoading();
        assertTrue(running.canceled);
        assertTrue(loader.isCanceled());
    }

    @Test
    public void interceptorsAnswerForTheServer() throws Exception {
        BlockHostInterceptor block = new BlockHostInterceptor("localhost");
        OkHttpClient blocking = new OkHttpClient.Builder().addInterceptor(block).build();
        OkHttpClient offline = new OkHttpClient.Builder().addInterceptor(new NoConnectionInterceptor()).build();
        Request request = new Request.Builder().url(host + "deals/list").build();

        // Both answers come from the interceptors without a request reaching the server: 503 from
        // the block, whose host matches the api URL, and 408 from the offline interceptor.
        assertEquals(503, blocking.newCall(request).execute().code());
        assertEquals(408, offline.newCall(request).execute().code());
        // server is the request log inherited from AppTest.
        assertFalse(server.requests().contains("GET /deals/list"));

        // With a different host blocked, the request passes and the server answers 400, as it did
        // for the raw call above.
        block.setHost("blocked.example");
        assertEquals(400, blocking.newCall(request).execute().code());
        assertTrue(server.requests().contains("GET /deals/list"));
    }
}
