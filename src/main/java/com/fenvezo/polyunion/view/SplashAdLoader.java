/*
 * Loads and shows one splash ad from the source chosen by the slot config. The constructor
 * dispatches to one of several SDK-specific loaders, and each of them renders into the shared
 * container. Each loader drives the same AdViewLogicListener contract: onAdReady once a view is
 * ready, onAdShow, onAdClick and onAdDismissed as the user interacts, and requestNextDsp on a load
 * failure so the caller can try the next source. Most loaders also report response, show, click
 * and close through the AdRequestInfo.AdChannel slot config or AdReportJsonBuilder. The union view
 * path adds its own skip button, driven by a main-thread Handler countdown, and destroy releases
 * whichever SDK handle was created.
 */
package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvezo.polyunion.AdItem;
import com.fenvezo.polyunion.AdRequest2;
import com.fenvezo.polyunion.AdRequestInfo;
import com.fenvezo.polyunion.AdError2;
import com.fenvezo.polyunion.AdInteractionListener;
import com.fenvezo.polyunion.AdLoader;
import com.fenvezo.polyunion.AdReportJsonBuilder;
import com.fenvezo.polyunion.AdSdk;
import com.fenvezo.polyunion.AdUtils;
import com.fenvezo.polyunion.AppStatus;
import com.fenvezo.polyunion.DownloadConfirm;
import com.fenvezo.polyunion.LoadListener;
import com.fenvezo.polyunion.SplashCardManager;
import com.fenvezo.polyunion.bean.AdSource;
import com.fenvezo.polyunion.listener.AdViewLogicListener;
import com.fenvezo.polyunion.listener.Callback;
import com.fenvezo.polyunion.util.Log;
import com.fenvezo.polyunion.util.SplashClickEyeManager;
import com.fenvezo.polyunion.util.UIUtils;
import com.fenvezo.union.API;
import com.fenvezo.union.AdSize;
import com.fenvezo.union.VideoPlayListener;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.alimm.tanx.ui.ad.express.splash.ITanxSplashExpressAd;
import com.alimm.tanx.ui.ad.loader.ITanxAdLoader;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SplashAdLoader {

    /**
     * Loader returned by AdSdk.loadSplash on the YYBAPI/HWAPI path; it is kept only so destroy can
     * call onDestroy on it.
     */
    private AdLoader<AdRequest2, AdItem> adLoader;

    /**
     * Seconds shown on the union skip button. The value starts at 5, drops by one on each
     * countdownRunnable tick and is never reset, so one loader runs one countdown.
     */
    private int countdown = 5; // 倒计时5秒
    /**
     * Created only by showSkipButton. countdownRunnable dereferences it, so ticks must not be
     * scheduled before the button exists.
     */
    private TextView skipButton;
    private FrameLayout container;
    /**
     * Receives every lifecycle callback from whichever source is loaded; it is also reached from
     * KsSplashListener through getLogicListener.
     */
    private final AdViewLogicListener logicListener;
    private AdRequestInfo.AdChannel slotConfig;
    private final AdRequestConfig requestConfig;
    /**
     * Bound to the main looper, so countdown ticks and posted dismissals run on the UI thread even
     * when an SDK callback arrives elsewhere.
     */
    private Handler mainHandler;
    /**
     * Size passed to the constructor, with 0 meaning unset. TouTiao sends it as the accepted image
     * size, and the union path applies it only when both values are positive.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;

    private com.fenvezo.union.AdView adView;

    /**
     * SDK handles kept for destroy. loadAd picks a single source, so at most one of these handles,
     * adView or adLoader is set per loader.
     */
    private SplashAD gdtSplashAd;
    private SplashAd baiduSplashAd;
    private TTAdNative ttAdNative;

    private ITanxAdLoader tanxAdLoader;

    /**
     * Guards TouTiao's onSplashAdShow so the show is reported and forwarded once, even if the SDK
     * calls it again.
     */
    private boolean adShown;
    /**
     * Last download state reported for a TouTiao app-download ad. Each download callback reports
     * only when the state changes into its own state.
     */
    private int downloadState = AppStatus.STATE_NONE;
    /**
     * Set by showClickEye for a rendered TouTiao ad and held for the loader's lifetime.
     */
    private SplashClickEyeListener clickEyeListener;
    private SplashClickEyeManager clickEyeManager;


    /**
     * Construction itself starts the request. The fields are assigned first because loadAd and the
     * per-source loaders read the container, sizes, listener and config, and markRequestTime runs
     * before loadAd so the request time precedes any SDK call. slotConfig must be non-null, since
     * it is dereferenced right away.
     */
    public SplashAdLoader(Activity activity, AdViewLogicListener logicListener, AdRequestConfig adRequestConfig, AdRequestInfo.AdChannel slotConfig, FrameLayout container, int width, int height) {
        this.requestConfig = adRequestConfig;
        this.logicListener = logicListener;
        this.slotConfig = slotConfig;
        this.container = container;
        this.imageWidth = width;
        this.imageHeight = height;
        this.mainHandler = new Handler(Looper.getMainLooper());
        slotConfig.markRequestTime();
        loadAd(activity);
    }

    /**
     * Static accessors let top-level classes in this package, such as KsSplashListener, read the
     * private slotConfig and logicListener of a given loader.
     */
    public static AdRequestInfo.AdChannel getSlotConfig(SplashAdLoader loader) {
        return loader.slotConfig;
    }

    public static AdViewLogicListener getLogicListener(SplashAdLoader loader) {
        return loader.logicListener;
    }

    /**
     * Chooses the loader from slotConfig.getSource(), and YYBAPI and HWAPI share the API path. Any
     * other source is never requested and goes straight to requestNextDsp, so the caller moves on
     * to the next one.
     */
    private void loadAd(final Activity activity) {
        AdSource now = slotConfig.getSource();
        android.util.Log.e("FENVEZO_", "initView: " + now.name());
        switch (now) {
            case GDT:
                loadGdtSplash(activity);
                break;
            case BAIDU:
                loadBaiduSplash(activity);
                break;
            case KUAISHOU:
                loadKsSplash(activity);
                break;
            case TOUTIAO:
                loadTouTiaoSplash(activity);
                break;
            case FENVEZO:
                loadFenvezoUnionSplash(activity);
                break;
            case TANX:
                loadTanxSplash(activity);
                break;
            case YYBAPI:
            case HWAPI:
                loadFenvezoApiSplash(activity);
                break;
            default:
                logicListener.requestNextDsp("不可用的dsp广告位");
                return;
        }
    }

    public void startCountdown() {
        // The first tick runs one second from now, and each tick then reschedules itself until
        // countdown reaches 0.
        mainHandler.postDelayed(countdownRunnable, 1000);
    }

    public void stopCountdown() {
        // Only cancels pending ticks; countdown keeps its value, so a later startCountdown resumes
        // from where it stopped.
        mainHandler.removeCallbacks(countdownRunnable);
    }

    /**
     * Clears every pending callback on mainHandler, including countdown ticks, before forwarding
     * the dismissal, so no tick touches the button after the ad closes. Any exception from the
     * listener is logged, not rethrown.
     */
    public Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                mainHandler.removeCallbacksAndMessages(null);
                logicListener.onAdDismissed("");
            } catch (Exception e) {
                com.fenvezo.polyunion.util.Log.e(e);
            }
        }
    };

    /**
     * Runs once per second, starting with countdown at 5. The button reads 5 when shown, then 4,
     * 3, 2, 1, and 0 on the fifth tick, after which nothing more is posted. Reaching 0 only stops
     * the ticking; it does not dismiss the ad.
     */
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            skipButton.setText("跳过 " + countdown);
            if (countdown <= 0) {
                //开屏倒计时结束，消除回调
                mainHandler.removeCallbacks(this);
            } else {
                // Removing before re-posting drops any duplicate pending copy, so at most one tick
                // is queued at a time.
                mainHandler.removeCallbacks(this);
                mainHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Baidu loads and shows in one call: loadAndShow renders straight into the container, and the
     * listener below reports each stage.
     */
    private void loadBaiduSplash(final Activity a) {
        // 创建开屏展示的监听器
        SplashInteractionListener listener = new SplashInteractionListener() {
            @Override
            public void onADLoaded() {
                Log.i("BaiduSDK SplashAd onADLoaded");
                // On load, the response is reported and onAdReady raised before bindContext
                // attaches the Activity to the slot config.
                slotConfig.reportResponse(a, AdReportJsonBuilder.baiduSplashAdJson(baiduSplashAd), "");
                logicListener.sendRealResMonitor(true);
                logicListener.onAdReady();
                bindContext(a);
            }

            @Override
            public void onAdCacheFailed() {
                Log.i("BaiduSDK SplashAd onAdCacheFailed");
            }

            @Override
            public void onAdCacheSuccess() {
                Log.i("BaiduSDK SplashAd onAdCacheSuccess");
            }

            @Override
            public void onAdClick() {
                Log.i("BaiduSDK SplashAd onAdClick");
                slotConfig.reportClick(a, AdReportJsonBuilder.baiduSplashAdJson(baiduSplashAd));
                logicListener.onAdClick("");
            }

            @Override
            public void onAdDismissed() {
                // A Baidu dismissal is reported as a close before logicListener is told, matching
                // the order used for clicks and shows.
                Log.i("BaiduSDK SplashAd onAdDismissed");
                slotConfig.reportClose(a, AdReportJsonBuilder.baiduSplashAdJson(baiduSplashAd));
                logicListener.onAdDismissed("");
            }

            @Override
            public void onAdFailed(String reason) {
                // A null reason becomes an empty message for the log and requestNextDsp, while
                // reportError still receives the raw reason.
                String message = reason == null ? "" : reason;
                Log.i("BaiduSDK SplashAd onAdFailed: " + message);
                slotConfig.reportError(a, null, reason, message);
                logicListener.requestNextDsp(message);
            }

            @Override
            public void onAdPresent() {
                Log.i("BaiduSDK SplashAd onAdPresent");
                slotConfig.reportShow(a, AdReportJsonBuilder.baiduSplashAdJson(baiduSplashAd));
                logicListener.onAdShow();
            }

            @Override
            public void onLpClosed() {
                Log.i("BaiduSDK SplashAd onLpClosed");
                AdReportJsonBuilder.reportEventWithAdInfo(a, slotConfig, "AD_CLOSE_OVERLAY", null, null);
            }
        };


        RequestParameters.Builder builder = new RequestParameters.Builder();
        // All extras are strings. use_dialog_frame is "true" exactly when
        // requestConfig.isShowDownloadConfirmDialog() is true, and "false" otherwise.
        builder.addExtra("timeout", "4200");//自定义RequestParameters
        builder.addExtra("displayDownloadInfo", "true");
        if (requestConfig.isShowDownloadConfirmDialog()) {
            builder.addExtra("use_dialog_frame", "true");
        } else {
            builder.addExtra("use_dialog_frame", "false");
        }
        RequestParameters params = builder.build();

        baiduSplashAd = new SplashAd(a, slotConfig.getSlotId(), params, listener);
        baiduSplashAd.loadAndShow(container);
    }

    private void loadGdtSplash(final Activity a) {
        SplashADListener listener = new SplashADListener() {

            @Override
            public void onADDismissed() {
                Log.i("gdt splashad onAdDismissed");
                // The dismissal is forwarded 30 ms later through a new Handler on the calling
                // thread's looper, not mainHandler. Because of that, destroy's
                // removeCallbacksAndMessages does not cancel it.
                slotConfig.reportClose(a, AdReportJsonBuilder.gdtSplashAdJson(gdtSplashAd), true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        logicListener.onAdDismissed("");
                    }
                }, 30);
            }

            @Override
            public void onNoAD(AdError adError) {
                slotConfig.reportError(a, adError == null ? null : String.valueOf(adError.getErrorCode()), adError != null ? adError.getErrorMsg() : null, "onNoAD: " + adError.getErrorCode() + adError.getErrorMsg());
                logicListener.requestNextDsp("onNoAD: " + adError.getErrorCode() + adError.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                Log.i("gdt splashad onADPresent");
                // AD_PRESENT is sent only as an event; the show is counted and forwarded later, in
                // onADExposure.
                AdReportJsonBuilder.reportEventWithAdInfo(a, slotConfig, "AD_PRESENT", null, AdReportJsonBuilder.gdtSplashAdJson(gdtSplashAd));
            }

            @Override
            public void onADExposure() {
                slotConfig.reportShow(a, AdReportJsonBuilder.gdtSplashAdJson(gdtSplashAd));
                logicListener.onAdShow();
            }

            @Override
            public void onADClicked() {
                slotConfig.reportClick(a, AdReportJsonBuilder.gdtSplashAdJson(gdtSplashAd));
                logicListener.onAdClick("");
            }

            @Override
            public void onADTick(long l) {
            }

            @Override
            public void onADLoaded(long l) {
                // Ready handling follows the same order as the other sources: real-response
                // monitor, response report, onAdReady, then bindContext.
                logicListener.sendRealResMonitor(true);
                slotConfig.reportResponse(a, AdReportJsonBuilder.gdtSplashAdJson(gdtSplashAd), "");
                logicListener.onAdReady();
                bindContext(a);
                if (gdtSplashAd != null) {
                    Log.i("GDT SplashAd ecpm: " + gdtSplashAd.getECPMLevel());
                    // The download confirm listener is attached only after the ad has loaded, and
                    // only when the config asks for the confirmation dialog.
                    if (gdtSplashAd != null && requestConfig.isShowDownloadConfirmDialog()) {
                        gdtSplashAd.setDownloadConfirmListener(DownloadConfirm.CONFIRM_LISTENER);
                    }
                }
            }
        };

        // The timeout defaults to 3000 and takes the configured value only when it is strictly
        // between 3000 and 5000. For example, 4000 gives 4000, while 5000 or 2500 fall back to
        // 3000.
        int timeout = 3000;
        if (requestConfig.getGdtSplashTimeoutMillis() > 3000 && requestConfig.getGdtSplashTimeoutMillis() < 5000) {
            timeout = (int) requestConfig.getGdtSplashTimeoutMillis();
        }
        gdtSplashAd = new SplashAD(a, slotConfig.getSlotId(), listener, timeout);
        // fetchAndShowIn renders the ad into the container once it is fetched; the listener above
        // handles every outcome.
        gdtSplashAd.fetchAndShowIn(container);
    }

    /**
     * Load callback for the KS splash ad. It keeps the outer loader and the Activity in
     * package-visible fields, so the KsSplashListener it creates can report through them.
     */
    static class KsLoadListener implements KsLoadManager.SplashScreenAdListener {
        final SplashAdLoader outer;
        final Activity activity;


        private KsLoadListener(SplashAdLoader outer, Activity activity) {
            this.outer = outer;
            this.activity = activity;
        }

        @Override
        public void onError(int i, String s) {
            Log.i("KuaiShou request ad onRequestResult: " + i + " " + s);
            // The numeric code is turned into a string for the report, and the SDK message alone
            // is passed to requestNextDsp.
            outer.slotConfig.reportError(activity, "" + i, s, "onRequestResult: " + i + " " + s);
            outer.logicListener.requestNextDsp(s);
        }

        @Override
        public void onRequestResult(int i) {
            // A request result is only logged; success or failure arrives through
            // onSplashScreenAdLoad or onError.
            Log.i("KuaiShou request ad onRequestResult: " + i);
        }

        @Override
        public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
            Log.i("KuaiShou request ad onSplashScreenAdLoad");
            // A null ad is treated as a load failure and triggers the next source.
            if (ksSplashScreenAd == null) {
                outer.slotConfig.reportError(activity, null, "KsSplashScreenAd is null", "onSplashScreenAdLoad is null");
                outer.logicListener.requestNextDsp("onSplashScreenAdLoad is null");
                return;
            }

            outer.logicListener.sendRealResMonitor(true);

            outer.slotConfig.reportResponse(activity, AdReportJsonBuilder.ksSplashAdJson(ksSplashScreenAd), "");

            // The view is built only when there is a container to hold it; with no container, the
            // failure is reported and the next source is requested. onAdReady fires before the
            // view is attached, and a null view leaves the container empty without any failure
            // report.
            if (outer.container != null) {
                outer.logicListener.onAdReady();
                // Clears the container so the splash view becomes its only child.
                outer.container.removeAllViews();
                View view = ksSplashScreenAd.getView(activity, new KsSplashListener(this, ksSplashScreenAd));

                if (view != null) {
                    outer.container.addView(view);
                }
            } else {
                outer.slotConfig.reportError(activity, null, "ksSplashScreenAd.getView yes", "ksSplashScreenAd.getView");
                outer.logicListener.requestNextDsp("ksSplashScreenAd.getView");
            }
        }

    }

    /**
     * Events of the union (fenvezo) splash view. The skip button with its countdown is added once
     * the ad shows; the union ad's own end, or a skip, dismisses through dismissRunnable.
     */
    static class AdViewListener implements com.fenvezo.union.AdViewListener {
        final SplashAdLoader outer;
        final Activity activity;

        AdViewListener(SplashAdLoader outer, Activity activity) {
            this.outer = outer;
            this.activity = activity;
        }

        @Override
        public void onAdReady() {
            outer.logicListener.sendRealResMonitor(true);
            outer.slotConfig.reportResponse(activity, null, "");
            outer.logicListener.onAdReady();
            outer.bindContext(activity);
        }

        @Override
        public void onAdShow() {
            outer.slotConfig.reportFenvezoShow(activity);
            outer.logicListener.onAdShow();
            outer.showSkipButton(activity);
        }

        @Override
        public void onAdClick(String url) {
            outer.slotConfig.reportClick(activity, null);
            outer.logicListener.onAdClick(url);
        }

        @Override
        public void onAdDismissed() {
            outer.slotConfig.reportClose(activity, null, true);
            outer.mainHandler.post(outer.dismissRunnable);
        }

        @Override
        public void onAdSkip() {
            outer.slotConfig.reportClose(activity, null);
            outer.mainHandler.post(outer.dismissRunnable);
        }

        @Override
        public void onAdFailed(String msg) {
            outer.slotConfig.reportError(activity, null, msg, "onAdFailed: " + msg);
            outer.logicListener.requestNextDsp(msg);
        }

        @Override
        public void onAdSwitch() {
        }

        @Override
        public void onPlayCompleted() {
        }

        @Override
        public void onDialogShow() {
        }

        @Override
        public void onDialogDismissed() {
        }
    }

    private void loadKsSplash(final Activity activity) {
        KsLoadManager adManager = KsAdSDK.getLoadManager();
        if (adManager != null) {
            // The slot id must parse as a long for KsScene; a non-numeric id throws
            // NumberFormatException here. A null load manager falls through to the next source
            // instead.
            adManager.loadSplashScreenAd(new KsScene.Builder(Long.parseLong(slotConfig.getSlotId())).build(), new KsLoadListener(this, activity));
        } else {
            logicListener.requestNextDsp("KsAdSDK.getAdManager() == null");
        }
    }

    private void loadTanxSplash(final Activity activity) {
        // Requests a single Tanx splash ad, and the loader is kept so destroy can release it.
        TanxAdSlot adSlot = new TanxAdSlot.Builder()
                .adCount(1)
                .pid(slotConfig.getSlotId())
                .build();
        android.util.Log.e("FENVEZO_", "loadTanxSplashAd: ");
        tanxAdLoader = TanxSdk.getSDKManager().createAdLoader(activity);
        tanxAdLoader.loadSplashAd(adSlot, new ITanxAdLoader.OnAdLoadListener<ITanxSplashExpressAd>() {
            @Override
            public void onError(TanxError error) {
                slotConfig.reportError(activity, null, error.getMessage(), "load Tanx " + error.getMessage());
                logicListener.requestNextDsp("load Tanx " + error.getMessage());
            }

            @Override
            public void onLoaded(List<ITanxSplashExpressAd> ads) {
                android.util.Log.e("FENVEZO_", "loadTanxSplashAd: ");
                // An empty list, a null container or a null activity is treated as no fill.
                // Otherwise only the first ad in the list is used.
                if (ads == null || ads.size() == 0 || container == null || activity == null) {
                    slotConfig.reportError(activity, null, "Null ad", "load Tanx SplashAd null");
                    logicListener.requestNextDsp("load Tanx SplashAd null");
                    return;
                }
                android.util.Log.e("FENVEZO_", "loadTanxSplashAd: ");
                // The response is reported before sendRealResMonitor here, the reverse of the
                // order used by the GDT path.
                slotConfig.reportResponse(activity, AdReportJsonBuilder.tanxSplashAdJson(ads.get(0)), "");
                logicListener.sendRealResMonitor(true);
                ITanxSplashExpressAd ad = ads.get(0);
                container.removeAllViews();

                // The ad view fills the container and replaces any earlier children; the
                // interaction listener is set only after the view is attached.
                container.addView(ad.getAdView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                bindContext(activity);
                ad.setOnSplashAdListener(new ITanxSplashExpressAd.OnSplashAdListener() {
                    @Override
                    public void onAdClicked() {
                        Log.i("iTanxSplashExpressAd onAdClicked");
                        slotConfig.reportClick(activity, AdReportJsonBuilder.tanxSplashAdJson(ad));
                        logicListener.onAdClick("");
                    }

                    @Override
                    public void onAdShow() {
                        Log.i("iTanxSplashExpressAd onAdShow");
                        slotConfig.reportShow(activity, AdReportJsonBuilder.tanxSplashAdJson(ad));
                        logicListener.onAdShow();
                    }

                    @Override
                    public void onAdClosed() {
                        Log.i("iTanxSplashExpressAd onAdDismissed");
                        slotConfig.reportClose(activity, AdReportJsonBuilder.tanxSplashAdJson(ad), true);
                        logicListener.onAdDismissed("");
                    }

                    // The ad finishing is handled exactly like onAdClosed: a close report, then
                    // onAdDismissed.
                    @Override
                    public void onAdFinish() {
                        Log.i("iTanxSplashExpressAd onAdDismissed");
                        slotConfig.reportClose(activity, AdReportJsonBuilder.tanxSplashAdJson(ad), true);
                        logicListener.onAdDismissed("");
                    }

                    @Override
                    public void onAdShake() {
                        Log.i("iTanxSplashExpressAd onAdShake");
                        slotConfig.reportClick(activity, AdReportJsonBuilder.tanxSplashAdJson(ad));
                        logicListener.onAdClick("");
                    }

                    @Override
                    public void onAdRender(ITanxSplashExpressAd iTanxSplashExpressAd) {
                    }

                    @Override
                    public void onShowError(TanxError tanxError) {

                    }
                });
                // onAdReady is raised last, after the view is attached, the context bound and the
                // listener set.
                logicListener.onAdReady();
            }

            @Override
            public void onTimeOut() {
                slotConfig.reportError(activity, null, "TimeOut", "TimeOut");
                // A timeout is reported like any other load error and moves on to the next source.
                logicListener.requestNextDsp("TimeOut");
            }
        });

    }

    private void loadTouTiaoSplash(final Activity a) {
        Log.i("start request tt splash ad ");
        // Click-eye support is turned off before the request; showClickEye later hands the
        // rendered ad to the same singleton manager. The image size comes from the constructor,
        // and the express size comes from requestConfig in dp.
        ttAdNative = TTAdSdk.getAdManager().createAdNative(a);
        SplashClickEyeManager manager = SplashClickEyeManager.getInstance(a);
        manager.setSupportSplashClickEye(false);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotConfig.getSlotId())
                .setImageAcceptedSize(imageWidth, imageHeight)
                .setExpressViewAcceptedSize(requestConfig.getWidthDp(), requestConfig.getHeightDp())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setUserID("")
                .setMediaExtra("") //附加参数
                .build();
        // The last argument is the load timeout: 3600 when requestConfig is null, otherwise
        // getToutiaoSplashTimeoutMillis().
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // This callback carries no ad; the work starts in onSplashRenderSuccess, once the ad
            // has rendered.
            @Override
            public void onSplashLoadSuccess() {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                Log.i("TT SplashAd onError: " + error.getMsg() + error.getCode());
                // The error code becomes a string for the report, and the code plus message is
                // sent to requestNextDsp.
                slotConfig.reportError(a, error.getCode() + "", error.getMsg(), "onError: " + error.getCode() + error.getMsg());
                logicListener.requestNextDsp("onError: " + error.getCode() + error.getMsg());
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                Log.i("TT SplashAd onTimeout");
                slotConfig.reportError(a, null, error.getMsg() + error.getCode(), error.getMsg() + error.getCode());
                logicListener.requestNextDsp(error.getMsg() + error.getCode());
            }

            @Override
            public void onSplashRenderSuccess(final CSJSplashAd ad) {
                if (ad == null) {
                    slotConfig.reportError(a, null, "Null ad", "onSplashAdLoad: ttSplashAd null");
                    logicListener.requestNextDsp("onSplashAdLoad: ttSplashAd null");
                    return;
                }

                Log.i("TT SplashAd onSplashAdLoad");
                logicListener.sendRealResMonitor(true);
                slotConfig.reportResponse(a, AdReportJsonBuilder.csjSplashAdJson(ad), "");

                // showClickEye registers the ad and its view with SplashClickEyeManager before the
                // view is placed in the container.
                View splashView = ad.getSplashView();
                showClickEye(ad, splashView, a);

                // When slotConfig.getStyle() is 7, a splash card is shown as well, and its close
                // and click are reported through the card callback.
                if (slotConfig.getStyle() == 7) {
                    SplashCardManager.getInstance().showSplashCard(a, ad, ad.getSplashView(), new Callback() {
                        @Override
                        public void onClose() {
                            Log.i("TT SplashAd onSplashCardOnClose");
                            slotConfig.reportClose(a, AdReportJsonBuilder.csjSplashAdJson(ad));
                            logicListener.onAdDismissed("");
                        }

                        @Override
                        public void onSplashCardClick() {
                            Log.i("TT SplashAd onSplashCardClick");
                            slotConfig.reportClick(a, AdReportJsonBuilder.csjSplashAdJson(ad));
                            logicListener.onAdClick("");
                        }

                        @Override
                        public void onStart() {
                            Log.i("TT SplashAd onSplashCardOnStart");
                        }
                    });
                }

                // onAdReady fires before the view is attached. With a null container, the view is
                // not attached and onAdReady is skipped.
                if (container != null) {
                    logicListener.onAdReady();
                    container.removeAllViews();
                    container.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    bindContext(a);
                }
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        Log.i("TT SplashAd onAdShow");
                        if (!adShown) {
                            adShown = true;
                            slotConfig.reportShow(a, AdReportJsonBuilder.csjSplashAdJson(ad));
                            logicListener.onAdShow();
                        }
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        Log.i("TT SplashAd onAdClicked");
                        slotConfig.reportClick(a, AdReportJsonBuilder.csjSplashAdJson(ad));
                        logicListener.onAdClick("");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        Log.i("TT SplashAd onAdSkip");
                        // While the splash card is showing, the close is ignored here, and the
                        // card's own onClose reports the dismissal instead.
                        if (SplashCardManager.getInstance().isShowing()) {
                            return;
                        }
                        slotConfig.reportClose(a, AdReportJsonBuilder.csjSplashAdJson(ad));
                        logicListener.onAdDismissed("");
                    }
                });
                // Download events are wired only for ads that pass the interaction-type check in
                // bindDownloadListener.
                bindDownloadListener(ad, a);
            }
        }, requestConfig == null ? 3600 : requestConfig.getToutiaoSplashTimeoutMillis());
    }

    /**
     * Returns without calling any listener when activity is null. The request is filled from
     * slotConfig. Unlike the SDK paths, only errors are reported to slotConfig; shows, clicks and
     * closes go to logicListener alone.
     */
    private void loadFenvezoApiSplash(final Activity activity) {
        if (activity == null) return;
        final AdRequest2 request = new AdRequest2();
        request.setParams(slotConfig.getAppId(), slotConfig.getSlotId(), slotConfig.getAppId(), slotConfig.getSlotId(), slotConfig.getExtra(), slotConfig.getAppKey(), slotConfig.getChannel() + "", slotConfig.getExtra());
        adLoader = AdSdk.loadSplash(activity, request, new LoadListener<AdItem>() {
            @Override
            public void onError(AdError2 error2) {
                slotConfig.reportError(activity, error2.getCode() + "", error2.getMessage(), "onError: " + error2.getCode() + error2.getMessage());
                logicListener.requestNextDsp("onError: " + error2.getCode() + error2.getMessage());
            }

            @Override
            public void onSuccess(List<AdItem> ads) {
                // An empty list and a null first element both count as no fill, and only
                // ads.get(0) is ever shown.
                if (ads == null || ads.size() == 0) {
                    slotConfig.reportError(activity, null, "Null ad", "onSplashAdLoad: ttSplashAd null");
                    logicListener.requestNextDsp("onSplashAdLoad: ttSplashAd null");
                    return;
                }
                final AdItem ad = ads.get(0);
                if (ad == null) {
                    slotConfig.reportError(activity, null, "Null ad", "onSplashAdLoad: loadFenvezoApiSplash null");
                    logicListener.requestNextDsp("Splash api The return data is empty");
                    return;
                }

                // show is called at once, and the view is attached later, in onAdReady.
                ad.show(activity, new AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        Log.i("fenvezo api Splash onADClicked");
                        logicListener.onAdClick("");
                    }

                    @Override
                    public void onAdShow() {
                        Log.i("fenvezo api Splash onAdShow");
                        logicListener.onAdShow();
                    }

                    @Override
                    public void onAdClosed() {
                        Log.i("fenvezo api Splash onAdClosed");
                        logicListener.onAdDismissed("");
                    }

                    @Override
                    public void onError(AdError2 advError) {
                        Log.i("fenvezo api Splash onNoAD" + advError.toString());
                        // A show error is reported with the same no-fill wording as a null ad, and
                        // the next source is requested.
                        slotConfig.reportError(activity, null, "Null ad", "onSplashAdLoad: loadFenvezoApiSplash null");
                        logicListener.requestNextDsp("Splash api The return data is empty");
                    }

                    @Override
                    public void onAdReady() {
                        Log.i("fenvezo api Splash onAdReady");
                        // The view is attached only when both the container and ad.getView()
                        // exist; otherwise the ready ad is treated as no fill. sendRealResMonitor
                        // runs after the view has been added.
                        if (container != null && ad.getView() != null) {
                            logicListener.onAdReady();
                            container.removeAllViews();
                            container.addView(ad.getView());
                            logicListener.sendRealResMonitor(true);
                        } else {
                            slotConfig.reportError(activity, null, "Null ad", "onSplashAdLoad: loadFenvezoApiSplash null");
                            logicListener.requestNextDsp("Splash api The return data is empty");
                        }
                    }

                });
            }
        });

    }

    private void loadFenvezoUnionSplash(final Activity a) {
        // Builds the union AdView from slotConfig, registers the video and ad listeners, then adds
        // the view to the container, which must be non-null here. setAdSize is static and keyed by
        // slot id, and it is applied only when both constructor dimensions are positive.
        API api = new API(slotConfig.getChannel() + "", slotConfig.getAppId(), slotConfig.getSlotId(), slotConfig.getAppKey(), slotConfig.getExtra());
        adView = new com.fenvezo.union.AdView(a, AdSize.SplashAd, slotConfig.getAppId(), slotConfig.getSlotId(), api);
        if (imageWidth > 0 && imageHeight > 0) {
            com.fenvezo.union.AdView.setAdSize(slotConfig.getSlotId(), imageWidth, imageHeight);
        }
        // Video lifecycle callbacks become report events without ad JSON.
        adView.setVideoListener(new VideoPlayListener() {
            @Override
            public void onVideoPlayStart() {
                AdReportJsonBuilder.reportEventWithAdInfo(a, slotConfig, "VIDEO_START", null, null);
            }

            @Override
            public void onVideoPlayEnd() {
                AdReportJsonBuilder.reportEventWithAdInfo(a, slotConfig, "VIDEO_COMPLETE", null, null);
            }

            @Override
            public void onVideoPlayPause() {
                AdReportJsonBuilder.reportEventWithAdInfo(a, slotConfig, "VIDEO_PAUSE", null, null);
            }

            @Override
            public void onVideoError() {
                AdReportJsonBuilder.reportEventWithAdInfo(a, slotConfig, "VIDEO_ERROR", null, null);
            }
        });

        // AdViewListener takes this loader, so its show callback can add the skip button and its
        // dismiss callbacks can post dismissRunnable.
        adView.setListener(new AdViewListener(this, a));
        container.addView(adView);
    }

    private void showSkipButton(final Activity activity) {
        // Adds the countdown skip button to the top-right corner of the container and starts it
        // ticking. Nothing happens when the Activity is finishing. With a null container, the
        // button is not added but the countdown is still scheduled.
        if (activity.isFinishing()) return;
        skipButton = new TextView(activity);
        skipButton.setGravity(Gravity.CENTER);
        skipButton.setText("跳过 " + countdown);
        skipButton.setTextColor(Color.WHITE);
        skipButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        skipButton.setGravity(Gravity.CENTER);
        // Padding and margins pass through UIUtils.dp2px, so the button's spacing follows screen
        // density.
        skipButton.setPadding(UIUtils.dp2px(activity, 12), UIUtils.dp2px(activity, 6), UIUtils.dp2px(activity, 12), UIUtils.dp2px(activity, 6));

        AdUtils.setRoundCornerBackground(activity, skipButton);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.setMargins(0, UIUtils.dp2px(activity, 16), UIUtils.dp2px(activity, 16), 0);
        skipButton.setLayoutParams(params);
        if (skipButton.getParent() != null) {
            ((ViewGroup) (skipButton.getParent())).removeView(skipButton);
        }
        if (container != null) {
            container.addView(skipButton);
        }
        // Ticks are started directly rather than through startCountdown. The first tick runs one
        // second after the button appears with the full count.
        mainHandler.postDelayed(countdownRunnable, 1000);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The dismissal is posted, so reportClose runs first within this click, and
                // dismissRunnable later clears the countdown and dismisses.
                mainHandler.post(dismissRunnable);
                slotConfig.reportClose(activity, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


    /**
     * Clears every pending mainHandler callback first, so no countdown tick or posted dismissal
     * runs after teardown. Each handle is null-checked, so the method works for whichever source
     * was loaded. The GDT and TouTiao handles are only dropped, while the union, Baidu, Tanx and
     * API objects have their release methods called.
     */
    public void destroy() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (adView != null) {
            adView.onDestroyAd();
        }
        if (gdtSplashAd != null) {
            gdtSplashAd = null;
        }

        if (ttAdNative != null) {
            ttAdNative = null;
        }
        if (baiduSplashAd != null) {
            baiduSplashAd.destroy();
        }
        if (tanxAdLoader != null) {
            tanxAdLoader.destroy();
            tanxAdLoader = null;
        }

        if (adLoader != null) {
            adLoader.onDestroy();
            adLoader = null;
        }
    }

    /**
     * 提供view和activity
     *
     * @param csjSplashAd
     * @param splashAdView view
     * @param mCurrentActivity
     */
    private void showClickEye(CSJSplashAd csjSplashAd, View splashAdView, Activity mCurrentActivity) {
        if (csjSplashAd == null || splashAdView == null) {
            return;
        }

        // The click-eye listener receives the container and requestConfig's home-page flag. The
        // manager receives the ad, its view and the window's decor view.
        clickEyeListener = new SplashClickEyeListener(mCurrentActivity, csjSplashAd, this.container, requestConfig.ismOpenPageIsHomePage());
        csjSplashAd.setSplashClickEyeListener(clickEyeListener);

        clickEyeManager = SplashClickEyeManager.getInstance(mCurrentActivity);
        clickEyeManager.setSplashInfo(csjSplashAd, splashAdView, mCurrentActivity.getWindow().getDecorView(), mCurrentActivity);

    }

    /**
     * Attaches the context to slotConfig. Any Throwable is printed and swallowed, so a failure
     * here does not interrupt showing the ad.
     */
    public void bindContext(Context context) {
        try {
            if (slotConfig != null) {
                slotConfig.attachContext(context);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void bindDownloadListener(final CSJSplashAd csjSplashAd, final Activity activity) {
        // Only ads whose getInteractionType() is 4 get a download listener; any other ad returns
        // at once.
        if (csjSplashAd == null || csjSplashAd.getInteractionType() != 4) {
            return;
        }
        csjSplashAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Reports only on entering the downloading state, so a stream of progress
                // callbacks yields one APP_DOWNLOAD_START, and a pause followed by a resume
                // reports a start again. Progress is an integer percent: 30 of 120 bytes gives 25.
                // When totalBytes is 0 the percent is left out, which avoids dividing by zero.
                if (downloadState != AppStatus.STATE_DOWNLOADING) {
                    downloadState = AppStatus.STATE_DOWNLOADING;
                    Map<String, String> map = new HashMap<>();
                    if (totalBytes > 0) {
                        map.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));
                    }
                    map.put("app_name", appName);
                    AdReportJsonBuilder.reportEventWithAdInfo(activity, slotConfig, "APP_DOWNLOAD_START", map, AdReportJsonBuilder.csjSplashAdJson(csjSplashAd));
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (downloadState != AppStatus.STATE_PAUSED) {
                    downloadState = AppStatus.STATE_PAUSED;
                    Map<String, String> map = new HashMap<>();
                    if (totalBytes > 0) {
                        map.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));
                    }
                    map.put("app_name", appName);
                    AdReportJsonBuilder.reportEventWithAdInfo(activity, slotConfig, "APP_DOWNLOAD_PAUSE", map, AdReportJsonBuilder.csjSplashAdJson(csjSplashAd));
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                // Failure and finish share the APP_DOWNLOAD_RESULT event and differ only in the
                // success value.
                if (downloadState != AppStatus.STATE_FAILED) {
                    downloadState = AppStatus.STATE_FAILED;
                    Map<String, String> map = new HashMap<>();
                    if (totalBytes > 0) {
                        map.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));
                    }
                    map.put("app_name", appName);
                    map.put("success", AppStatus.FAILURE);
                    AdReportJsonBuilder.reportEventWithAdInfo(activity, slotConfig, "APP_DOWNLOAD_RESULT", map, AdReportJsonBuilder.csjSplashAdJson(csjSplashAd));
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // A finished download reports no progress, only the app name and success.
                if (downloadState != AppStatus.STATE_FINISHED) {
                    downloadState = AppStatus.STATE_FINISHED;
                    Map<String, String> map = new HashMap<>();
                    map.put("app_name", appName);
                    map.put("success", AppStatus.SUCCESS);
                    AdReportJsonBuilder.reportEventWithAdInfo(activity, slotConfig, "APP_DOWNLOAD_RESULT", map, AdReportJsonBuilder.csjSplashAdJson(csjSplashAd));
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                // An install is reported once per transition into the installed state, with only
                // the app name.
                if (downloadState != AppStatus.STATE_INSTALLED) {
                    downloadState = AppStatus.STATE_INSTALLED;
                    Map<String, String> map = new HashMap<>();
                    map.put("app_name", appName);
                    AdReportJsonBuilder.reportEventWithAdInfo(activity, slotConfig, "APP_INSTALL_SUCCESS", map, AdReportJsonBuilder.csjSplashAdJson(csjSplashAd));
                }
            }
        });
    }

    /**
     * Returns the union view's material type when it is 1, 2 or 3. Any other value, or no union
     * view because another source was loaded, gives -1.
     */
    public int getSplashMaterialType() {
        if (adView != null) {
            int type = adView.getSplashAdMaterialType();
            switch (type) {
                case 1:
                    return 1;
                case 2:
                    return 2;
                case 3:
                    return 3;
            }
        }
        return -1;
    }
}
