/*
 * Handles the Toutiao reward-video load result for a RewardVideoManager. A null ad or an error
 * reports an error on the channel and requests the next channel. A loaded ad is reported, stored
 * in the manager, given interaction and download listeners built from this object, and announced
 * with onAdReady before its video is cached. The one-argument onRewardVideoCached later sends
 * onVideoCached and a success load-result event.
 */
package com.fenvezo.polyunion.view;

import android.content.Context;

import com.fenvezo.polyunion.AdReportJsonBuilder;
import com.fenvezo.polyunion.AppStatus;
import com.fenvezo.polyunion.util.Log;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.HashMap;
import java.util.Map;

class TouTiaoRewardLoadListener implements TTAdNative.RewardVideoAdListener {

        public final RewardVideoManager manager;
        /**
         * Context shared with the download listener, which reads it through this object.
         */
        public final Context context;

        public TouTiaoRewardLoadListener(RewardVideoManager manager, Context context) {
            this.manager = manager;
            this.context = context;
        }

        @Override
        public void onError(int i, String s) {
            Log.i("TT RewardVideo onError: " + i + s);
            manager.getDspConfig().reportError(context, String.valueOf(i), s, "onError: " + i + s);
            RewardVideoManager.getListener(manager).requestNextDsp("onError: " + i + s);
        }

        /**
         * The no-argument overload does nothing; cached handling is in the overload that takes the
         * ad.
         */
        @Override
        public void onRewardVideoCached() {
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            Log.i("TT RewardVideo onRewardVideoAdLoad");
            if (ttRewardVideoAd == null) {
                manager.getDspConfig().reportError(context, null,
                        "Null ad", "onRewardVideoAdLoad ad null");
                RewardVideoManager.getListener(manager).requestNextDsp("onRewardVideoAdLoad ad null");
                return;
            }
            // The response is reported before the ad is stored, so a report happens even though
            // readiness begins only at the store below.
            RewardVideoManager.getListener(manager).sendRealResMonitor(true);
            manager.getDspConfig().reportResponse(context, AdReportJsonBuilder.toutiaoRewardAdJson(ttRewardVideoAd), "");

            // Once stored, RewardVideoManager.isReady returns true for Toutiao.
            RewardVideoManager.setToutiaoAd(manager, ttRewardVideoAd);
            ttRewardVideoAd.setShowDownLoadBar(true);
            ttRewardVideoAd.setRewardAdInteractionListener(new TouTiaoRewardInteractionListener(this, ttRewardVideoAd));
            ttRewardVideoAd.setDownloadListener(new TouTiaoDownloadListener(this, ttRewardVideoAd));
            // Ready is signalled last, after both listeners are attached.
            RewardVideoManager.getListener(manager).onAdReady();
        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            Log.i("TT RewardVideo onRewardVideoCached");
            RewardVideoManager.getListener(manager).onVideoCached();

            Map<String, String> map1 = new HashMap<>();
            map1.put("success", AppStatus.SUCCESS);
            // The ad info comes from the manager's stored Toutiao ad, not from the parameter.
            AdReportJsonBuilder.reportEventWithAdInfo(context, manager.getDspConfig(), "VIDEO_LOAD_RESULT", map1, AdReportJsonBuilder.toutiaoRewardAdJson(RewardVideoManager.getToutiaoAd(manager)));

        }
    }
