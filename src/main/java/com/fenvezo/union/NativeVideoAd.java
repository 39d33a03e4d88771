/*
 * Builds an AdRequest2 for one slot and hands it to BaseAdRequest.requestAd. The JSON materials
 * that come back are parsed one by one into NativeVideoResponse objects for the listener. Nothing
 * loads until setListener is called, and each call sends a new request with that call's listener.
 */
package com.fenvezo.union;

import android.content.Context;

import com.fenvezo.polyunion.AdError2;
import com.fenvezo.polyunion.AdRequest2;
import com.fenvezo.polyunion.AdRequestCallback;
import com.fenvezo.polyunion.AdUtils;
import com.fenvezo.polyunion.BaseAdRequest;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads union native ads for one slot from the SDK's ad API; setListener starts the load.
 */
public class NativeVideoAd extends BaseAdRequest {

    public interface Listener {
        void onAdLoaded(List<NativeVideoResponse> ads);

        void onAdFailed(String message);
    }

    private final VideoLayoutType layoutType;
    private final String appId;
    private final String slotId;
    private final API api;
    private boolean autoPlay;
    private boolean voiceOn;

    public NativeVideoAd(Context context, VideoLayoutType layoutType, String appId, String slotId, API api) {
        super(context);
        this.layoutType = layoutType;
        this.appId = appId;
        this.slotId = slotId;
        this.api = api;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVoiceOn(boolean voiceOn) {
        this.voiceOn = voiceOn;
    }

    public void setListener(final Listener listener) {
        AdRequest2 request = new AdRequest2();
        // Width and height go as null, and without an API the channel and extra are null too,
        // where AdView sends empty strings instead.
        request.setParams(appId, slotId, "1", api == null ? null : api.getChannel(), null, null,
                AdUtils.getUserAgent(context), api == null ? null : api.getExtra());
        requestAd(request, new AdRequestCallback() {
            @Override
            public void onSuccess(JSONArray nativeMaterials) {
                List<NativeVideoResponse> ads = new ArrayList<>();
                for (int i = 0; i < nativeMaterials.length(); i++) {
                    // optJSONObject gives null for an entry that is not an object, fromJson then
                    // returns null and the entry is skipped, so the listener can receive an empty
                    // list.
                    NativeVideoResponse ad = NativeVideoResponse.fromJson(nativeMaterials.optJSONObject(i));
                    if (ad != null) {
                        ads.add(ad);
                    }
                }
                listener.onAdLoaded(ads);
            }

            @Override
            public void onError(AdError2 error) {
                // A null error reaches the listener as a null message.
                listener.onAdFailed(error == null ? null : error.getMessage());
            }
        });
    }
}
