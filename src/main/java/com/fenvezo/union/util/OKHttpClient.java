/*
 * Lazily builds one OkHttpClient with 10-second connect and read timeouts and hands that same
 * instance to every caller.
 */
package com.fenvezo.union.util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Shared plain client (no body cipher) for fetching ad material.
 */
public class OKHttpClient {
    /**
     * volatile lets the double-checked lock in getOkHttpClient publish a fully built client to
     * other threads.
     */
    private static volatile OkHttpClient client;

    public static OkHttpClient getOkHttpClient() {
        if (client == null) {
            synchronized (OKHttpClient.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }
}
