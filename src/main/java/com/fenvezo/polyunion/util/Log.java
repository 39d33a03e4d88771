/*
 * Writes each message at the matching Android log level under one fixed tag, turning the message
 * into text with String.valueOf, so null prints as null.
 */
package com.fenvezo.polyunion.util;

import android.content.Context;

/**
 * The ad SDK's log: messages go to the Android log under the tag "fenvezo".
 */
public class Log {
    private static final String TAG = "fenvezo";

    public static void init(Context context) {
    }

    public static void d(Object msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void i(Object msg) {
        android.util.Log.i(TAG, String.valueOf(msg));
    }

    public static void v(Object msg) {
        android.util.Log.v(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        // A Throwable is logged as the exception with an empty message, so its stack trace
        // appears.
        if (msg instanceof Throwable) {
            android.util.Log.e(TAG, "", (Throwable) msg);
        } else {
            android.util.Log.e(TAG, String.valueOf(msg));
        }
    }
}
