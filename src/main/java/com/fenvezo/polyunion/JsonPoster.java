/*
 * Sends JSON POST requests without waiting for a result, over its own lazily built OkHttp client:
 * 3-second connect and write timeouts, a 2-second read timeout and NetworkInterceptor. postJson
 * only enqueues the call; failures are logged as stack traces and responses are closed unread, so
 * callers never learn the outcome.
 */
package com.fenvezo.polyunion;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fenvezo.polyunion.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class JsonPoster {

    private static OkHttpClient client;

    public static OkHttpClient getClient() {
        if (client == null) {
            // Locks on HttpClientLock.class rather than this class; the inner null check keeps
            // concurrent first calls from building two clients.
            synchronized (HttpClientLock.class) {
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(3000, TimeUnit.MILLISECONDS)
                            .writeTimeout(3000, TimeUnit.MILLISECONDS)
                            .readTimeout(2000, TimeUnit.MILLISECONDS)
                            .addInterceptor(new NetworkInterceptor())
                            .build();
                }
            }
        }
        return client;
    }

    /**
     * synchronized covers only building and enqueuing the request; the call itself runs
     * asynchronously on OkHttp's dispatcher and ends in the callback.
     */
    public static synchronized void postJson(Context context, String url, String json) {
        try {
            OkHttpClient client = getClient();
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            client.newCall(new Request.Builder()
                    .url(url)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("User-Agent", AdUtils.getUserAgent(context))
                    .post(body)
                    .build()).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    StringWriter stringWriter = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(stringWriter);
                    e.printStackTrace(printWriter);
                    Log.i(stringWriter.toString());

                    if (call != null) {
                        call.cancel();
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    if (response != null) {
                        // Closing the response returns its connection to OkHttp's pool; the body
                        // is never read.
                        response.close();
                    }
                }
            });
        } catch (Throwable e) {
            // Anything thrown while building or enqueuing, such as an unparsable url, is only
            // logged.
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            Log.i(stringWriter.toString());
        }
    }

}
