/*
 * Immutable pair of a numeric error code and a message, passed to the onError callbacks of
 * AdEventListener and LoadListener.
 */
package com.fenvezo.polyunion;

// error
public class AdError2 {
    private final int code;
    private final String message;

    public AdError2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
