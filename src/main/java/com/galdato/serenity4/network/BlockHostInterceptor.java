package com.galdato.serenity4.network;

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
    public Response intercept(Chain chain) {
        // The host must be non-null, or the contains check throws.
        Request original = chain.b();

        // Check whether the request URL contains the host to block
        if (original.k().toString().contains(host)) {
            // Return a fake response with a custom code (e.g., 503 - Service Unavailable)
            return new Response.Builder()
                    .r(original)
                    .p(Protocol.HTTP_1_1)
                    .g(503) // Service Unavailable
                    .m("Service Unavailable")
                    .b(ResponseBody.c("", MediaType.g("application/json")))
                    .c();
        }

        // If not blocking, proceed with the original request
        return chain.a(original);
    }

    /**
     * Applies to requests intercepted after this call.
     */
    public void setHost(String host) {
        this.host = host;
    }
}
