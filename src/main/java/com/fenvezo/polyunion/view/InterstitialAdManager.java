/*
 * Loads one interstitial ad from the single ad source described by an AdChannel, then shows or
 * releases it on request. The constructor starts the load at once, and loadAd sends it to a
 * per-network loader chosen by the channel's source. Each loader stores its ad in one field and
 * reports back through AdViewLogicListener: onAdReady once the ad can be shown, or requestNextDsp
 * with a reason on failure, so the caller can move on to another source. showAd, showAsPopup and
 * destroy then test the ad fields in a fixed order and act on the first one that is set. Network
 * callbacks also send response, show, click, close and event reports through dspConfig and
 * AdReportJsonBuilder.
 */
package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.fenvezo.polyunion.AdError2;
import com.fenvezo.polyunion.AdEventListener2;
import com.fenvezo.polyunion.AdLoader;
import com.fenvezo.polyunion.AdReportJsonBuilder;
import com.fenvezo.polyunion.AdRequest2;
import com.fenvezo.polyunion.AdRequestInfo.AdChannel;
import com.fenvezo.polyunion.AdSdk;
import com.fenvezo.polyunion.AppStatus;
import com.fenvezo.polyunion.DownloadConfirm;
import com.fenvezo.polyunion.InsertAd;
import com.fenvezo.polyunion.LoadListener;
import com.fenvezo.polyunion.TaskExecutor2;
import com.fenvezo.polyunion.listener.AdViewLogicListener;
import com.fenvezo.polyunion.util.Log;
import com.fenvezo.polyunion.util.UIUtils;
import com.fenvezo.union.API;
import com.fenvezo.union.AdSize;
import com.fenvezo.union.AdViewListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * loadAd is called only from the constructor, so each instance makes at most one load. Only the
 * field of the network that was chosen is normally filled.
 */
class InterstitialAdManager {
    /**
     * Gets every outcome. Load failures go to requestNextDsp; show-time failures and a few
     * callback errors go to onAdFailed instead.
     */
    private AdViewLogicListener listener;
    private AdRequestConfig requestConfig;
    /**
     * The one ad source this instance serves. getSource picks the loader, and getStyle gates
     * Toutiao and picks the GDT load and show variant. The same object also takes the response,
     * show, click, close and error reports.
     */
    private AdChannel dspConfig;
    /**
     * Set by destroy. Only loadBaiduAd reads it.
     */
    private boolean destroyed = false;
    private com.fenvezo.union.AdView adView;
    private AdLoader<AdRequest2,InsertAd> apiLoader;
    /**
     * Requested width and height in dp. Toutiao uses them as the accepted express size. Fenvezo
     * uses them, converted to px, only when both are above 0.
     */
    private int adWidth=0;
    private int adHeight=0;
    /**
     * Set to true by whichever network callback signals the ad is ready. It is cleared at the
     * start of loadAd and at each show call, so isAdReady returns false after any show attempt,
     * even one that ends in onAdFailed.
     */
    private boolean adReady=false;
    /**
     * One field per network. The show methods and destroy test them in a fixed order and use the
     * first that is non-null.
     */
    private TTFullScreenVideoAd ttAd;
    private UnifiedInterstitialAD gdtAd;
    private InsertAd apiAd;
    /**
     * Last download state reported for the Toutiao ad. Each download callback reports only when
     * the state differs from this value, so a run of repeated callbacks gives one report.
     */
    private int downloadStatus = AppStatus.STATE_NONE;
    private ExpressInterstitialAd expressAd;
    private KsInterstitialAd ksAd;

    /**
     * Passed to reportClickAt on every Toutiao, GDT and Baidu click. It stays 0 unless setAdState
     * is called.
     */
    private int adState=0;

    public AdChannel getDspConfig() {
        return dspConfig;
    }

    /**
     * The sizes are assigned before loadAd because the Toutiao and Fenvezo loaders read them.
     * Since loading starts inside the constructor, listener callbacks, including an immediate
     * requestNextDsp, can arrive before the constructor returns.
     */
    public InterstitialAdManager(Context context, AdViewLogicListener listener, AdRequestConfig requestConfig, AdChannel dspConfig, int width, int height){
        this.listener = listener;
        this.requestConfig = requestConfig;
        this.dspConfig = dspConfig;
        adWidth=width;
        adHeight=height;
        loadAd(context);
    }

    public void setAdState(int adState) {
        this.adState = adState;
    }

    /**
     * Releases only the first non-null object, in the order adView, gdtAd, ttAd, ksAd, expressAd,
     * apiLoader, and then returns. The Toutiao and Kuaishou ads are released only by clearing
     * their fields.
     */
    public void destroy(){
        destroyed=true;
        if(adView !=null){
            adView.onDestroyAd();
            return;
        }

        if(gdtAd!=null){
            gdtAd.close();
            gdtAd.destroy();
            return;
        }

        if(ttAd !=null){
            ttAd = null;
            return;
        }

        if(ksAd != null){
            ksAd=null;
            return;
        }

        if(expressAd!=null){
            expressAd.destroy();
            expressAd=null;
            return;
        }

        if(apiLoader!=null){
            apiLoader.onDestroy();
            apiLoader=null;
            return;
        }
    }

    /**
     * Starts exactly one network load. Each branch that cannot start one calls requestNextDsp with
     * a reason instead.
     */
    private void loadAd(final Context context){
        // Reset so that isAdReady cannot report a ready ad before this load's own ready callback.
        adReady = false;
        if(dspConfig==null){
            listener.requestNextDsp("dsp null");
            return;
        }
        // Recorded before dispatch, so the request time is also marked for sources that fail right
        // away, such as a wrong context type or an unknown source.
        dspConfig.markRequestTime();
        switch (dspConfig.getSource()) {
            case FENVEZO:
                loadFenvezoAd(context);
                break;
            case YYBAPI:
            case HWAPI:
                // instanceof is false for a null context too, so a null context takes the fallback
                // branch rather than reaching the loader.
                if (context instanceof Activity) {
                    loadApiAd((Activity) context, dspConfig);
                } else {
                    listener.requestNextDsp("adroid api new InsertAd 需要传入activity类型context参数");
                }
                break;
            case GDT:
                if (context instanceof Activity) {
                    loadGdtAd((Activity) context);
                } else {
                    listener.requestNextDsp("GDT InsertAd 需要传入activity类型context参数");
                }
                break;
            case TOUTIAO:
                // Toutiao accepts only styles 4 and 5, and both load the same full-screen video
                // ad. Any other style falls back at once, without checking the context.
                if(dspConfig.getStyle()==4|| dspConfig.getStyle()==5) {
                    if (context instanceof Activity) {
                        loadToutiaoAd(context);
                    } else {
                        listener.requestNextDsp("Toutiao new InsertAd 需要传入activity类型context参数");
                    }
                }else{
                    listener.requestNextDsp("Toutiao InsertAd style error");
                }
                break;
            case BAIDU:
                loadBaiduAd(context);
                break;
            case KUAISHOU:
                loadKsAd(context);
                break;
            default:
                listener.requestNextDsp("不可用的dsp广告位");
                break;
        }

    }

    /**
     * Attaches the interaction and download listeners as soon as the ad loads. Readiness is
     * signalled only later, from the cached callback, so adReady stays false between load and
     * cache.
     */
    private void loadToutiaoAd(Context context){
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = ttAdManager.createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(dspConfig.getSlotId())
                .setExpressViewAcceptedSize(adWidth,adHeight)
                .setSupportDeepLink(true)
                .setOrientation(1)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("TT new InterstialAd onError"+code+message);
                // The error is reported to dspConfig before the fallback. For example, code 40001
                // with message "x" gives the reason "onError: 40001x".
                dspConfig.reportError(context,String.valueOf(code),message,"onError: "+code+message);
                listener.requestNextDsp("onError: "+code+message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.i("TT new InterstialAd onFullScreenVideoAdLoad");
                // A successful callback carrying a null ad is treated as a failure and goes to the
                // next source.
                if(ad==null){
                    dspConfig.reportError(context,null,"Null ad","onFullScreenVideoAdLoad mTtInterstialAd null");
                    listener.requestNextDsp("onFullScreenVideoAdLoad mTtInterstialAd null");
                    return;
                }
                listener.sendRealResMonitor(true);
                dspConfig.reportResponse(context, AdReportJsonBuilder.toutiaoFullScreenAdJson(ad),"");
                // The ad is stored before the listeners are attached, so showAd can find it from
                // this point, even before the cached callback sets adReady.
                ttAd = ad;
                setInteractionListener(ttAd,context);
                setDownloadListener(ttAd,context);
            }

            // This no-argument variant only logs. Readiness comes from the overload below that
            // receives the ad.
            @Override
            public void onFullScreenVideoCached() {
                Log.i("TT new InterstialAd onFullScreenVideoCached废弃方法");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                Log.i("TT new InterstialAd onFullScreenVideoCached");
                adReady=true;
                listener.onAdReady();
            }
        });

    }

    /**
     * Kuaishou slot ids must be numeric. A missing load manager or a slot id that fails to parse
     * both fall back before any request is sent.
     */
    private void loadKsAd(Context context){
        KsLoadManager adManager = KsAdSDK.getLoadManager();
        if(adManager == null) {
            listener.requestNextDsp("KsAdSDK.getAdManager() == null");
            return;
        }

        long id;
        try {
            // For example, "12345" parses to 12345L, while "abc" throws NumberFormatException,
            // which is caught. The fallback reason then carries the exception text.
            id = Long.parseLong(dspConfig.getSlotId());
        }catch (Exception e){
            listener.requestNextDsp("onError: "+e.toString());
            return;
        }
        KsScene scene = new KsScene.Builder(id).build();
        // The result arrives in KsAdLoadListener, which stores the first ad in ksAd and signals
        // ready.
        adManager.loadInterstitialAd(scene, new KsAdLoadListener(context));
    }

    /**
     * Forwards show, click and close to the listener and reports each one. Every report rebuilds
     * the ad JSON from the ttAd parameter, not from the field.
     */
    private void setInteractionListener(final TTFullScreenVideoAd ttAd, final Context context){
        ttAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.i("TT new InterstialAd onAdShow");
                dspConfig.reportShow(context, AdReportJsonBuilder.toutiaoFullScreenAdJson(ttAd));
                listener.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                Log.i("TT new InterstialAd onAdVideoBarClick");
                listener.onAdClick("");
                dspConfig.reportClickAt(context,adState,AdReportJsonBuilder.toutiaoFullScreenAdJson(ttAd));
            }

            @Override
            public void onAdClose() {
                Log.i("TT new InterstialAd onAdDismissed");
                dspConfig.reportClose(context,AdReportJsonBuilder.toutiaoFullScreenAdJson(ttAd));
                listener.onAdDismissed("");
            }

            @Override
            public void onVideoComplete() {
                Log.i("TT new InterstialAd onVideoComplete");
                // Video completion and skip are only reported as events. The listener is not told
                // about them.
                AdReportJsonBuilder.reportEventWithAdInfo(context,dspConfig,"VIDEO_COMPLETE",null,AdReportJsonBuilder.toutiaoFullScreenAdJson(ttAd));
            }

            @Override
            public void onSkippedVideo() {
                Log.i("TT new InterstialAd onSkippedVideo");
                AdReportJsonBuilder.reportEventWithAdInfo(context,dspConfig,"VIDEO_SKIP",null,AdReportJsonBuilder.toutiaoFullScreenAdJson(ttAd));
            }

        });
    }

    /**
     * Each callback checks downloadStatus, so a state is reported again only after a different
     * state comes between. For example, active, active, paused, active reports START, PAUSE,
     * START.
     */
    private void setDownloadListener(final TTFullScreenVideoAd ttAd, final Context context){
        ttAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i("TT new InterstialAd onIdle");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("TT new InterstialAd onDownloadActive");
                if(downloadStatus!=AppStatus.STATE_DOWNLOADING) {
                    downloadStatus = AppStatus.STATE_DOWNLOADING;
                    Map<String, String> params = new HashMap<>();
                    // The guard avoids division by zero when the total size is unknown. The
                    // percentage is computed in long and then cast: 512 of 2048 bytes gives 51200
                    // / 2048 = 25.
                    if (totalBytes > 0) {
                        params.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));
                    }
                    params.put("app_name", appName);
                    AdReportJsonBuilder.reportEventWithAdInfo(context, dspConfig, "APP_DOWNLOAD_START", params, AdReportJsonBuilder.toutiaoFullScreenAdJson(ttAd));
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("TT new InterstialAd onDownloadPaused");
                if(downloadStatus!=AppStatus.STATE_PAUSED) {
                    downloadStatus = AppStatus.STATE_PAUSED;
                    Map<String, String> params = new HashMap<>();
                    if (totalBytes > 0) {
                        params.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));
                    }
                    params.put("app_name", appName);
                    AdReportJsonBuilder.reportEventWithAdInfo(context, dspConfig, "APP_DOWNLOAD_PAUSE", params, AdReportJsonBuilder.toutiaoFullScreenAdJson(ttAd));
                }
            }

            // Failure and finish both report APP_DOWNLOAD_RESULT and differ only in the success
            // value. No progress is sent on finish because that callback gets no current byte
            // count.
            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i("TT new InterstialAd onDownloadFailed");
                if(downloadStatus!=AppStatus.STATE_FAILED) {
                    downloadStatus = AppStatus.STATE_FAILED;
                    Map<String, String> params = new HashMap<>();
                    if (totalBytes > 0) {
                        params.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));
                    }
                    params.put("app_name", appName);
                    params.put("success", AppStatus.FAILURE);
                    AdReportJsonBuilder.reportEventWithAdInfo(context, dspConfig, "APP_DOWNLOAD_RESULT", params, AdReportJsonBuilder.toutiaoFullScreenAdJson(ttAd));
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i("TT new InterstialAd onDownloadFinished");
                if(downloadStatus!=AppStatus.STATE_FINISHED) {
                    downloadStatus = AppStatus.STATE_FINISHED;
                    Map<String, String> params = new HashMap<>();
                    params.put("app_name", appName);
                    params.put("success", AppStatus.SUCCESS);
                    AdReportJsonBuilder.reportEventWithAdInfo(context, dspConfig, "APP_DOWNLOAD_RESULT", params, AdReportJsonBuilder.toutiaoFullScreenAdJson(ttAd));
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i("TT new InterstialAd onInstalled");
                if(downloadStatus!=AppStatus.STATE_INSTALLED) {
                    downloadStatus = AppStatus.STATE_INSTALLED;
                    Map<String, String> params = new HashMap<>();
                    params.put("app_name", appName);
                    AdReportJsonBuilder.reportEventWithAdInfo(context, dspConfig, "APP_INSTALL_SUCCESS", params, AdReportJsonBuilder.toutiaoFullScreenAdJson(ttAd));
                }
            }
        });
    }

    /**
     * Builds the Fenvezo AdView from dspConfig's channel, app id, slot id, key and extra. This
     * method makes no separate load call: results come only through the AdViewListener set below.
     */
    private void loadFenvezoAd(final Context context){
        API api = new API(dspConfig.getChannel()+"",dspConfig.getAppId(),dspConfig.getSlotId(),dspConfig.getAppKey(),dspConfig.getExtra());
        adView=new com.fenvezo.union.AdView(context,AdSize.InterstitialAd,dspConfig.getAppId(),dspConfig.getSlotId(),api);
        // The size is applied only when both sides are positive. It is passed to a static setter
        // keyed by slot id, after UIUtils.dp2px converts dp to px.
        if(adWidth>0&&adHeight>0){
            com.fenvezo.union.AdView.setAdSize(dspConfig.getSlotId(), UIUtils.dp2px(context,adWidth),UIUtils.dp2px(context,adHeight));
        }
        adView.setListener(new AdViewListener() {
            // The skip, play-completed and dialog callbacks are left empty, so the listener never
            // hears of them from this source.
            @Override
            public void onAdSkip() {
            }

            @Override
            public void onAdDismissed() {
                // Fenvezo callbacks are posted to the main thread before reaching the listener,
                // except onAdFailed, which calls it directly.
                TaskExecutor2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdDismissed("");
                    }
                });

            }

            @Override
            public void onAdReady() {
                Log.i("Fenvezo InterstialAd onAdReady");
                // sendRealResMonitor runs on the callback's thread, while adReady and onAdReady
                // are posted to the main thread. isAdReady can therefore still return false just
                // after the monitor call.
                listener.sendRealResMonitor(true);
                TaskExecutor2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        adReady = true;
                        listener.onAdReady();
                    }
                });
            }

            @Override
            public void onAdFailed(String msg) {
                listener.requestNextDsp(msg);
            }

            @Override
            public void onAdClick(final String url) {
                TaskExecutor2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClick(url);
                    }
                });

            }

            @Override
            public void onAdSwitch() {
                TaskExecutor2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdSwitch();
                    }
                });
            }

            @Override
            public void onPlayCompleted() {
            }

            @Override
            public void onAdShow() {
                TaskExecutor2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdShow();
                    }
                });

            }

            @Override
            public void onDialogShow() {

            }

            @Override
            public void onDialogDismissed() {

            }
        });
    }
    /**
     * Closes and destroys any earlier GDT ad before creating a new one. Style 4 loads a normal
     * interstitial with loadAD and style 5 a full-screen one with loadFullScreenAD. Any other
     * style falls back only after the ad object has been built.
     */
    private void loadGdtAd(final Activity activity) {
        if (gdtAd != null) {
            gdtAd.close();
            gdtAd.destroy();
        }
        gdtAd = new UnifiedInterstitialAD(activity, dspConfig.getSlotId(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.i("UnifiedInterstitialAD onADReceive");
                // This failure goes to onAdFailed, not requestNextDsp, so the caller is not moved
                // on to another source.
                if(gdtAd==null||activity==null){
                    listener.onAdFailed("Gdt ads are recycled");
                    return;
                }
                // The media listener is attached once the ad is received, and the download confirm
                // listener only when requestConfig asks for the dialog.
                setMediaListener(gdtAd,activity);
                listener.sendRealResMonitor(true);
                dspConfig.reportResponse(activity, AdReportJsonBuilder.gdtInterstitialAdJson(gdtAd),"");
                if(gdtAd!=null&&requestConfig.isShowDownloadConfirmDialog()) {
                    gdtAd.setDownloadConfirmListener(DownloadConfirm.CONFIRM_LISTENER);
                }
            }

            // Only reports the cached video. Readiness comes from onRenderSuccess.
            @Override
            public void onVideoCached() {
                Log.i("UnifiedInterstitialAD onVideoCached");
                Map<String, String> params = new HashMap();
                params.put("success", AppStatus.SUCCESS);
                AdReportJsonBuilder.reportEventWithAdInfo(activity,dspConfig,"VIDEO_LOAD_RESULT",params,AdReportJsonBuilder.gdtInterstitialAdJson(gdtAd));
            }

            // A render failure is reported with a failure flag and then goes to the next source.
            @Override
            public void onRenderFail() {
                Log.i("UnifiedInterstitialAD onRenderFail");
                Map<String, String> params = new HashMap();
                params.put("success", AppStatus.FAILURE);
                AdReportJsonBuilder.reportEventWithAdInfo(activity,dspConfig,"AD_RENDER_RESULT",params,AdReportJsonBuilder.gdtInterstitialAdJson(gdtAd));
                listener.requestNextDsp("onRenderFail: ");
            }

            @Override
            public void onRenderSuccess() {
                Log.i("UnifiedInterstitialAD onAdRenderSuccess");
                Map<String, String> params = new HashMap();
                params.put("success", AppStatus.SUCCESS);
                AdReportJsonBuilder.reportEventWithAdInfo(activity,dspConfig,"AD_RENDER_RESULT",params,AdReportJsonBuilder.gdtInterstitialAdJson(gdtAd));
                // GDT is marked ready only after render success, not on receive.
                adReady=true;
                listener.onAdReady();
            }

            @Override
            public void onADExposure() {
                Log.i("UnifiedInterstitialAD onADExposure");
                dspConfig.reportShow(activity, AdReportJsonBuilder.gdtInterstitialAdJson(gdtAd));
                listener.onAdShow();
            }

            @Override
            public void onADClicked() {
                Log.i("UnifiedInterstitialAD onADClicked");
                // The delayed task reads the gdtAd field when it runs, not the instance that was
                // clicked. It does nothing if the field is null by then.
                listener.onAdClick("");
                dspConfig.reportClickAt(activity, adState, AdReportJsonBuilder.gdtInterstitialAdJson(gdtAd));
                //点击两秒后关闭插屏
                TaskExecutor2.runOnMainThreadDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (gdtAd != null) {
                            gdtAd.close();
                        }
                    }
                }, 2000);
            }

            @Override
            public void onADLeftApplication() {
                Log.i("UnifiedInterstitialAD onADLeftApplication");
                AdReportJsonBuilder.reportEventWithAdInfo(activity,dspConfig,"AD_LEFT_APP",null,AdReportJsonBuilder.gdtInterstitialAdJson(gdtAd));
            }

            @Override
            public void onADOpened() {
                Log.i("UnifiedInterstitialAD onADOpened");
                AdReportJsonBuilder.reportEventWithAdInfo(activity,dspConfig,"AD_OPEN",null,AdReportJsonBuilder.gdtInterstitialAdJson(gdtAd));

            }

            @Override
            public void onADClosed() {
                Log.i("UnifiedInterstitialAD onADClosed");
                dspConfig.reportClose(activity,AdReportJsonBuilder.gdtInterstitialAdJson(gdtAd));
                listener.onAdDismissed("");
            }

            @Override
            public void onNoAD(AdError error) {
                Log.i("UnifiedInterstitialAD onNoAD");
                // The error may be null, in which case each part is written as "null". For
                // example, code 1 with message "none" gives "onNoAD: 1none".
                dspConfig.reportError(activity,error == null ? null : String.valueOf(error.getErrorCode()),error == null ? null : error.getErrorMsg(),"onNoAD: "+(error == null ? null : error.getErrorCode())+(error == null ? null : error.getErrorMsg()));
                listener.requestNextDsp("onNoAD: "+(error == null ? null : error.getErrorCode())+(error == null ? null : error.getErrorMsg()));
            }
        });

        // GDT videos autoplay muted. The option is set before loadAD or loadFullScreenAD is
        // called.
        VideoOption videoOption = new VideoOption.Builder().setAutoPlayMuted(true).build();
        gdtAd.setVideoOption(videoOption);
        if(dspConfig.getStyle()==4){
            gdtAd.loadAD();
        }else if(dspConfig.getStyle()==5){
            gdtAd.loadFullScreenAD();
        }else {
            listener.requestNextDsp("Gdt ad style returned error");
        }
    }

    /**
     * Sends the GDT video lifecycle to event reports only. None of these callbacks reach the
     * listener.
     */
    private void setMediaListener(final UnifiedInterstitialAD gdtAd, final Context context){
        gdtAd.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoComplete() {
                AdReportJsonBuilder.reportEventWithAdInfo(context,dspConfig,"VIDEO_COMPLETE",null,AdReportJsonBuilder.gdtInterstitialAdJson(gdtAd));
            }

            @Override
            public void onVideoError(AdError error) {
                // When the error is null, params stays null and VIDEO_ERROR is reported without a
                // code or message.
                Map<String, String> params = null;
                if (error != null) {
                    params = new HashMap<>();
                    params.put("err_code", "" + error.getErrorCode());
                    params.put("err_msg", error.getErrorMsg());
                }
                AdReportJsonBuilder.reportEventWithAdInfo(context,dspConfig,"VIDEO_ERROR",params,AdReportJsonBuilder.gdtInterstitialAdJson(gdtAd));
            }

            @Override
            public void onVideoInit() {
                AdReportJsonBuilder.reportEventWithAdInfo(context,dspConfig,"VIDEO_INIT",null,AdReportJsonBuilder.gdtInterstitialAdJson(gdtAd));
            }

            @Override
            public void onVideoLoading() {
                AdReportJsonBuilder.reportEventWithAdInfo(context,dspConfig,"VIDEO_LOADING",null,AdReportJsonBuilder.gdtInterstitialAdJson(gdtAd));
            }

            @Override
            public void onVideoPageClose() {
                AdReportJsonBuilder.reportEventWithAdInfo(context,dspConfig,"VIDEO_PAGE_CLOSE",null,AdReportJsonBuilder.gdtInterstitialAdJson(gdtAd));
            }

            @Override
            public void onVideoPageOpen() {
                AdReportJsonBuilder.reportEventWithAdInfo(context,dspConfig,"VIDEO_PAGE_OPEN",null,AdReportJsonBuilder.gdtInterstitialAdJson(gdtAd));
            }

            @Override
            public void onVideoPause() {
                AdReportJsonBuilder.reportEventWithAdInfo(context,dspConfig,"VIDEO_PAUSE",null,AdReportJsonBuilder.gdtInterstitialAdJson(gdtAd));
            }

            @Override
            public void onVideoReady(long duration) {
                Map<String, String> params = new HashMap<>();
                params.put("duration", "" + duration);
                AdReportJsonBuilder.reportEventWithAdInfo(context,dspConfig,"VIDEO_READY",params,AdReportJsonBuilder.gdtInterstitialAdJson(gdtAd));
            }

            @Override
            public void onVideoStart() {
                AdReportJsonBuilder.reportEventWithAdInfo(context,dspConfig,"VIDEO_START",null,AdReportJsonBuilder.gdtInterstitialAdJson(gdtAd));
            }
        });
    }


    /**
     * Returns the flag from the last ready callback. Both load and show methods clear it.
     */
    public boolean isAdReady(){
        Log.i("isInterstialAdOk: "+adReady);
        return adReady;
    }

    /**
     * The dspConfig parameter hides the field, but loadAd passes the field itself. loadAd calls
     * this only after an instanceof check, so activity is non-null on that path.
     */
    private void loadApiAd(final Activity activity,AdChannel dspConfig){
        if(activity==null){
            return;
        }
        AdRequest2 request = new AdRequest2();
        request.setParams(dspConfig.getAppId(),dspConfig.getSlotId(),dspConfig.getAppId(),dspConfig.getSlotId(),dspConfig.getExtra(),dspConfig.getAppKey(),dspConfig.getChannel()+"",dspConfig.getExtra());
        // Two stages: the loader returns a list of ads, and the first ad's own load then fires
        // onAdReady. apiLoader is kept so destroy can release it.
        apiLoader = AdSdk.loadInterstitial(activity, request, new LoadListener<InsertAd>() {
            @Override
            public void onSuccess(List<InsertAd> adEntryList) {
                // Only the first entry is used. A null list, an empty list or a null first entry
                // all fall back with the same reason.
                if(adEntryList == null || adEntryList.size() == 0) {
                    listener.requestNextDsp("InterstialAd api The return data is empty");
                    return;
                }
                apiAd = adEntryList.get(0);
                if(apiAd==null){
                    listener.requestNextDsp("InterstialAd api The return data is empty");
                    return;
                }
                apiAd.load(activity, new AdEventListener2() {
                    @Override
                    public void onAdFailed(AdError2 err) {
                        // The inner failure reports err.toString(), while the outer onError below
                        // reports err.getMessage().
                        Log.i("fenvezo api InterstialAd onNoAD"+err.toString());
                        listener.requestNextDsp(err.toString());
                    }

                    @Override
                    public void onAdReady() {
                        // adReady is set before the log and monitor calls, so isAdReady is already
                        // true when onAdReady reaches the listener.
                        adReady=true;
                        Log.i("fenvezo api InterstialAd onAdReady");
                        listener.sendRealResMonitor(true);
                        listener.onAdReady();
                    }

                    @Override
                    public void onAdClicked() {
                        Log.i("fenvezo api InterstialAd onADClicked");
                        listener.onAdClick("");
                    }

                    @Override
                    public void onAdShow() {
                        Log.i("fenvezo api InterstialAd onAdShow");
                        listener.onAdShow();
                    }

                    @Override
                    public void onAdClosed() {
                        Log.i("fenvezo api InterstialAd onAdClosed");
                        listener.onAdDismissed("");
                    }
                });
            }

            @Override
            public void onError(AdError2 err) {
                listener.requestNextDsp(err.getMessage());
            }
        });
    }

    private void loadBaiduAd(Context context) {

        // When destroy has already run, this returns without calling any listener method.
        if(destroyed){
            return;
        }

        // instanceof is also false for null, so a null context takes this fallback with the same
        // message.
        if(context instanceof Activity == false){
            Log.e("百度插屏广告必须传入Activity上下文");
            listener.requestNextDsp("百度插屏广告必须传入Activity上下文");
            return;
        }
        expressAd=new ExpressInterstitialAd(context,dspConfig.getSlotId());
        // requestConfig's download confirm setting is passed to Baidu as the dialog frame option.
        expressAd.setDialogFrame(requestConfig.isShowDownloadConfirmDialog());
        final Context activity = context;
        expressAd.setLoadListener(new ExpressInterstitialListener() {
            @Override
            public void onAdCacheSuccess() {
                Log.i("BD InterstialAd onAdCacheSuccess");
                listener.sendRealResMonitor(true);
                // Baidu reports pass null ad info, unlike the GDT and Toutiao paths, which build
                // ad JSON.
                dspConfig.reportResponse(activity,null,"");
                adReady=true;
                listener.onAdReady();
            }

            @Override
            public void onAdCacheFailed() {
                Log.i("BD InterstialAd onADExposureFailed");
                dspConfig.reportError(activity,null,"BD InterstialAd onADExposureFailed","onError: BD InterstialAd onADExposureFailed");
                listener.requestNextDsp("onError: BD InterstialAd onADExposureFailed");
            }

            // Only logs. Readiness waits for onAdCacheSuccess.
            @Override
            public void onADLoaded() {
                Log.i("BD InterstialAd onAdReady");

            }
             /**
             * 渲染成功后，展示给用户时回调。
             */
            @Override
            public void onADExposed() {
                Log.i("BD InterstialAd onAdPresent");
                dspConfig.reportShow(activity,null);
                listener.onAdShow();
            }

            // An exposure failure is only logged. The listener is not told.
            @Override
            public void onADExposureFailed() {
                Log.i("BD InterstialAd onADExposureFailed");
            }

            /**
             * 点击时回调。
             */
            @Override
            public void onAdClick() {
                Log.i("BD InterstialAd onAdClick");
                listener.onAdClick("");
                dspConfig.reportClickAt(activity,adState,null);
            }

            /**
             * 广告被用户关闭时回调
             */
            @Override
            public void onAdClose() {
                Log.i("BD InterstialAd onAdDismissed");
                dspConfig.reportClose(activity,null);
                listener.onAdDismissed("");
            }

            // Both onAdFailed and onNoAd report the SDK message and fall back. Neither passes the
            // numeric code on.
            @Override
            public void onAdFailed(int reason, String message) {
                Log.i("BD InterstialAd onAdFailed");
                dspConfig.reportError(activity,null,message,"onError: "+message);
                listener.requestNextDsp("onError: "+message);
            }


            @Override
            public void onNoAd(int code, String msg) {
                Log.i("BD InterstialAd onNoAd");
                dspConfig.reportError(activity,null,msg,"onError: "+msg);
                listener.requestNextDsp("onError: "+msg);
            }


            // Video download results are only reported as events. They do not change adReady.
            @Override
            public void onVideoDownloadFailed() {
                Map<String, String> params = new HashMap();
                params.put("success", AppStatus.FAILURE);
                AdReportJsonBuilder.reportEventWithAdInfo(activity,dspConfig,"VIDEO_LOAD_RESULT",params,AdReportJsonBuilder.baiduExpressInterstitialJson(expressAd));
            }

            @Override
            public void onVideoDownloadSuccess() {
                Map<String, String> params = new HashMap();
                params.put("success", AppStatus.SUCCESS);
                AdReportJsonBuilder.reportEventWithAdInfo(activity,dspConfig,"VIDEO_LOAD_RESULT",params,AdReportJsonBuilder.baiduExpressInterstitialJson(expressAd));
            }

            @Override
            public void onLpClosed() {
            }
        });
        expressAd.load();
    }

    /**
     * When no field qualifies, onAdFailed is called, provided a listener is set. adReady is
     * cleared before any attempt, whatever the outcome.
     */
    public void showAd(final Activity activity){
        if (activity == null) {
            Log.d("need activity");
            return;
        }
        adReady = false;
        // Fenvezo, GDT and Baidu are shown only when their own ready check passes. Toutiao, Kuaishou
        // and API ads only need to be non-null.
        if(adView != null && adView.isVideoAdOk()) {
            // Fenvezo is checked first. When adView exists but isVideoAdOk is false, the method
            // goes on to the other fields.
            adView.showInterstialAd(108);
            return;
        }

        if(gdtAd != null && gdtAd.isValid()) {
            // Matches the load variant: style 4 uses show and style 5 uses showFullScreenAD. For
            // any other style, nothing is shown and onAdFailed is not called either.
            if(dspConfig.getStyle()==4) {
                gdtAd.show(activity);
            }else if(dspConfig.getStyle()==5) {
                gdtAd.showFullScreenAD(activity);
            }
            return;
        }

        if(ttAd != null) {
            ttAd.showFullScreenVideoAd(activity);
            return;
        }

        if(ksAd != null) {
            // Sound is on. Landscape is used only when the activity's requested orientation is
            // exactly SCREEN_ORIENTATION_LANDSCAPE; sensor or reverse landscape values give
            // portrait.
            KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(true)//有声视频
                    .showLandscape(activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)//横竖屏
                    .build();
            ksAd.showInterstitialAd(activity, playConfig);
            return;
        }

        if(expressAd!=null&&expressAd.isReady()) {
            expressAd.show(activity);
            return;
        }

        if(apiAd!=null) {
            apiAd.show(activity);
            return;
        }

        if(listener != null) {
            listener.onAdFailed("Show the failure");
        }
    }

    /**
     * Popup display has no readiness checks: each ad only needs to be non-null. There is no
     * Toutiao branch, so an instance holding only a Toutiao ad reaches onAdFailed.
     */
    public void showAsPopup(final Activity activity) {
        if (activity == null) {
            Log.d("need activity");
            return;
        }
        adReady = false;
        if(adView != null) {
            adView.showInterstialAdByPopup(109);
            return;
        }

        if(gdtAd != null) {
            gdtAd.showAsPopupWindow(activity);
            return;
        }

        if(ksAd != null) {
            // Shown with a null play config, unlike showAd, which sets sound and orientation.
            ksAd.showInterstitialAd(activity, null);
            return;
        }

        if(expressAd!=null) {
            expressAd.show(activity);
            return;
        }

        if(apiAd!=null) {
            apiAd.show(activity);
            return;
        }

        if(listener != null) {
            listener.onAdFailed("Show the failure");
        }
    }

    /**
     * 快手广告加载回调代理
     */
    private class KsAdLoadListener implements KsLoadManager.InterstitialAdListener {
        public KsAdLoadListener(Context context) {
        }

        @Override
        public void onError(int code, String msg) {
            listener.requestNextDsp("onError: "+code+msg);

        }

        @Override
        public void onInterstitialAdLoad(List<KsInterstitialAd> adList) {
            // Only the first ad in the list is used. A null or empty list falls back to the next
            // source.
            if(adList==null||adList.size()==0){
                listener.requestNextDsp("onAdLoadFailed: return null ad");
            }else {
                KsInterstitialAd ksAd = adList.get(0);
                // The interaction listener is set before the ad is stored and ready is signalled,
                // so show callbacks are already wired when showAd can find the ad.
                ksAd.setAdInteractionListener(new KsAdInteractionListener());
                listener.sendRealResMonitor(true);
                // The outer class name is needed here because the local variable ksAd hides the
                // field.
                InterstitialAdManager.this.ksAd = ksAd;
                adReady=true;
                listener.onAdReady();
            }
        }
    }

    /**
     * 快手广告展示回调代理
     */
    private class KsAdInteractionListener implements KsInterstitialAd.AdInteractionListener {
        @Override
        public void onAdClicked() {
            listener.onAdClick("");
        }

        @Override
        public void onAdShow() {
            listener.onAdShow();
        }

        @Override
        public void onAdClosed() {
            listener.onAdDismissed("");
        }

        /**
         * Page dismiss also forwards a dismissal, so onAdClosed and onPageDismiss each call
         * onAdDismissed when they fire.
         */
        @Override
        public void onPageDismiss() {
            listener.onAdDismissed("");
        }

        @Override
        public void onSkippedAd() {}

        /**
         * Play errors happen after the load has succeeded and go to onAdFailed with the code and
         * extra. They do not go to requestNextDsp.
         */
        @Override
        public void onVideoPlayError(int code, int extra) {
            listener.onAdFailed(" onVideoPlayError Code:"+code+" Extra:"+extra);
        }

        @Override
        public void onVideoPlayEnd() {}

        @Override
        public void onVideoPlayStart() {}
    }
}
