package com.fenvezo.polyunion;

/**
 * Lock object for building the shared report client.
 */
final class HttpClientLock {
    private HttpClientLock() {
    }
}
