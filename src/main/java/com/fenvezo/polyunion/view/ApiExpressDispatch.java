package com.fenvezo.polyunion.view;

import java.util.ArrayList;

/**
 * Hands the responses built by ApiExpressListener to its loader as one successful load.
 */
class ApiExpressDispatch implements Runnable {
    private final ApiExpressListener listener;
    private final ArrayList<NativeAdsResponse> responses;

    public ApiExpressDispatch(ApiExpressListener listener, ArrayList<NativeAdsResponse> responses) {
        this.listener = listener;
        this.responses = responses;
    }

    @Override
    public void run() {
        listener.loader.onLoadSuccess(listener.params, responses, listener.channel.getAdCount(), listener.channel, listener.index);
    }
}
