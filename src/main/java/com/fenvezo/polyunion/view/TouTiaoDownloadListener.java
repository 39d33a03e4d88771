/*
 * Turns Toutiao app-download callbacks for a reward ad into report events. The manager's adStatus
 * serves as a shared last-state flag, so repeated callbacks for the same state send one event.
 * Each handler compares adStatus with its own state, stores the new state, and reports with the
 * ad's info JSON. As a result, active, active, paused, active reports START, PAUSE, START.
 */
package com.fenvezo.polyunion.view;

import com.fenvezo.polyunion.AdReportJsonBuilder;
import com.fenvezo.polyunion.AppStatus;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.util.HashMap;
import java.util.Map;

class TouTiaoDownloadListener implements TTAppDownloadListener {

        /**
         * Supplies the manager whose adStatus is shared, and the context used for reports.
         */
        public final TouTiaoRewardLoadListener loadListener;
        /**
         * The ad whose info JSON goes with every download event.
         */
        public final TTRewardVideoAd ad;

        public TouTiaoDownloadListener(TouTiaoRewardLoadListener loadListener, TTRewardVideoAd ad) {
            this.loadListener = loadListener;
            this.ad = ad;
        }

        /**
         * The idle state sends no report and leaves adStatus unchanged.
         */
        @Override
        public void onIdle() {

        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String s, String appName) {
            if (RewardVideoManager.getAdStatus(loadListener.manager) != AppStatus.STATE_DOWNLOADING) {
                RewardVideoManager.setAdStatus(loadListener.manager, AppStatus.STATE_DOWNLOADING);
                Map<String, String> map = new HashMap<>();
                // Progress is a whole percent, sent only when the total is positive. For example,
                // 500 of 2000 bytes gives 500*100/2000 = 25, sent as "25"; a total of 0 or less
                // leaves the key out.
                if (totalBytes > 0) {
                    map.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));
                }
                map.put("app_name", appName);
                AdReportJsonBuilder.reportEventWithAdInfo(loadListener.context, RewardVideoManager.getDspConfig(loadListener.manager), "APP_DOWNLOAD_START", map,
                        AdReportJsonBuilder.toutiaoRewardAdJson(ad));
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            if (RewardVideoManager.getAdStatus(loadListener.manager) != AppStatus.STATE_PAUSED) {
                RewardVideoManager.setAdStatus(loadListener.manager, AppStatus.STATE_PAUSED);
                Map<String, String> map = new HashMap<>();
                if (totalBytes > 0) {
                    map.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));
                }
                map.put("app_name", appName);
                AdReportJsonBuilder.reportEventWithAdInfo(loadListener.context, RewardVideoManager.getDspConfig(loadListener.manager), "APP_DOWNLOAD_PAUSE", map,
                        AdReportJsonBuilder.toutiaoRewardAdJson(ad));
            }
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String s, String appName) {
            if (RewardVideoManager.getAdStatus(loadListener.manager) != AppStatus.STATE_FAILED) {
                RewardVideoManager.setAdStatus(loadListener.manager, AppStatus.STATE_FAILED);
                Map<String, String> map = new HashMap<>();
                if (totalBytes > 0) {
                    map.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));
                }
                map.put("app_name", appName);
                // Failure and finish both use APP_DOWNLOAD_RESULT and differ only in the success
                // value.
                map.put("success", AppStatus.FAILURE);
                AdReportJsonBuilder.reportEventWithAdInfo(loadListener.context, RewardVideoManager.getDspConfig(loadListener.manager), "APP_DOWNLOAD_RESULT", map,
                        AdReportJsonBuilder.toutiaoRewardAdJson(ad));
            }
        }

        @Override
        public void onDownloadFinished(long totalBytes, String s, String appName) {
            if (RewardVideoManager.getAdStatus(loadListener.manager) != AppStatus.STATE_FINISHED) {
                RewardVideoManager.setAdStatus(loadListener.manager, AppStatus.STATE_FINISHED);
                Map<String, String> map = new HashMap<>();
                // Finish carries no progress key, only the app name and success.
                map.put("app_name", appName);
                map.put("success", AppStatus.SUCCESS);
                AdReportJsonBuilder.reportEventWithAdInfo(loadListener.context, RewardVideoManager.getDspConfig(loadListener.manager),"APP_DOWNLOAD_RESULT", map,
                        AdReportJsonBuilder.toutiaoRewardAdJson(ad));
            }
        }

        @Override
        public void onInstalled(String s, String appName) {
            // Installation is reported once per change into the installed state.
            if (RewardVideoManager.getAdStatus(loadListener.manager) != AppStatus.STATE_INSTALLED) {
                RewardVideoManager.setAdStatus(loadListener.manager, AppStatus.STATE_INSTALLED);
                Map<String, String> map = new HashMap<>();
                map.put("app_name", appName);
                AdReportJsonBuilder.reportEventWithAdInfo(loadListener.context, RewardVideoManager.getDspConfig(loadListener.manager), "APP_INSTALL_SUCCESS", map,
                        AdReportJsonBuilder.toutiaoRewardAdJson(ad));
            }
        }
    }
