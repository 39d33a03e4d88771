package com.fenvezo.polyunion.listener;

/**
 * Result of initialising one ad network's SDK.
 */
public interface InitCallback {
    void success();

    void fail(int code, String msg);
}
