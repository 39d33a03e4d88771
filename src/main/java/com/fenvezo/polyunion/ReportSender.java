/*
 * Holds one process-wide OkHttp client with 5-second connect and read timeouts, and sends each
 * non-empty, parseable URL in a list as its own asynchronous GET. Requests carry the app's
 * User-Agent only after init has been called with a context; otherwise that header is not set.
 */
package com.fenvezo.polyunion;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends an API ad's monitor URLs (impression, click, close, download) as fire-and-forget GETs.
 */
public class ReportSender {
    /**
     * Double-checked locking in getInstance relies on this field being volatile, so other threads
     * see a fully built instance.
     */
    private static volatile ReportSender instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();
    private Context context;

    public static void init(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an activity.
        getInstance().context = context.getApplicationContext();
    }

    public static ReportSender getInstance() {
        if (instance == null) {
            synchronized (ReportSender.class) {
                if (instance == null) {
                    instance = new ReportSender();
                }
            }
        }
        return instance;
    }

    public void report(List<String> urls, AdRequest2 request) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            Request.Builder builder;
            try {
                // OkHttp rejects a malformed or non-http(s) URL with IllegalArgumentException.
                // Such an entry is skipped and the rest of the list still goes out.
                builder = new Request.Builder().url(url);
            } catch (IllegalArgumentException e) {
                continue;
            }
            String userAgent = context == null ? "" : AdUtils.getUserAgent(context);
            if (!TextUtils.isEmpty(userAgent)) {
                builder.header("User-Agent", userAgent);
            }
            // Failures are dropped without retry. A successful response is closed at once to
            // release its connection, since its body is never read.
            client.newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
        }
    }
}
