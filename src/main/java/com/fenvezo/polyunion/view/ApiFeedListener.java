/*
 * Turns the result of the native-feed request that NativeAdLoader.loadFenvezoFeed starts through
 * AdSdk.loadNative into NativeAdsResponse objects. A non-empty list is wrapped item by item
 * through NativeAdsResponse.newInstance, and items that yield null are dropped. The rest go with
 * this listener to ApiFeedDispatch through TaskExecutor2.execute. A null or empty list, or an SDK
 * error, goes straight to the loader's onLoadFailed; unlike ApiExpressListener, nothing is
 * reported on the channel first.
 */
package com.fenvezo.polyunion.view;

import com.fenvezo.polyunion.AdError2;
import com.fenvezo.polyunion.AdItemV2;
import com.fenvezo.polyunion.AdRequestInfo.AdChannel;
import com.fenvezo.polyunion.LoadListener;
import com.fenvezo.polyunion.ChannelResult;
import com.fenvezo.polyunion.TaskExecutor2;

import java.util.ArrayList;
import java.util.List;

class ApiFeedListener implements LoadListener<AdItemV2> {
    public final NativeAdLoader loader;
    public final ChannelResult params;
    public final AdChannel channel;
    /**
     * Holds the value loadFenvezoFeed passes as its adCount argument.
     */
    public final int index;

    public ApiFeedListener(NativeAdLoader loader, ChannelResult params, AdChannel channel, int index) {
        this.loader = loader;
        this.params = params;
        this.channel = channel;
        this.index = index;
    }

    @Override
    public void onSuccess(List<AdItemV2> list) {
        if (list == null || list.size() == 0) {
            loader.onLoadFailed(params, "onError: Null or empty ad list");
        } else {
            final ArrayList<NativeAdsResponse> responses = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                AdItemV2 data = list.get(i);
                NativeAdsResponse response = NativeAdsResponse.newInstance(loader.context, data, channel);
                if (response != null) {
                    responses.add(response);
                }
            }
            TaskExecutor2.execute(new ApiFeedDispatch(this,responses));
        }
    }

    @Override
    public void onError(AdError2 error) {
        loader.onLoadFailed(params, "onError: " + error.getMessage());
    }
}
