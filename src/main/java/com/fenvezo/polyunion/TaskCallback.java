package com.fenvezo.polyunion;

/**
 * Progress reports keyed either by URL and file name or by the ad request.
 */
public interface TaskCallback {
    void onTaskUpdate(String url, String filename, long size, int status);

    void onRequestUpdate(AdRequestInfo adRequestInfo, long completeSize, int status);
}
