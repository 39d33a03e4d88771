package com.fenvezo.polyunion;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientHolder2 {
    private static OkHttpClient client;

    private HttpClientHolder2() {
    }

    /**
     * Shared client, built lazily once. Connect and read time out after 5 seconds each. Connection
     * failures are not retried, so they surface at once. Every request passes through
     * NetworkInterceptor.
     */
    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (HttpClientHolder2.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(5 , TimeUnit.SECONDS)//设置连接超时时间
                            .readTimeout(5, TimeUnit.SECONDS)//设置读取超时时间
                            .retryOnConnectionFailure(false) //禁止重试
                            .addInterceptor(new NetworkInterceptor())
                            .build();
                }
            }

        }
        return client;
    }
}
