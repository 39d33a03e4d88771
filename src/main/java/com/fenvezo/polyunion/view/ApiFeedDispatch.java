package com.fenvezo.polyunion.view;

import java.util.ArrayList;

/**
 * Hands the responses built by ApiFeedListener to its loader as one successful load.
 */
class ApiFeedDispatch implements Runnable {
    private final ApiFeedListener listener;
    private final ArrayList<NativeAdsResponse> responses;

    public ApiFeedDispatch(ApiFeedListener listener, ArrayList<NativeAdsResponse> responses) {
        this.listener = listener;
        this.responses = responses;
    }

    @Override
    public void run() {
        listener.loader.onLoadSuccess(listener.params, responses, listener.channel.getAdCount(), listener.channel, listener.index);
    }
}
