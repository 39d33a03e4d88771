/*
 * Loads one banner ad from the channel chosen by the AdChannel source and hosts it in an AdView
 * container. It forwards lifecycle events to an AdViewLogicListener and reports them through the
 * channel. The constructor picks the loader: views built at once are placed in the container
 * immediately, while the TOUTIAO and API paths attach their view later from callbacks. Listener
 * classes in this package reach private state through the static accessors. Callers then use
 * refreshBanner, setRefreshInterval, showCloseButton, removeBannerView and destroyAds on the same
 * instance, and AppDownloadTracker reports download progress for download-type express ads.
 */
package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvezo.polyunion.AdError2;
import com.fenvezo.polyunion.AdListener;
import com.fenvezo.polyunion.AdLoader;
import com.fenvezo.polyunion.AdReportJsonBuilder;
import com.fenvezo.polyunion.AdRequest2;
import com.fenvezo.polyunion.AdSdk;
import com.fenvezo.polyunion.AppStatus;
import com.fenvezo.polyunion.DownloadConfirm;
import com.fenvezo.polyunion.LoadListener;
import com.fenvezo.polyunion.NativeAdProvider;
import com.fenvezo.polyunion.R;
import com.fenvezo.polyunion.listener.AdViewLogicListener;
import com.fenvezo.polyunion.AdRequestInfo.AdChannel;
import com.fenvezo.polyunion.util.Log;
import com.fenvezo.polyunion.util.UIUtils;
import com.fenvezo.union.API;
import com.fenvezo.union.AdSize;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("FieldCanBeLocal")
class BannerLogic {
    /**
     * Bound to the main looper when the object is built, so code that gets it through
     * getMainHandler posts to the UI thread whatever thread it runs on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set through setTtExpressAd. While it is non-null, refreshBanner may take the TOUTIAO reload
     * path, and setRefreshInterval and destroyAds act on it.
     */
    private TTNativeExpressAd ttExpressAd;
    /**
     * Created on the first TOUTIAO load and reused by every later reload.
     */
    private TTAdNative.NativeExpressAdListener ttExpressAdListener;
    private AdSlot ttAdSlot;
    private AdViewLogicListener dspListener;
    private AdRequestConfig requestConfig;
    private int expressWidth;
    private int expressHeight;
    /**
     * Chooses, in removeBannerView, between removing the whole window that holds the container and
     * only detaching the container from its parent.
     */
    private boolean removeOnClose;
    private TTAdNative ttAdNative;
    public AdView container;
    private AdChannel adSource;
    /**
     * Given to the FENVEZO view at load and to the GDT view at creation. setRefreshInterval does
     * not write it back here.
     */
    private int refreshInterval;
    public UnifiedBannerView gdtBannerView;
    public com.fenvezo.union.AdView fenvezoAdView;
    private com.baidu.mobads.sdk.api.AdView baiduAdView;
    public NativeAdProvider fenvezoApiAd;
    /**
     * Recreated by showCloseButton whenever it has been detached. Exposure callbacks remove it
     * from the container.
     */
    private ImageView closeButton;

    private AdLoader<AdRequest2, NativeAdProvider> apiRequest; //API广告加载类


    public BannerLogic(Context context, AdView concreteContainer, AdViewLogicListener listener, AdRequestConfig config,
                       AdChannel adSource, boolean removeOnClose, int bannerType, int expressWidth, int expressHeight, int refreshInterval) {
        this.adSource = adSource;
        this.removeOnClose = removeOnClose;
        this.expressWidth = expressWidth;
        this.expressHeight = expressHeight;
        this.dspListener = listener;
        this.refreshInterval = refreshInterval;
        this.container = concreteContainer;
        this.requestConfig = config;

        View adContentView = null;

        // The request time is marked before any loader runs, so the measured time covers the whole
        // load.
        adSource.markRequestTime();
        // FENVEZO, GDT and BAIDU create their view here, and it is attached below. TOUTIAO and the
        // API types attach later from callbacks (onRenderSuccess, attachView), so adContentView
        // stays null for them.
        switch (this.adSource.getSource()) {
            case TOUTIAO:
                loadTouTiaoBanner(context);
                break;
            case FENVEZO:
                loadFenvezoBanner(bannerType, context);
                if (fenvezoAdView != null) {
                    adContentView = fenvezoAdView;
                }
                break;
            case GDT:
                loadGdtBanner(context);
                if (gdtBannerView != null) {
                    // loadAD is called only when the view exists, which needs an Activity context.
                    // Otherwise loadGdtBanner has already asked for the next DSP.
                    gdtBannerView.loadAD();
                    adContentView = gdtBannerView;
                }
                break;
            case BAIDU:
                loadBaiduBanner(context);
                if (baiduAdView != null) {
                    adContentView = baiduAdView;
                }
                break;
            case HWAPI:
            case YYBAPI:
                loadApiBanner(context, adSource);
                break;
            default:
                // An unknown source fails over at once, and setBannerContent(null) below still
                // runs and empties the container.
                listener.requestNextDsp("不可用的dsp广告位");
        }
        // With a null view this only clears the container, which is what happens for TOUTIAO, the
        // API types and the default case.
        setBannerContent(adContentView);
    }

    /**
     * These static accessors read the field at call time, so listener classes see later changes,
     * such as a new ttExpressAd stored after a reload.
     */
    public static AdChannel getAdSource(BannerLogic bannerLogic) {
        return bannerLogic.adSource;
    }

    public static AdViewLogicListener getDspListener(BannerLogic bannerLogic) {
        return bannerLogic.dspListener;
    }

    public static AdRequestConfig getRequestConfig(BannerLogic bannerLogic) {
        return bannerLogic.requestConfig;
    }

    public static ImageView getCloseButton(BannerLogic bannerLogic) {
        return bannerLogic.closeButton;
    }

    public static Handler getMainHandler(BannerLogic bannerLogic) {
        return bannerLogic.mainHandler;
    }

    public static TTNativeExpressAd getTtExpressAd(BannerLogic bannerLogic) {
        return bannerLogic.ttExpressAd;
    }

    public static int getRefreshInterval(BannerLogic bannerLogic) {
        return bannerLogic.refreshInterval;
    }

    /**
     * Going through setBannerContent means the previous content, including the close button, is
     * cleared before the new view is added.
     */
    public static void attachView(BannerLogic bannerLogic, View adContentView) {
        bannerLogic.setBannerContent(adContentView);
    }

    /**
     * Returns its argument so a caller can store and use the ad in one expression.
     */
    public static TTNativeExpressAd setTtExpressAd(BannerLogic bannerLogic, TTNativeExpressAd ttExpressAd) {
        bannerLogic.ttExpressAd = ttExpressAd;
        return ttExpressAd;
    }

    public static void bindDislikeCallbackOf(BannerLogic bannerLogic, TTNativeExpressAd ttExpressAd, Activity activity) {
        bannerLogic.bindDislikeCallback(ttExpressAd, activity);
    }

    /**
     * Only the first non-null ad is refreshed, in the order FENVEZO, GDT, TOUTIAO. Baidu and API ads
     * are not refreshed here.
     */
    public void refreshBanner(Context context) {
        if (fenvezoAdView != null) {
            fenvezoAdView.refreshBannerNow();
        } else if (gdtBannerView != null) {
            gdtBannerView.loadAD();
        } else if (ttExpressAd != null) {
            loadTouTiaoBanner(context);
        }
    }

    private void loadBaiduBanner(final Context context) {
        // The view is only built and given its listener here; the constructor then attaches it to
        // the container.
        baiduAdView = new com.baidu.mobads.sdk.api.AdView(context, adSource.getSlotId());
        baiduAdView.setListener(new BannerLogic$BaiduBannerListener(this, context));
    }

    private void loadGdtBanner(final Context context) {
        Log.i("UnifiedBannerView loadGdtBanner");
        // UnifiedBannerView takes an Activity. Any other context fails over to the next DSP
        // without creating a view.
        if (context instanceof Activity) {
            Log.i("UnifiedBannerView loadGdtBanner");
            gdtBannerView = new UnifiedBannerView((Activity) context, adSource.getSlotId(), new UnifiedBannerADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    Log.i("UnifiedBannerView onNoAD");

                    // A null adError leaves both code and msg null, so the failover message
                    // becomes "onNoAD: nullnull".
                    String code = adError == null ? null: String.valueOf(adError.getErrorCode());
                    String msg = adError == null ? null: adError.getErrorMsg();
                    adSource.reportError(context, code, msg, "onNoAD: " + code + msg);
                    dspListener.requestNextDsp("onNoAD: " + code + msg);
                }

                @Override
                public void onADReceive() {
                    Log.i("UnifiedBannerView onADReceive");
                    // The order is: real-response monitor, response report, ready signal, and only
                    // then the download confirm listener, which is set only when the request
                    // config asks for the dialog.
                    dspListener.sendRealResMonitor(true);
                    adSource.reportResponse(context, AdReportJsonBuilder.gdtBannerAdJson(gdtBannerView), "");

                    dspListener.onAdReady();
                    if (gdtBannerView != null && requestConfig.isShowDownloadConfirmDialog()) {
                        gdtBannerView.setDownloadConfirmListener(DownloadConfirm.CONFIRM_LISTENER);
                    }
                }

                @Override
                public void onADExposure() {
                    Log.i("UnifiedBannerView onADExposure");
                    // Once the ad is exposed, the manual close button is taken down if it is still
                    // in the container.
                    if (closeButton != null && closeButton.getParent() == container) {
                        container.removeView(closeButton);
                    }
                    adSource.recordShow(context);
                    adSource.reportShow(context, AdReportJsonBuilder.gdtBannerAdJson(gdtBannerView));
                    dspListener.onAdShow();
                }

                @Override
                public void onADClosed() {
                    Log.i("UnifiedBannerView onADClosed");
                    // The view is removed before the close is reported and the listener is told of
                    // the dismissal.
                    removeBannerView();
                    adSource.reportClose(context, AdReportJsonBuilder.gdtBannerAdJson(gdtBannerView));
                    dspListener.onAdDismissed("");
                }

                @Override
                public void onADClicked() {
                    Log.i("UnifiedBannerView onADClicked");
                    adSource.reportClick(context, AdReportJsonBuilder.gdtBannerAdJson(gdtBannerView));
                    dspListener.onAdClick("");
                }

                @Override
                public void onADLeftApplication() {
                    Log.i("UnifiedBannerView onADLeftApplication");
                    // AD_LEFT_APP is sent with no extra data and no ad info.
                    AdReportJsonBuilder.reportEventWithAdInfo(context,adSource, "AD_LEFT_APP", null, null);
                }
            });

            // Uses the same interval as the FENVEZO path; setRefreshInterval can change it later.
            gdtBannerView.setRefresh(refreshInterval);
        } else {
            dspListener.requestNextDsp("BannerAd 需要传入activity类型context");
        }

    }

    private void loadTouTiaoBanner(final Context context) {
        // The native loader, slot and listener are each built once and then reused, so
        // refreshBanner repeats the same request.
        if (ttAdNative == null) {
            ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        }

        if (ttAdSlot == null) {
            // The slot uses the express size from construction, a fixed 640x320 image size and a
            // count of one ad, so later width or height changes do not reach it.
            ttAdSlot = new AdSlot.Builder()
                    .setCodeId(adSource.getSlotId())
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(expressWidth, expressHeight)
                    .setImageAcceptedSize(640, 320)
                    .build();
        }

        if (ttExpressAdListener == null) {
            ttExpressAdListener = new BannerLogic$TtBannerListener(this, context);
        }

        // Each call issues a new request. The rendered view reaches the container later through
        // the listener's callbacks.
        ttAdNative.loadBannerExpressAd(ttAdSlot, ttExpressAdListener);
    }


    public void removeBannerView() {
        try {
            if (null != container) {
                //清理资源
                if (removeOnClose) {
                    removeViewFromWindow(container);
                } else if (container.getParent() != null) {
                    ((ViewGroup) container.getParent()).removeView(container);
                }
                // The children are cleared in both branches after detaching. Any exception is
                // logged and swallowed, so the callers' close reports and dismiss notifications
                // still run.
                container.removeAllViews();
            }

        } catch (Exception e) {
            Log.e(e);
        }
    }

    private void loadApiBanner(final Context context, AdChannel adParams) {
        // A null context returns before any request is built.
        if (context == null) {
            return;
        }
        //加载广告
        AdRequest2 curRequest = new AdRequest2();
        curRequest.setParams(adParams.getAppId(), adParams.getSlotId(), adParams.getAppId(), adParams.getSlotId(), adParams.getExtra()
                , adParams.getAppKey(), adParams.getChannel() + "", adParams.getExtra());
        // The request goes through AdSdk.loadReward. On the API path, failures and events go
        // through the container itself rather than dspListener.
        apiRequest = AdSdk.loadReward(context, curRequest, new LoadListener<NativeAdProvider>() {
            @Override
            public void onSuccess(List<NativeAdProvider> ads) {
                //返回数据
                if (ads == null || ads.size() == 0) {
                    container.requestNextDsp("banner api The return data is empty");
                    return;
                }
                // The provider is kept in a field so destroyAds can release it later.
                fenvezoApiAd = ads.get(0);

                if (null == fenvezoApiAd) {
                    container.requestNextDsp("banner api The return data is empty");
                    return;
                }
                fenvezoApiAd.loadAd(context, new AdListener() {
                    @Override
                    public void onAdReady() {
                        Log.i("fenvezo api banner onAdReady");
                        // The monitor and ready signals fire before the view is attached, and
                        // attachView then replaces whatever the container held.
                        container.sendRealResMonitor(true);
                        container.getListener().onAdReady();
                        if (null != fenvezoApiAd){
                            attachView(BannerLogic.this,  fenvezoApiAd.getAdView());
                        }
                    }

                    @Override
                    public void onAdFailed(AdError2 error) {
                        Log.i("fenvezo api banner onNoAD" + error.toString());
                        container.requestNextDsp( error.toString());
                    }

                    @Override
                    public void onAdShow() {
                        Log.i("fenvezo api banner onAdShow");
                        container.getListener().onAdShow();
                    }

                    @Override
                    public void onAdClicked() {
                        Log.i("fenvezo api banner onADClicked");
                        container.getListener().onAdClick("");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.i("fenvezo api banner onAdClosed");
                        // The banner is removed before the dismissal is passed on, matching the
                        // other close paths.
                        removeBannerView();
                        container.getListener().onAdDismissed("");
                    }
                });
            }

            @Override
            public void onError(AdError2 error) {
                container.requestNextDsp( error.getMessage());
            }

        });

    }

    private void loadFenvezoBanner(int bannerType, final Context context) {
        // The channel number is turned into a string by concatenation, and the appId, slotId,
        // appKey and extra come straight from the source.
        API api = new API(adSource.getChannel()+"", adSource.getAppId(), adSource.getSlotId(), adSource.getAppKey(), adSource.getExtra());
        // Only the single bannerType value compared here selects AdSize.Banner; every other value
        // gives AdSize.NativeBanner.
        fenvezoAdView = new com.fenvezo.union.AdView(context, bannerType == 20151018 ? AdSize.Banner : AdSize.NativeBanner, adSource.getAppId(), adSource.getSlotId(), api);
        // The interval is fixed here at load. setRefreshInterval does not update this view.
        fenvezoAdView.setBannerInterval(refreshInterval);
        fenvezoAdView.setListener(new BannerLogic$FenvezoBannerListener(this, context));
    }

    private void bindDislikeCallback(TTNativeExpressAd ttExpressAd, final Activity activity) {
        // The callback is bound to the given activity. onShow and onCancel do nothing, so only a
        // selected reason closes the banner.
        ttExpressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override public void onShow() {
            }

            @Override
            public void onSelected(int reasonId, String msg, boolean b) {
                try {
                    removeBannerView();
                    // Reports with the ttExpressAd field rather than the parameter, and passes the
                    // chosen reason both to the close report and to onAdDismissed.
                    adSource.reportCloseWithReason(activity, AdReportJsonBuilder.toutiaoExpressAdJson(BannerLogic.this.ttExpressAd),
                            msg);
                    dspListener.onAdDismissed(msg);

                } catch (Exception e) {
                    Log.e(e);
                }
            }

            @Override public void onCancel() {
            }
        });
    }


    private void setBannerContent(View adContentView) {

        // The container must be non-null here. Clearing first keeps at most one ad view in it and
        // also drops the close button.
        container.removeAllViews();

        if (adContentView != null) {
            // The ad fills the container's width, and its height wraps the ad content.
            RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            container.addView(adContentView, lineParams);
        }
    }

    private void removeViewFromWindow(ViewGroup concreteContainer) {
        //清理资源，移除广告view，关闭View
        if (concreteContainer == null) {
            // A null container is ignored; removeBannerView already checks for null before
            // calling.
            return;
        }
        ViewParent parent1 = concreteContainer;
        ViewParent parent2 = null;
        try {
            // 找到挂在窗口上的最顶层View
            while (parent1.getParent() != null) {
                // parent2 trails one step behind parent1. For a container inside A inside R, where
                // R's parent P returns null from getParent, the loop ends with parent1 = P and
                // parent2 = R, so R is removed from the window.
                parent2 = parent1;
                parent1 = parent1.getParent();
            }
            // parent2 stays null when the container has no parent, and then nothing is removed
            // from the window.
            if (parent2 != null) {
                ((WindowManager) concreteContainer.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).removeView((View) parent2);
            }
            // After the window is removed, the container is also detached from its direct parent
            // if it still has one.
            if (concreteContainer.getParent() != null) {
                ((ViewGroup) concreteContainer.getParent()).removeView(concreteContainer);
            }
        } catch (Exception e) {
            Log.e(e);
        }
    }

    public void showCloseButton(final Context context) {
        // A new button is made only if none exists or the old one was detached, so calling this
        // again while the button is shown changes nothing.
        if (closeButton == null || closeButton.getParent() == null) {
            closeButton = new ImageView(container.getContext());
            closeButton.setClickable(true);
            closeButton.setFocusable(false);
            closeButton.setImageResource(R.drawable.fenvezo_poly_banner_close);
            // The button is a 16dp square pinned to the top right corner with 6dp top and right
            // margins. It is added after the ad, so it draws above it.
            RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(UIUtils.dp2px(context, 16), UIUtils.dp2px(context, 16));
            lineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lineParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lineParams.setMargins(0, UIUtils.dp2px(context, 6), UIUtils.dp2px(context, 6), 0);
            container.addView(closeButton, lineParams);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    try {
                        removeBannerView();
                        // The close is reported with no ad info, then the listener gets an empty
                        // dismissal reason.
                        adSource.reportClose(context, null);
                        dspListener.onAdDismissed("");
                    } catch (Exception e) {
                        Log.e(e);
                    }
                    // The tracking call sits outside the try, so it runs even if closing throws.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    /**
     * Only GDT and TOUTIAO take a new interval. The FENVEZO view keeps the value set at load, and
     * the refreshInterval field is not changed.
     */
    public void setRefreshInterval(int interval) {
        if (gdtBannerView != null) {
            gdtBannerView.setRefresh(interval);
        }

        if (ttExpressAd != null) {
            ttExpressAd.setSlideIntervalTime(interval);
        }
    }

    public void destroyAds() {
        // Each non-null ad is destroyed on its own; the fields are left as they are afterwards.
        if (fenvezoAdView != null)
            fenvezoAdView.onDestroyAd();

        if (gdtBannerView != null) {
            gdtBannerView.destroy();
        }

        if (ttExpressAd != null) {
            ttExpressAd.destroy();
        }

        if (baiduAdView != null) {
            baiduAdView.destroy();
        }

        if(null != fenvezoApiAd){
            fenvezoApiAd.destroy();
        }
    }

    public static class AppDownloadTracker implements TTAppDownloadListener {

        /**
         * Starts as STATE_NONE. Each callback reports only when its state differs from the last
         * one, so repeated progress callbacks report once. For example, active, active, paused,
         * active gives APP_DOWNLOAD_START, APP_DOWNLOAD_PAUSE, APP_DOWNLOAD_START: three reports
         * for four callbacks.
         */
        private int lastState = AppStatus.STATE_NONE;

        private Context appContext;
        private TTNativeExpressAd expressAd;
        private AdChannel adParams;

        public AppDownloadTracker(Context context, TTNativeExpressAd expressAd, AdChannel adParams) {
            this.appContext = context;
            this.expressAd = expressAd;
            this.adParams = adParams;
        }

        public static AppDownloadTracker create(Context context, TTNativeExpressAd expressAd, AdChannel adParams) {
            // Returns null unless the ad's interaction type is download, so callers must handle
            // null.
            if (expressAd != null && expressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                return new AppDownloadTracker(context, expressAd, adParams);
            }
            return null;
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String
                appName) {
            if (lastState != AppStatus.STATE_DOWNLOADING) {
                lastState = AppStatus.STATE_DOWNLOADING;

                Map<String, String> data = new HashMap<>();
                // The progress is computed in long before the cast: 512 of 2048 bytes gives 51200
                // / 2048 = 25. It is left out when totalBytes is not positive, which avoids
                // dividing by zero.
                if (totalBytes > 0) {
                    data.put("app_progress", String.valueOf((int)(currBytes * 100 / totalBytes)));
                }
                data.put("app_name", appName);

                AdReportJsonBuilder.reportEventWithAdInfo(appContext,adParams,"APP_DOWNLOAD_START", data, AdReportJsonBuilder.toutiaoExpressAdJson(expressAd));
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            if (lastState != AppStatus.STATE_PAUSED) {
                lastState = AppStatus.STATE_PAUSED;

                Map<String, String> data = new HashMap<>();
                if (totalBytes > 0) {
                    // Same percentage as in onDownloadActive, taken at the moment of the pause.
                    data.put("app_progress", String.valueOf((int)(currBytes * 100 / totalBytes)));
                }
                data.put("app_name", appName);

                AdReportJsonBuilder.reportEventWithAdInfo(appContext,adParams,"APP_DOWNLOAD_PAUSE", data, AdReportJsonBuilder.toutiaoExpressAdJson(expressAd));
            }
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            if (lastState != AppStatus.STATE_FAILED) {
                lastState = AppStatus.STATE_FAILED;

                Map<String, String> data = new HashMap<>();
                if (totalBytes > 0) {
                    data.put("app_progress", String.valueOf((int)(currBytes * 100 / totalBytes)));
                }
                data.put("app_name", appName);
                // Failed and finished downloads share APP_DOWNLOAD_RESULT and are told apart only
                // by the success value.
                data.put("success", AppStatus.FAILURE);

                AdReportJsonBuilder.reportEventWithAdInfo(appContext,adParams,"APP_DOWNLOAD_RESULT", data, AdReportJsonBuilder.toutiaoExpressAdJson(expressAd));
            }
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (lastState != AppStatus.STATE_FINISHED) {
                lastState = AppStatus.STATE_FINISHED;

                Map<String, String> data = new HashMap<>();
                // A finished download carries no progress field, only the app name and success.
                data.put("app_name", appName);
                data.put("success", AppStatus.SUCCESS);

                AdReportJsonBuilder.reportEventWithAdInfo(appContext,adParams,"APP_DOWNLOAD_RESULT", data, AdReportJsonBuilder.toutiaoExpressAdJson(expressAd));
            }
        }

        @Override
        public void onIdle() {
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            // The install is reported once, even if the callback repeats.
            if (lastState != AppStatus.STATE_INSTALLED) {
                lastState = AppStatus.STATE_INSTALLED;

                Map<String, String> data = new HashMap<>();
                data.put("app_name", appName);

                AdReportJsonBuilder.reportEventWithAdInfo(appContext,adParams,"APP_INSTALL_SUCCESS", data, AdReportJsonBuilder.toutiaoExpressAdJson(expressAd));
            }
        }
    }
}
