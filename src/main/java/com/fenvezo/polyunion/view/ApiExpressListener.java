/*
 * Turns the result of the express-feed request that NativeAdLoader.loadFenvezoExpress starts
 * through AdSdk.loadFeed into NativeAdsResponse objects. On success, each returned
 * AdEventListener3 item is wrapped by NativeAdsResponse.newInstance with the loader's context and
 * the channel. Items that yield null are dropped, and the remaining list goes with this listener
 * to ApiExpressDispatch through TaskExecutor2.execute. An empty list, a null first item or an SDK
 * error each report the error on the channel and then call the loader's onLoadFailed with the
 * request's ChannelResult.
 */
package com.fenvezo.polyunion.view;

import com.fenvezo.polyunion.AdEventListener3;
import com.fenvezo.polyunion.AdError2;
import com.fenvezo.polyunion.AdRequestInfo.AdChannel;
import com.fenvezo.polyunion.LoadListener;
import com.fenvezo.polyunion.ChannelResult;
import com.fenvezo.polyunion.TaskExecutor2;
import com.fenvezo.polyunion.util.Log;

import java.util.ArrayList;
import java.util.List;

class ApiExpressListener implements LoadListener<AdEventListener3> {
    public final NativeAdLoader loader;
    public final AdChannel channel;
    public final ChannelResult params;
    /**
     * Holds the value loadFenvezoExpress passes as its adCount argument.
     */
    public final int index;

    public ApiExpressListener(NativeAdLoader loader, AdChannel channel, ChannelResult params, int index) {
        this.loader = loader;
        this.channel = channel;
        this.params = params;
        this.index = index;
    }

    @Override
    public void onSuccess(List<AdEventListener3> list) {
        if (list == null || list.size() == 0) {
            String errorMsg = "FenvezoApiExpressNativeAd api The return data is empty";
            channel.reportError(loader.context, null, errorMsg, errorMsg);
            loader.onLoadFailed(params, errorMsg);
        } else {
            AdEventListener3 first = list.get(0);
            // A null first item is handled the same way as an empty list: the error is reported
            // and the load fails.
            if (first == null) {
                String errorMsg = "FenvezoApiExpressNativeAd api The return data is empty";
                channel.reportError(loader.context, null, errorMsg, errorMsg);
                loader.onLoadFailed(params, errorMsg);
                return;
            }
            final ArrayList<NativeAdsResponse> responses = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                AdEventListener3 data = list.get(i);
                NativeAdsResponse response = NativeAdsResponse.newInstance(loader.context,data, channel);
                if (response != null) {
                    responses.add(response);
                }
            }
            TaskExecutor2.execute(new ApiExpressDispatch(this,responses));
        }
    }

    @Override
    public void onError(AdError2 error) {
        // The SDK message is appended straight after the fixed prefix, with no separator, and the
        // same text is both reported and passed to onLoadFailed.
        String errorMsg = "Fenvezo Api ExpressNativeAd onAdLoadFailed" + error.getMessage();
        channel.reportError(loader.context, null, errorMsg, errorMsg);
        loader.onLoadFailed(params,errorMsg);
        Log.i(errorMsg);
    }
}
