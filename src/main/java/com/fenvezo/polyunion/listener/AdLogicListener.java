package com.fenvezo.polyunion.listener;

/**
 * What drives an AdView's channel list: the dsp answer failed, try the next channel, report the
 * real result.
 */
public interface AdLogicListener {
    void onAdFailed(String msg);

    void requestNextDsp(String failMsg);

    void sendRealResMonitor(boolean isSuccess);
}
