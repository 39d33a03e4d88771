package com.fenvezo.ads.union.resloader.image;

import com.fenvezo.ads.union.resloader.image.volley.VolleyError;

/**
 * Why an image could not be loaded: the HTTP status (0 when none) and a message.
 */
public class ImageNetworkError extends Exception {
    private final int statusCode;

    public ImageNetworkError(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public static ImageNetworkError volleyErrorToMoPubNetworkError(VolleyError error) {
        int status = error.networkResponse == null ? 0 : error.networkResponse.statusCode;
        return new ImageNetworkError(String.valueOf(error.getMessage()), status);
    }
}
