/*
 * Lazily builds one shared OkHttp client with 2-second connect and read timeouts, no retry on
 * connection failure and CodecInterceptor on every call.
 */
package com.fenvezo.polyunion;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientHolder {

    private static OkHttpClient client;

    public static OkHttpClient getClient() {
        // The second null check inside the class lock stops two first callers from both building a
        // client.
        if (client == null) {
            synchronized (HttpClientHolder.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(2, TimeUnit.SECONDS)
                            .readTimeout(2, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(false)
                            .addInterceptor(new CodecInterceptor())
                            .build();
                }
            }
        }
        return client;
    }
}
