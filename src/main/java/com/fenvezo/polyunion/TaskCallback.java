package com.fenvezo.polyunion;

/**
 * Result of reading a cached channel config: the parsed request info, or why there is none.
 */
public interface TaskCallback {
    void onFailure(String errMsg, String searchId, long diffTime, int code);

    void onLoaded(AdRequestInfo adRequestInfo, long diffTime, int dspCode);
}
