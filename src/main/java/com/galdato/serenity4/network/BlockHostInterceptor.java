package com.galdato.serenity4.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Interceptor that intercepts all request before sending them out.
 * Use this to block particular url request.
 *
 */
public class BlockHostInterceptor implements Interceptor {
    String host;

    public BlockHostInterceptor(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The host must be non-null, or the contains check throws.
        Request original = chain.request();

        // Check whether the request URL contains the host to block
        if (original.url().toString().contains(host)) {
            // Return a fake response with a custom code (e.g., 503 - Service Unavailable)
            return new Response.Builder()
                    .request(original)
                    .protocol(Protocol.HTTP_1_1)
                    .code(503) // Service Unavailable
                    .message("Service Unavailable")
                    .body(ResponseBody.create("", MediaType.get("application/json")))
                    .build();
        }

        // If not blocking, proceed with the original request
        return chain.proceed(original);
    }

    /**
     * Applies to requests intercepted after this call.
     */
    public void setHost(String host) {
        this.host = host;
    }
}
