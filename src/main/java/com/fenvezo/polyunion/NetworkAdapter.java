/*
 * Moves request results from the RequestQueue worker threads to the main thread, where the
 * request's deliverResponse or deliverError runs.
 */
package com.fenvezo.polyunion;

import android.os.Handler;
import android.os.Looper;

import com.fenvezo.ads.union.resloader.image.volley.Request;
import com.fenvezo.ads.union.resloader.image.volley.Response;

/**
 * Hands parsed responses back to their requests on the main thread.
 */
public class NetworkAdapter {
    /**
     * Bound to the main looper, so each posted delivery runs on the UI thread in posting order.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public <T> void postResponse(final Request<T> request, final Response<T> response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccess()) {
                    request.deliverResponse(response.result);
                } else {
                    request.deliverError(response.error);
                }
            }
        });
    }
}
