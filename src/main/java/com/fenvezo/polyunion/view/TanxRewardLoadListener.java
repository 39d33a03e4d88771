/*
 * Receives Tanx reward-ad load results for a RewardVideoManager and writes the loaded ad back into
 * it through the manager's static setter. onLoaded keeps the first ad in the list, reports the
 * response and attaches a TanxRewardInteractionListener built from this object. Ready and cached
 * are signalled separately, in onRewardVideoCached. A null or empty list, an error, a null cached
 * ad or a timeout each reports an error on the channel and asks the manager's listener for the
 * next channel.
 */
package com.fenvezo.polyunion.view;

import android.content.Context;

import com.fenvezo.polyunion.AdReportJsonBuilder;
import com.fenvezo.polyunion.AppStatus;
import com.fenvezo.polyunion.util.Log;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.ad.express.reward.ITanxRewardExpressAd;
import com.alimm.tanx.ui.ad.loader.ITanxAdLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TanxRewardLoadListener implements ITanxAdLoader.OnRewardAdLoadListener<ITanxRewardExpressAd> {
    public final RewardVideoManager manager;
    /**
     * Context passed to every report call made for this load.
     */
    public final Context context;

        public TanxRewardLoadListener(RewardVideoManager manager, Context context) {
            this.manager = manager;
            this.context = context;
        }

        @Override
        public void onLoaded(List<ITanxRewardExpressAd> list) {
            // Both null and empty lists take the same error path and stop here.
            if (list == null || list.size() == 0) {
                RewardVideoManager.getDspConfig(manager).reportError(context, null,
                        "iTanxRewardVideoExpressAd ad null", "onError: ad null");
                RewardVideoManager.getListener(manager).requestNextDsp("onError: ad null");
                return;
            }
            // Only the first ad is used; any others in the list are ignored. From this point
            // isReady returns true for Tanx.
            RewardVideoManager.setTanxAd(manager, list.get(0));
            RewardVideoManager.getListener(manager).sendRealResMonitor(true);
            // Reads the ad back from the manager, which is the one just stored.
            RewardVideoManager.getDspConfig(manager).reportResponse(context, AdReportJsonBuilder.tanxRewardAdJson(RewardVideoManager.getTanxAd(manager)), "");
            RewardVideoManager.getTanxAd(manager).setOnRewardAdListener(new TanxRewardInteractionListener(this));
        }

        @Override
        public void onError(TanxError tanxError) {
            Log.i("Tanx RewardVideoAd TanxError");
            RewardVideoManager.getDspConfig(manager).reportError(context, null,
                    tanxError.getMessage(), "onError: " + tanxError.getMessage());
            RewardVideoManager.getListener(manager).requestNextDsp("onError: " + tanxError.getMessage());
        }

        @Override
        public void onRewardVideoCached(ITanxRewardExpressAd tanxRewardVideoExpressAd) {
            Log.i("iTanxRewardVideoExpressAd RewardVideoAd onRewardVideoCached");
            if (tanxRewardVideoExpressAd == null) {
                RewardVideoManager.getDspConfig(manager).reportError(context, null,
                        "iTanxRewardVideoExpressAd ad null", "onError: ad null");
                RewardVideoManager.getListener(manager).requestNextDsp("onError: ad null");
                return;
            }

            // onVideoCached comes before onAdReady, and both come before the success event.
            RewardVideoManager.getListener(manager).onVideoCached();
            RewardVideoManager.getListener(manager).onAdReady();

            Map<String, String> map1 = new HashMap<>();
            map1.put("success", AppStatus.SUCCESS);
            AdReportJsonBuilder.reportEventWithAdInfo(context, RewardVideoManager.getDspConfig(manager), "VIDEO_LOAD_RESULT", map1, AdReportJsonBuilder.tanxRewardAdJson(tanxRewardVideoExpressAd));

        }
        @Override
        public void onTimeOut() {
            Log.i("iTanxRewardVideoExpressAd RewardVideoAd onTimeOut");
            RewardVideoManager.getDspConfig(manager).reportError(context, null,
                    "TimeOut", "onError: TimeOut");
            RewardVideoManager.getListener(manager).requestNextDsp("onError: TimeOut");
        }
    }
