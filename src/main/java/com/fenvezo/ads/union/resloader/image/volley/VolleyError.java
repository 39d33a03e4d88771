package com.fenvezo.ads.union.resloader.image.volley;

import com.fenvezo.polyunion.NetworkResponse2;

/**
 * Failure of an image request; networkResponse is set when the server answered.
 */
public class VolleyError extends Exception {
    public final NetworkResponse2 networkResponse;

    public VolleyError(String message) {
        super(message);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public VolleyError(NetworkResponse2 response) {
        super("HTTP " + response.statusCode);
        networkResponse = response;
    }
}
