/*
 * Loads and shows one reward-video ad from the network that the given AdChannel names. It passes
 * the SDK callbacks to one AdViewLogicListener and reports each stage through the channel and
 * AdReportJsonBuilder. loadAd stamps the request time and then dispatches on the channel source to
 * a loader for that network. Each loader stores its ad object in a field, and isReady, showAd and
 * destroy then act on the first non-null field in a fixed order. GDT, Baidu and fenvezo callbacks
 * are anonymous classes here; Toutiao, Kuaishou and Tanx use separate listener classes that read
 * and write this manager's private fields through the static accessors. Load failures end in
 * listener.requestNextDsp with a message, so the caller can move on to another channel.
 */
package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvezo.polyunion.AdReportJsonBuilder;
import com.fenvezo.polyunion.AppConfig;
import com.fenvezo.polyunion.AppStatus;
import com.fenvezo.polyunion.DownloadConfirm;
import com.fenvezo.polyunion.TaskExecutor2;
import com.fenvezo.polyunion.AdRequestInfo.AdChannel;
import com.fenvezo.polyunion.listener.AdViewLogicListener;
import com.fenvezo.polyunion.util.Log;
import com.fenvezo.union.API;
import com.fenvezo.union.AdSize;
import com.fenvezo.union.RewardVideoListener;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.ui.TanxSdk;
import com.alimm.tanx.ui.ad.express.reward.ITanxRewardExpressAd;
import com.alimm.tanx.ui.ad.loader.ITanxAdLoader;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

class RewardVideoManager {

    private AdChannel adChannel;
    private RewardVideoAD gdtAd;
    private com.fenvezo.union.AdView fenvezoAdView;
    private RewardVideoAd baiduAd;
    /**
     * Baidu only: cleared when a Baidu load starts and set in onVideoDownloadSuccess; isReady
     * needs it together with baiduAd.isReady().
     */
    public boolean videoCached;
    private TTRewardVideoAd toutiaoAd;
    /**
     * Last app-download state seen for a Toutiao ad. TouTiaoDownloadListener compares each
     * callback with it, so a state is reported once until a different state replaces it.
     */
    private int adStatus = AppStatus.STATE_NONE;
    private KsRewardVideoAd ksAd;
    /**
     * Kept after loading so destroy can call destroy on the Tanx loader.
     */
    private ITanxAdLoader tanxLoader;
    private ITanxRewardExpressAd tanxAd;
    private final AdViewLogicListener listener;
    private AdRequestConfig config;
    /**
     * width and height are used only as the Toutiao accepted image size.
     */
    private int width;
    private int height;
    /**
     * Bound to the main looper; in this class its only use is clearing pending callbacks in
     * destroy.
     */
    private Handler handler;
    
    /**
     * Event names for reportEventWithAdInfo; the Baidu listener uses these constants, while GDT,
     * Tanx and Toutiao pass the same words as literals.
     */
    private static final String VIDEO_LOAD_RESULT = "VIDEO_LOAD_RESULT";
    private static final String VIDEO_COMPLETE = "VIDEO_COMPLETE";
    private static final String AD_REWARD = "AD_REWARD";

    public RewardVideoManager(AdViewLogicListener listener, AdRequestConfig config, AdChannel dspConfig, int width, int height) {
        this.listener = listener;
        this.config = config;
        this.adChannel = dspConfig;
        this.width = width;
        this.height = height;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Static accessors let the separate listener classes in this package read and write the
     * private fields; each setter returns the value it stored.
     */
    public static AdChannel getDspConfig(RewardVideoManager manager) {
        return manager.adChannel;
    }

    public static AdViewLogicListener getListener(RewardVideoManager manager) {
        return manager.listener;
    }

    public static ITanxRewardExpressAd getTanxAd(RewardVideoManager manager) {
        return manager.tanxAd;
    }

    public static RewardVideoAD getGdtAd(RewardVideoManager manager) {
        return manager.gdtAd;
    }

    public static AdRequestConfig getConfig(RewardVideoManager manager) {
        return manager.config;
    }

    public static TTRewardVideoAd getToutiaoAd(RewardVideoManager manager) {
        return manager.toutiaoAd;
    }

    public static int getAdStatus(RewardVideoManager manager) {
        return manager.adStatus;
    }

    public static KsRewardVideoAd getKsAd(RewardVideoManager manager) {
        return manager.ksAd;
    }

    public static ITanxRewardExpressAd setTanxAd(RewardVideoManager manager, ITanxRewardExpressAd ad) {
        manager.tanxAd = ad;
        return ad;
    }

    public static TTRewardVideoAd setToutiaoAd(RewardVideoManager manager, TTRewardVideoAd ad) {
        manager.toutiaoAd = ad;
        return ad;
    }

    public static int setAdStatus(RewardVideoManager manager, int status) {
        manager.adStatus = status;
        return status;
    }

    public static KsRewardVideoAd setKsAd(RewardVideoManager manager, KsRewardVideoAd ad) {
        manager.ksAd = ad;
        return ad;
    }

    public AdChannel getDspConfig()
    {
        return adChannel;
    }
    
    public void loadAd(Context context)
    {
        // The request time is stamped before dispatch, so it covers every source, including the
        // default branch that goes straight to the next channel.
        adChannel.markRequestTime();
        loadAd_Imp(context);
    }

    /**
     * The first non-null ad field decides, in the order gdt, fenvezo, toutiao, ks, baidu, tanx.
     */
    public boolean isReady()
    {
        // gdt
        if (gdtAd != null)
        {
            // A GDT ad that has already been shown counts as not ready, so showAd refuses to play
            // it a second time.
            if (!gdtAd.hasShown())
            {
                return gdtAd.isValid();
            }
            else
            {
                Log.e("RewardVideo has Shown!");
                return false;
            }
        }
        if (fenvezoAdView != null)
        {
            return fenvezoAdView.isVideoAdOk();
        }
        // toutiao
        if (toutiaoAd != null)
        {
            // A Toutiao ad counts as ready as soon as TouTiaoRewardLoadListener stores it in
            // onRewardVideoAdLoad, before its video-cached callback.
            return true;
        }
        // ks
        if (ksAd != null)
        {
            return ksAd.isAdEnable();
        }
        // baidu
        if (baiduAd != null)
        {
            return videoCached && baiduAd.isReady();
        }
        if (tanxAd != null)
        {
            // A Tanx ad is ready once TanxRewardLoadListener.onLoaded stores it, which happens
            // before onRewardVideoCached.
            return true;
        }
        return false;
    }

    public void showAd(Context context) {

        if (context == null) {
            Log.e("context can not be null");
            return;
        }
        // isReady picks the same first non-null field as the branch chain below, so only a ready
        // ad reaches its show call.
        if (!isReady())
        {
            Log.e("RewardVideo is not OK!");
            return;
        }

        if (gdtAd != null)
        {
            gdtAd.showAD();
        }
        else if(fenvezoAdView!=null)
        {
            fenvezoAdView.showVideoAd();
        }
        else if (toutiaoAd != null && context instanceof Activity) {
            toutiaoAd.showRewardVideoAd((Activity) context);
        }
        else if (ksAd != null && context instanceof Activity) {
            KsVideoPlayConfig videoPlayConfig = null;
            // The config stays null for orientation 1; any other orientation builds a landscape
            // play config.
            if(AppConfig.getScreenOrientation() != 1)
            {
                videoPlayConfig =  new KsVideoPlayConfig.Builder().showLandscape(true).build();
            }
            ksAd.showRewardVideoAd((Activity) context, videoPlayConfig);
            // Kuaishou show reporting and onAdShow happen right after the show call here, while
            // the other networks report from their SDK show callbacks.
            if (adChannel != null) {
                adChannel.reportShow(context, AdReportJsonBuilder.ksRewardAdJson(ksAd));
            }
            listener.onAdShow();
        }
        else if(baiduAd!=null)
        {
            baiduAd.show();
        }
        else if(tanxAd!=null && context instanceof Activity)
        {
            tanxAd.showAd((Activity)context);
        }
    }
    
    private void loadAd_Imp(Context context) {
        switch (adChannel.getSource()) {
            case KUAISHOU:
                loadKsAd(context);
                break;
            case TOUTIAO:
                loadToutiaoAd(context);
                break;
            case FENVEZO:
                loadFenvezoAd(context);
                break;
            case GDT:
                loadGdtAd(context);
                break;
            case BAIDU:
                loadBaiduAd(context);
                break;
            case TANX:
                loadTanxAd(context);
                break;
            
            default:
                // Any source without a loader goes straight to the next channel with a fixed
                // message.
                listener.requestNextDsp("不可用的dsp广告位");
                break;
        }
    }

    private void loadToutiaoAd(final Context context) {
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Requests one ad with deep-link support. Screen orientation 1 is passed as 1 and any
        // other value as 2.
        AdSlot.Builder tmpBuilder = new AdSlot.Builder()
                .setCodeId(adChannel.getSlotId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(width, height)
                .setUserID("")
                .setOrientation(AppConfig.getScreenOrientation()==1?1:2)
                .setMediaExtra("");
        // Render type 1 also sets a 500 by 500 express view size.
        if(adChannel.getRenderType()==1)
        {
            tmpBuilder.setExpressViewAcceptedSize(500f,500f);
        }
        AdSlot adSlot = tmpBuilder.build();
        ttAdNative.loadRewardVideoAd(adSlot, new TouTiaoRewardLoadListener(this, context));
    }

    private void loadGdtAd(final Context context) {
        // The callbacks read the gdtAd field, which is assigned before loadAD, so they see the ad
        // built for this load.
        RewardVideoADListener gdtListener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Log.i("GDT RewardVideoAd onADLoad");
                // onADLoad only reports the response; ready and cached are signalled later in
                // onVideoCached.
                listener.sendRealResMonitor(true);
                adChannel.reportResponse(context, AdReportJsonBuilder.gdtRewardAdJson(gdtAd), "");
                // The download confirm listener is attached only when the request config asks for
                // the dialog.
                if (gdtAd != null && config.isShowDownloadConfirmDialog()) {
                    gdtAd.setDownloadConfirmListener(DownloadConfirm.CONFIRM_LISTENER);
                }
            }

            @Override
            public void onVideoCached() {
                Log.i("GDT RewardVideoAd onVideoCached");
                listener.onVideoCached();
                listener.onAdReady();
                
                Map<String, String> map1 = new HashMap<>();
                map1.put("success", AppStatus.SUCCESS);
                AdReportJsonBuilder.reportEventWithAdInfo(context, adChannel, VIDEO_LOAD_RESULT, map1, AdReportJsonBuilder.gdtRewardAdJson(gdtAd));
                
            }

            @Override
            public void onADShow() {
                Log.i("GDT RewardVideoAd onADShow");
                AdReportJsonBuilder.reportEventWithAdInfo(context, adChannel, "AD_PRESENT", null, AdReportJsonBuilder.gdtRewardAdJson(gdtAd));
                
            }

            @Override
            public void onADExpose() {
                Log.i("GDT RewardVideoAd onADExpose");
                
                // The show report and onAdShow come from the exposure callback; onADShow only
                // sends an AD_PRESENT event.
                adChannel.reportShow(context, AdReportJsonBuilder.gdtRewardAdJson(gdtAd));
                
                listener.onAdShow();
            }

            @Override
            public void onReward(Map<String, Object> map) {
                Log.i("GDT RewardVideoAd onReward");
                listener.onAdReward();
                AdReportJsonBuilder.reportEventWithAdInfo(context, adChannel, "AD_REWARD", null, AdReportJsonBuilder.gdtRewardAdJson(gdtAd));
                
            }

            @Override
            public void onADClick() {
                Log.i("GDT RewardVideoAd onADClick");
                
                adChannel.reportClick(context, AdReportJsonBuilder.gdtRewardAdJson(gdtAd));
                
                listener.onAdClick("");
            }

            @Override
            public void onVideoComplete() {
                Log.i("GDT RewardVideoAd onVideoComplete");
                listener.onVideoComplete();
                AdReportJsonBuilder.reportEventWithAdInfo(context, adChannel, "VIDEO_COMPLETE", null, AdReportJsonBuilder.gdtRewardAdJson(gdtAd));
                
            }

            @Override
            public void onADClose() {
                Log.i("GDT RewardVideoAd onADClose");
                
                adChannel.reportClose(context, AdReportJsonBuilder.gdtRewardAdJson(gdtAd));
                
                listener.onAdClose();
            }

            @Override
            public void onError(AdError adError) {
                Log.i("GDT RewardVideoAd onError");
                // The code and message arguments become null when adError is null.
                adChannel.reportError(context, (adError == null) ? null : String.valueOf(adError.getErrorCode()),
                        (adError == null) ? null : adError.getErrorMsg(),
                        "onError: " + adError.getErrorCode() + adError.getErrorMsg());
                listener.requestNextDsp("onError: " + adError.getErrorCode() + adError.getErrorMsg());
            }
        };
        
        // Video sound is on only when a config exists and enables it.
        gdtAd = new RewardVideoAD(context, adChannel.getSlotId(), gdtListener, config != null && config.isVideoVoiceOn());
        gdtAd.loadAD();
    }

    private void loadTanxAd(final Context context)
    {
        TanxAdSlot slot = new TanxAdSlot.Builder()
                .pid(adChannel.getSlotId())
                .build();
        tanxLoader = TanxSdk.getSDKManager().createAdLoader(context);
        // Results, including a timeout, arrive at TanxRewardLoadListener, which writes the ad back
        // through setTanxAd.
        tanxLoader.loadRewardAd(slot, new TanxRewardLoadListener(this, context), 3000);
    }

    private void loadBaiduAd(final Context context) {

        // Reset before loading, so isReady stays false for Baidu until this load's video has
        // downloaded.
        videoCached = false;
        RewardVideoAd.RewardVideoAdListener videoAdListener = new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                Log.i("BaiduSDK " + "RewardAd" + " onAdShow");
                adChannel.reportShow(context, null);
                listener.onAdShow();
            }

            @Override
            public void onAdClick() {
                Log.i("BaiduSDK " + "RewardAd" + " onAdClick");
                adChannel.reportClick(context, null);
                listener.onAdClick("");
            }

            @Override
            public void onRewardVerify(boolean b) {
                Log.i("BaiduSDK RewardVideoAd onRewardVerify: " + b);
                // A verified reward only sends an AD_REWARD event; listener.onAdReward is called
                // from playCompletion instead.
                if (b) {
                    AdReportJsonBuilder.reportEventWithAdInfo(context, adChannel, AD_REWARD, null, null);
                }
            }

            @Override
            public void onAdClose(float playScale) {
                Log.i("BaiduSDK " + "RewardAd" + " onAdClose: " + playScale);
                adChannel.reportClose(context, null);
                listener.onAdClose();
            }

            @Override
            public void onAdFailed(String s) {
                String info;
                if (s == null) {
                    info = "onAdFailed null";
                } else {
                    info = "onAdFailed: " + s;
                }
                Log.i("BaiduSDK " + "RewardAd" + " onAdFailed: " + info);
                adChannel.reportError(context, null, s, info);
                listener.requestNextDsp(info);
                
            }

            @Override
            public void onVideoDownloadSuccess() {
                Log.i("BaiduSDK " + "RewardAd" + " onVideoDownloadSuccess");
                // Set before onAdReady, so a caller that checks isReady from inside onAdReady sees
                // the cached flag.
                videoCached = true;
                listener.onVideoCached();
                adChannel.reportResponse(context, null, "");
                listener.sendRealResMonitor(true);
                listener.onAdReady();
                
                Map<String, String> map1 = new HashMap<>();
                map1.put("success", AppStatus.SUCCESS);
                AdReportJsonBuilder.reportEventWithAdInfo(context, adChannel, VIDEO_LOAD_RESULT, map1, null);
            }

            /**
             * 视频下载失败
             */
            @Override
            public void onVideoDownloadFailed() {
                Log.i("BaiduSDK " + "RewardAd" + " onVideoDownloadFailed");
                // A failed video download still reports a response, then moves to the next channel
                // and sends a failed load-result event.
                adChannel.reportResponse(context, null, "");
                listener.requestNextDsp("onVideoDownloadFailed");
                
                Map<String, String> map1 = new HashMap<>();
                map1.put("success", AppStatus.FAILURE);
                AdReportJsonBuilder.reportEventWithAdInfo(context, adChannel, VIDEO_LOAD_RESULT, map1, null);
                
            }

            @Override
            public void playCompletion() {
                Log.i("BaiduSDK " + "RewardAd" + " playCompletion");
                listener.onVideoComplete();
                // Baidu grants the reward when playback completes.
                listener.onAdReward();
                AdReportJsonBuilder.reportEventWithAdInfo(context, adChannel, VIDEO_COMPLETE, null, null);
                
            }

            @Override
            public void onAdSkip(float playScale) {
                Log.i("BaiduSDK " + "RewardVideoAd" + " onSkippedAd: " + playScale);
                // A skip is reported and passed on exactly like a close.
                adChannel.reportClose(context, null);
                listener.onAdClose();
                
            }

            @Override
            public void onAdLoaded() {
                Log.i("BaiduSDK " + "RewardVideoAd" + " onAdLoaded: ");
                
            }
        };
        baiduAd = new RewardVideoAd(context, adChannel.getSlotId(), videoAdListener, true);
        baiduAd.load();
    }
    private void loadFenvezoAd(final Context context) {
        // The channel is turned into a string by concatenating it with an empty string.
        API api = new API(""+adChannel.getChannel(), adChannel.getAppId(),
                adChannel.getSlotId(), adChannel.getAppKey(),adChannel.getExtra());
        fenvezoAdView = new com.fenvezo.union.AdView(context, AdSize.VideoAd, adChannel.getAppId(), adChannel.getSlotId(), api);
        // Orientation 1 maps to fenvezo's 0 and any other value maps to 1.
        fenvezoAdView.setRewardVideoOrientation(AppConfig.getScreenOrientation() == 1 ? 0 : 1);
        fenvezoAdView.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onPlayCompleted() {
                // Listener callbacks for fenvezo are handed to TaskExecutor2 rather than called on
                // the SDK's thread.
                TaskExecutor2.execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVideoComplete();
                        listener.onAdReward();
                    }
                });
            }
            @Override
            public void onDialogShow() {

            }

            @Override
            public void onDialogDismissed() {

            }

            @Override
            public void onAdShow() {
                TaskExecutor2.execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdShow();
                    }
                });
            }

            @Override
            public void onAdClick(String ad) {
                TaskExecutor2.execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClick(ad);
                    }
                });
            }

            @Override
            public void onAdDismiss() {
                TaskExecutor2.execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClose();
                    }
                });
            }

            @Override
            public void onAdSkip() {
                TaskExecutor2.execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClose();
                    }
                });
                // The close report runs at once on the callback's thread, while listener.onAdClose
                // is queued on TaskExecutor2.
                adChannel.reportClose(context, null);
            }

            @Override
            public void onAdReady() {
                // sendRealResMonitor is called at once; only onAdReady is deferred.
                listener.sendRealResMonitor(true);
                TaskExecutor2.execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdReady();
                    }
                });
                
            }

            @Override
            public void onAdFailed(final String msg) {
                // Unlike the other fenvezo callbacks, failure goes to requestNextDsp directly on
                // the callback's thread, and no error is reported on the channel.
                listener.requestNextDsp(msg);
            }
        });
        
    }
    private void loadKsAd(final Context context) {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if(loadManager!=null) {
            // The slot id must parse as a long; otherwise Long.parseLong throws
            // NumberFormatException before any request is made.
            final KsScene scene = new KsScene.Builder(Long.parseLong(adChannel.getSlotId())).build();
            loadManager.loadRewardVideoAd(scene, new KsRewardLoadListener(this, context));
        }else{
            // With no load manager, the code goes straight to the next channel.
            listener.requestNextDsp("KsAdSDK.getAdManager() == null");
        }
    }
    /**
     * Only the first non-null ad in the fixed order is released. fenvezo and tanx get SDK destroy
     * calls, and the others only drop their reference.
     */
    public void destroy() {
        if (handler != null) {
            // Passing null removes every pending callback and message posted to this handler.
            handler.removeCallbacksAndMessages(null);
        }

        if (gdtAd != null) {
            gdtAd=null;
        }
        else if(fenvezoAdView!=null)
        {
            fenvezoAdView.onDestroyAd();
        }
        else if (toutiaoAd != null) {
            toutiaoAd=null;
        }
        else if (ksAd != null) {
            ksAd=null;
        }
        else if(baiduAd!=null)
        {
        	baiduAd = null;
        }
        else if(tanxLoader!=null)
        {
            tanxLoader.destroy();
        }
    }
}
