package com.fenvezo.ads.union.resloader.image.volley;

import com.fenvezo.polyunion.NetworkResponse2;

/**
 * A GET of one URL, parsed by the subclass and delivered on the main thread.
 */
public abstract class Request<T> {
    private final String url;
    private final Response.ErrorListener errorListener;

    public Request(String url, Response.ErrorListener errorListener) {
        this.url = url;
        this.errorListener = errorListener;
    }

    public String getUrl() {
        return url;
    }

    public abstract Response<T> parseNetworkResponse(NetworkResponse2 response);

    public abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
