package com.fenvezo.polyunion.listener;

import com.fenvezo.polyunion.AdRequestInfo;

/**
 * Answer of the frequency (channel list) request.
 */
public interface DspInfoBack {
    void onDspInfosBack(AdRequestInfo adRequestInfo, long dspElapsed, int dspCode);

    void onError(String errMessage, String errorInfo, int errCode, int responseCode, long dspElapsed);
}
