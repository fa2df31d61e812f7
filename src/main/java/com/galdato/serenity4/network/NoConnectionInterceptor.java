package com.galdato.serenity4.network;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Answers every request with a 408 response without sending it.
 */
public class NoConnectionInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) {
        Request original = chain.request();

        // Return a fake response with code 408 - Request Timeout
        return new Response.Builder()
                .request(original)
                .protocol(Protocol.HTTP_1_1)
                .code(408) // Request Timeout
                .message("Request Timeout")
                .body(ResponseBody.create("", MediaType.get("application/json")))
                .build();
    }
}
