/*
 * Lazily builds one OkHttpClient with 10-second connect and read timeouts and a CodecInterceptor
 * added, and returns that same instance to every caller.
 */
package com.fenvezo.polyunion;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * OkHttp客户端提供者
 * 提供OkHttpClient的单例实例
 */
public class HttpClientProvider {
    
    private static OkHttpClient client;
    
    /**
     * 获取OkHttpClient实例
     * @return OkHttpClient实例
     */
    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (HttpClientProvider.class) {
                // Checked again inside the lock so that two threads racing past the first check
                // build only one client.
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .addInterceptor(new CodecInterceptor())
                            .build();
                }
            }
        }
        return client;
    }
}
