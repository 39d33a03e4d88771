/*
 * Runs one ad request for a slot and hosts the resulting ad view. A static initSDK call sets up
 * shared components on a background executor and stores the application context. Setting a
 * listener creates the EcSdkInitializer delegate and starts prepareAd. prepareAd schedules a
 * timeout and fetches an ordered channel list, from cache or network. Channels are tried head
 * first: each one's third-party SDK is initialized if needed and then loaded through the delegate,
 * and each failure returns through requestNextDsp until the list is empty. Results are reported
 * through AdEventReporter, and a single retry of the whole flow is possible.
 */
package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.fenvezo.polyunion.AdConfigCache;
import com.fenvezo.polyunion.AdReportJsonBuilder;
import com.fenvezo.polyunion.AdRequestInfo;
import com.fenvezo.polyunion.AdRequestInfo.AdChannel;
import com.fenvezo.polyunion.AdSdk;
import com.fenvezo.polyunion.AdUtils;
import com.fenvezo.polyunion.AppConfig;
import com.fenvezo.polyunion.ChannelResult;
import com.fenvezo.polyunion.DatabaseHolder;
import com.fenvezo.polyunion.SdkInitializer;
import com.fenvezo.polyunion.TaskExecutor2;
import com.fenvezo.polyunion.bean.AdSource;
import com.fenvezo.polyunion.listener.AdLogicListener;
import com.fenvezo.polyunion.listener.AdViewListener;
import com.fenvezo.polyunion.listener.DspInfoBack;
import com.fenvezo.polyunion.listener.InitCallback;
import com.fenvezo.polyunion.listener.RewardVideoListener;
import com.fenvezo.polyunion.util.Log;
import com.fenvezo.union.util.DeviceUtil;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告接口封装类
 */
public class AdView extends RelativeLayout implements AdLogicListener {

    public static String SDK_VERSION = "10.0.0.65";
    /**
     * Set only by initSdkComponents on the background thread, so it stays null until that work
     * runs. While it is null, prepareThirdSdk stops and sendRealReqMonitor skips reporting.
     */
    public static Context appContext;
    private AdViewListener listener;
    private RewardVideoListener rewardVideoListener;
    public Context context;

    //对接三方SDK的类
    private EcSdkInitializer adDelegate;
    private AdRequestConfig requestConfig;
    private AdEventReporter reporter;

    /**
     * Every step that must run on the main thread goes through this handler: the timeout runnable,
     * the first channel start, and SDK init outcomes. onDestroyAd clears all of them at once with
     * removeCallbacksAndMessages(null).
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    //请求日志列表
    public List<ChannelResult> requestLogs;
    //当前请求日志
    public ChannelResult currentRequestLog;
    //请求参数
    private int statusCode = -99;
    /**
     * Server message from the last DSP info callback. It is passed into every report call, so it
     * stays empty until that callback has run.
     */
    private String dspMessage = "";
    /**
     * Here and in the timings below, -1 means "not measured yet"; handleRequestTimeout relies on
     * that when it builds its cost string.
     */
    private long requestStartTime = -1;
    private long dspRequestTime = -1;
    private long dspResponseTime = -1;
    private long dspCostTime = -1;
    private long prepareCostTime = -1;
    private long loadCostTime = -1;
    /**
     * Boxed so null can mean no channel has started; startDspRequest sets it once, on the first
     * channel only.
     */
    private Long firstRequestTime = null;
    //标识请求流程是否仍在进行
    public AtomicBoolean isRequesting = new AtomicBoolean(true);
    public FrameLayout mSplashRootContainer;
    public boolean isDestroyed = false;
    /**
     * Set by the timeout runnable but only read in startDspRequest, so a timeout takes effect when
     * the next channel would begin.
     */
    public boolean isRequestTimeout = false;

    //DSP服务返回的广告平台列表
    public List<AdChannel> dspList;
    //当前请求的渠道
    public AdChannel currentDsp;

    private int dspCode = 0;
    /**
     * Copied from the server response; the value 1 makes reportResult restart the whole flow once.
     */
    private int retryCount;
    //loaddata from cache or net
    private int loadMode;
    /**
     * Guards the single retry in reportResult. It is cleared once the retry starts and when the
     * view is destroyed, so neither path can retry again.
     */
    private boolean isActive = true;

    /**
     * Construction only stores the config and creates a reporter; no request starts until
     * setListener or setRewardVideoListener is called.
     */
    public AdView(@NonNull Context context, @NonNull AdRequestConfig requestConfig) {
        super(context);
        this.context = context;
        this.requestConfig = requestConfig;
        reporter = new AdEventReporter();
    }


    /**
     * 是否开启个性化推荐广告
     *
     * @param enable true 启动 false 关闭
     */
    public static void enablePersonalizedRecommendAd(boolean enable) {
        // Each installed SDK is updated in its own try block, so a failure in one is logged and
        // the others still receive the setting.
        if (AdSource.TOUTIAO.isAdSourceInstalled()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", "personal_ads_type");
                jsonObject.put("value", enable ? "1" : "0");
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(jsonObject);
                // The setting is sent as a one-element JSON array, e.g. enable=true gives
                // [{"name":"personal_ads_type","value":"1"}].
                TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                        .data(jsonArray.toString())
                        .build());
            } catch (Throwable e) {
                Log.d(e);
            }
        }
        if (AdSource.GDT.isAdSourceInstalled()) {
            try {
                GlobalSetting.setAgreePrivacyStrategy(enable);
            } catch (Throwable e) {
                Log.d(e);
            }
        }

        if (AdSource.KUAISHOU.isAdSourceInstalled()) {
            try {
                KsAdSDK.setPersonalRecommend(enable);
            } catch (Throwable e) {
                Log.d(e);
            }
        }


    }

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    /**
     * 初始化sdk
     */
    public static void initSDK(@NonNull Context context, @NonNull InitSDKConfig sdkConfig) {
        Log.d("initPolySDK");
        // Locked on the class so that concurrent first calls agree, and initTimeMillis keeps the
        // time of the earliest call.
        synchronized (AdView.class) {
            if (initTimeMillis == null) {
                initTimeMillis = System.currentTimeMillis();
            }
        }

        try {
            // The component setup runs on TaskExecutor2, so appContext and AppConfig may not be
            // ready yet when initSDK returns.
            Runnable task = () -> initSdkComponents(context, sdkConfig);
            TaskExecutor2.execute(task);
        } catch (Exception e) {
            Log.e(e);
        }
    }

    /**
     * Deletes the stored device info and the same "config.db" that initSdkComponents opens; a null
     * context is ignored, and exceptions are printed rather than thrown.
     */
    public static void removeInformation(Context context) {
        try {
            if (context == null) return;
            DeviceUtil.removeDeviceInfo(context);
            context.deleteDatabase("config.db");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static Long initTimeMillis;

    /**
     * 获取Dsp渠道名称
     */
    public AdSource getAdSource() {
        // Null before the first channel is picked, and again after requestNextDsp discards a
        // failed one.
        return currentDsp == null ? null : currentDsp.getAdSource();
    }

    public AdViewListener getListener() {
        return listener;
    }

    /**
     * 返回开屏广告的素材类型
     * -1：没有获得素材
     */
    public int getSplashAdMaterialType() {
        // Stays -1 when no listener has been set yet, because no delegate exists then.
        int isVideo = -1;
        if (adDelegate != null) {
            isVideo = adDelegate.getSplashAdMaterialType();
        }
        return isVideo;
    }

    public boolean initSplashViewIfNecessary() {
        // Returns true for any splash request, but the root frame is created only when a container
        // was supplied.
        boolean isSplash = requestConfig.getAdSize() == EcSdkInitializer.SPLASH;
        if (!isSplash) return false;

        if (requestConfig.getSplashContainer() != null) {
            // The frame gets a generated id, fills the caller's container, and is handed to the
            // delegate in loadAd as the splash host.
            mSplashRootContainer = new FrameLayout(context);
            mSplashRootContainer.setId(AdUtils.nextSequenceId());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                    .MATCH_PARENT);
            requestConfig.getSplashContainer().addView(mSplashRootContainer, params);
        }
        return true;
    }

    /**
     * 查询插屏广告是否准备好
     */
    public boolean isInterstialAdOk() {
        boolean isOk = false;
        if (adDelegate != null) {
            isOk = adDelegate.isInterstitialAdOk(requestConfig.getAdSize());
        }
        return isOk;
    }

    /**
     * 查询激励视频是否准备好
     */
    public boolean isRewardVideoOk() {
        boolean isOK = false;
        if (adDelegate != null) {
            isOK = adDelegate.isRewardVideoOk(requestConfig.getAdSize());
        }
        return isOK;
    }

    public void noticeEnd(String message) {
        if (adDelegate != null) {
            adDelegate.noticeEnd(requestConfig.getAdSize(), message);
        }
    }

    //通知前端广告请求失败即可
    @Override
    public void onAdFailed(String msg) {
        // Stops the flow and reports it as a failed DSP info call before ending the request
        // through the delegate.
        isRequesting.set(false);
        reportResult(false, "", "SDK httpGetDspInfo back error");
        if (!isRequesting.get()) {
            noticeEnd("SDK error");
        }
    }


    /**
     * 取消全靠广告View的一切Task请求
     */
    public void onDestroyAd() {
        // Clearing isRequesting makes the next startDspRequest abort. Nulling context makes
        // loadAd, refreshBannerNow, onDetachedFromWindow and requestDspInfo do nothing, and
        // clearing isActive blocks the retry.
        isRequesting.set(false);
        isDestroyed = true;
        isActive = false;
        mainHandler.removeCallbacksAndMessages(null);
        if (adDelegate != null) {
            adDelegate.destroy(requestConfig.getAdSize());
        }
        context = null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Skipped after onDestroyAd, because that method nulls context.
        if (adDelegate != null && context != null) {
            adDelegate.onDetached();
        }
    }

    /**
     * 开启广告请求流程
     */
    public void prepareAd() {
        // Start of the request; prepareCostTime below and the reported timings are measured from
        // it.
        requestStartTime = System.currentTimeMillis();
        // Without an app id the flow ends at once with a failure report, before any timeout or
        // network work.
        if (!AdUtils.isNotBlank(AppConfig.getAppId())) {
            //此处判断应用id是否为空，如果空则广告不执行请求
            isRequesting.set(false);
            reportResult(false, "", "error：应用ID为空");
            noticeEnd("error：应用ID为空");
            return;
        }
        //开屏广告
        if (requestConfig.getSplashContainer() != null) {
            initSplashViewIfNecessary();
        }

        // isRequesting starts true, so this only returns if something already stopped the request,
        // such as onDestroyAd before a listener was set.
        if (!isRequesting.get()) {
            return;
        }

        int adSizeType = requestConfig.getAdSize();
        // For ad size 20151018 no timeout is scheduled. For every other size the runnable fires
        // after getRequestTimeout() ms and marks the request stopped and timed out.
        if (adSizeType != 20151018) {
            //提前开启对所有的请求的超时监听
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isRequesting.set(false);
                    isRequestTimeout = true;
                }
            }, requestConfig.getRequestTimeout());
        }

        // Time from the start until just before the DSP info request is issued.
        prepareCostTime = System.currentTimeMillis() - requestStartTime;

        //请求DSP广告信息
        requestDspInfo(false);
    }

    /**
     * 刷新请求banner广告
     */
    public void refreshBannerNow() {
        if (adDelegate != null && context != null) {
            // The current isRequesting value is passed so the delegate can see whether the flow is
            // still running.
            adDelegate.refreshBanner(context, requestConfig.getAdSize(), isRequesting.get());
        }
    }

    /**
     * 从业务认知上，AdView对象创建时会调用prepareAd()方法,通过dsp服务返回的dsp列表,
     * 遍历获取到广告,每次遍历一个dsp请求失败时会通过该方法传递失败理由
     */
    @Override
    public void requestNextDsp(String failMsg) {
        // The failed channel's log is archived with its reason, so the final report lists every
        // channel that was tried.
        if (currentRequestLog != null) {
            currentRequestLog.setFailMessage(failMsg);
            if (requestLogs == null) {
                requestLogs = new ArrayList<>();
            }
            requestLogs.add(currentRequestLog);
            currentRequestLog = null;
        }
        //将已请求过的dsp移除
        if (dspList != null && currentDsp != null && dspList.contains(currentDsp)) {
            dspList.remove(currentDsp);
            currentDsp = null;
        }
        //如果没dsp可用了,则此次广告请求流程结束
        if (dspList == null || dspList.size() == 0) {
            isRequesting.set(false);
            sendRealResMonitor(false);
            if (!isRequesting.get()) {
                noticeEnd(failMsg);
            }
            return;
        }
        //准备请求下一个广告渠道
        startDspRequest();
    }

    /**
     * 上报真实请求事件:用于超时,实时
     */
    public void sendRealReqMonitor(int dspCode) {
        // Reported only once the background init has set appContext; statusCode and dspMessage
        // come from the last DSP info response.
        if (reporter != null && appContext != null) {
            reporter.reportRealRequest(appContext, dspCode, AppConfig.getAppId(), requestConfig.getSlotId(), dspMessage, this.statusCode, "");
        }
    }

    /**
     * 上报真实结果事件(非合并接口)
     */
    @Override
    public void sendRealResMonitor(boolean isSuccess) {
        reportResult(isSuccess, "", "");
    }


    public void setListener(AdViewListener adViewListener) {
        //如果是激励视频，直接提示
        if (requestConfig.getAdSize() == EcSdkInitializer.REWARD_VIDEO) {
            Log.e("setListener接口不适用于激励视频广告");
            return;
        }

        // Only the first non-null listener is kept, so the request flow starts at most once per
        // view.
        if (adViewListener != null && this.listener == null) {
            this.listener = adViewListener;
            // A splash request with no container fails through the listener before a delegate
            // exists, so prepareAd never runs.
            if (requestConfig.getAdSize() == EcSdkInitializer.SPLASH && requestConfig.getSplashContainer() == null) {
                listener.onAdFailed("开屏广告需要先调用setAdContainer()设置容器");
                return;
            }
            //中间人,代替DSP广告返回前面获取广告数据
            this.adDelegate = new EcSdkInitializer(this.listener, null);
            // Bound before prepareAd so the delegate can call back into this view while loading.
            adDelegate.bindAdView(this);
            prepareAd();
        }
    }

    public void setRewardVideoListener(RewardVideoListener rewardVideoListener) {
        if (requestConfig.getAdSize() != EcSdkInitializer.REWARD_VIDEO) {
            Log.e("setRewardVideoListener接口只适用于激励视频广告");
            return;
        }

        // Same single-start rule as setListener. The delegate gets only the reward listener, and
        // the banner listener is null.
        if (rewardVideoListener != null && this.rewardVideoListener == null) {
            this.rewardVideoListener = rewardVideoListener;
            //中间人,代替DSP广告返回前面获取广告数据
            this.adDelegate = new EcSdkInitializer(null, rewardVideoListener);
            adDelegate.bindAdView(this);
            prepareAd();
        }
    }

    /**
     * 展示插屏广告
     */
    public void showInterstialAd(Activity activity) {
        if (adDelegate != null) {
            adDelegate.showInterstitialAd(activity, requestConfig.getAdSize());
        }
    }

    public void showInterstialAdByPopup(Activity activity) {
        if (adDelegate != null) {
            adDelegate.showInterstitialAdByPopup(activity, requestConfig.getAdSize());
        }
    }

    /**
     * 播放激励视频广告
     */
    public void showRewardVideoAd(Activity activity) {
        if (adDelegate != null) {
            adDelegate.showRewardVideoAd(activity, requestConfig.getAdSize());
        }
    }

    /**
     * 前置条件创建好了，则可以开始监听DspInfo的返回
     */
    private void requestDspInfo(boolean isRetry) {
        // After onDestroyAd nulls context, a late call (for example the retry) just ends the
        // request.
        if (context == null) {
            isRequesting.set(false);
            noticeEnd("Context null");
            return;
        }

        // dspRequestTime is the start point for loadCostTime and for the elapsed part of the
        // timeout cost string.
        final long t = System.currentTimeMillis();
        dspRequestTime = t;
        DspInfoBack dspInfoCallback = new DspInfoBack() {
            @Override
            public void onDspInfosBack(AdRequestInfo adRequestInfo, long requestDspTime,
                                       int dspRequestCode) {
                // dspCostTime takes the duration supplied by the callback, while loadCostTime is
                // measured locally from dspRequestTime.
                dspResponseTime = System.currentTimeMillis();
                dspCostTime = requestDspTime;
                loadCostTime = System.currentTimeMillis() - dspRequestTime;
                dspCode = dspRequestCode;
                statusCode = adRequestInfo.getCode();
                dspMessage = adRequestInfo.getMessage();
                dspList = adRequestInfo.getDspList();
                // Stored so that reportResult can decide whether to run the one retry.
                retryCount = adRequestInfo.getRetry();
                if (reporter != null) {
                    reporter.reportDspInfo(appContext, dspList, requestDspTime, AppConfig.getAppId(), requestConfig.getSlotId(), dspMessage, statusCode, "", dspCode);
                }

                // The first channel is started on the main thread, not inside the callback
                // itself.
                if (dspList != null && dspList.size() != 0) {
                    // Posting keeps every channel start on the main thread, whatever thread
                    // delivered this callback.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            startDspRequest();
                        }
                    });
                } else {
                    //返回DSP列表为空的情况
                    isRequesting.set(false);
                    reportResult(false, "", "SDK httpGetDspInfo back error");
                    if (!isRequesting.get()) {
                        noticeEnd("SDK error");
                    }
                }
            }

            //SDK 通知请求广告失败
            @Override
            public void onError(String reason, String serverMessage,
                                int errorCode, int dspRequestCode, long requestDspTime) {
                // Codes other than 49000 and 49001 end the request immediately. For 49009 nothing
                // further happens. For 49000 and 49001 the end comes after the failure report
                // below, and 49001 also zeroes retryCount so that report does not retry.
                if (dspRequestCode != 49000 && dspRequestCode != 49001) {
                    noticeEnd(reason);
                }
                if (dspRequestCode == 49009) {
                    return;
                }
                dspCostTime = requestDspTime;
                loadCostTime = System.currentTimeMillis() - dspRequestTime;
                dspCode = dspRequestCode;
                statusCode = errorCode;
                dspMessage = serverMessage;
                if (dspRequestCode == 49001) {
                    retryCount = 0;
                }
                // Channel logs from a previous attempt are dropped so they are not reported again
                // for this failure.
                if (requestLogs != null) {
                    requestLogs.clear();
                }

                isRequesting.set(false);
                reportResult(false, "", reason);
                if ((dspRequestCode == 49000 || dspRequestCode == 49001) && !isRequesting.get()) {
                    noticeEnd(reason);
                }
                if (reporter != null) {
                    reporter.reportDspInfo(appContext, null, requestDspTime, AppConfig.getAppId(),
                            requestConfig.getSlotId(), dspMessage, statusCode, reason, dspCode);

                }
            }
        };

        // With no cached config for the slot, the list comes from the network (loadMode 0) and
        // isRetry is passed along. Otherwise the fallback variant is used (loadMode 1), which
        // takes no retry flag.
        AdConfigCache cache = new AdConfigCache();
        String configStr = cache.getCachedConfig(context, requestConfig.getSlotId());
        if (TextUtils.isEmpty(configStr)) {
            loadMode = 0;
            AdUtils.requestDspInfo(context.getApplicationContext(),AppConfig.getAppId(), requestConfig
                            .getSlotId(),
                    dspInfoCallback, false, isRetry);
        } else {
            loadMode = 1;
            AdUtils.requestDspInfoWithFallback(context.getApplicationContext(),AppConfig.getAppId(), requestConfig
                            .getSlotId(),
                    dspInfoCallback, false);
        }
    }

    /**
     * 尝试每个细分渠道的广告请求
     */
    private void startDspRequest() {
        // The list must be non-empty here; both callers check that before calling. The head is
        // assigned before the timeout check, so the timeout event names this channel.
        currentDsp = dspList.get(0);
        //先判断是否超时
        if (handleRequestTimeout()) {
            return;
        }

        //先判断来自listener的请求是否已中断
        if (abortIfStopped()) {
            return;
        }

        if (context == null) {
            return;
        }

        if (currentDsp != null) {
            // One log entry per channel attempt; requestNextDsp moves it into requestLogs when the
            // channel fails.
            currentRequestLog = new ChannelResult(currentDsp.getAppId(), currentDsp.getSlotId(), "",
                    currentDsp.getSourceName() + "");
            if (firstRequestTime == null) {
                firstRequestTime = Long.valueOf(System.currentTimeMillis());
            }
            prepareThirdSdk();
        }
    }

    /**
     * 初始化并请求DSP渠道广告
     */
    private void prepareThirdSdk() {
        // Returns without ending the request or moving to the next channel if background init has
        // not set appContext yet.
        if (appContext == null || currentDsp == null) {
            return;
        }
        // An SDK that is already initialized loads at once. Otherwise it is initialized first, and
        // both outcomes are posted to the main thread.
        boolean isSdkInit = currentDsp.getAdSource().isInitialized();
        android.util.Log.e("FENVEZO_", "prepareThirdSdk: " + isSdkInit);
        if (isSdkInit) {
            loadAd();
        } else {
            SdkInitializer instance = SdkInitializer.getInstance(appContext);
            instance.initSdk(currentDsp.getAdSource(), currentDsp.getAppId(), currentDsp.getShakeAds(), new InitCallback() {
                @Override
                public void fail(int code, final String msg) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Init failure counts as a channel failure, and the error code and
                            // message are joined into the reason.
                            requestNextDsp("onError: " + code + msg);
                        }
                    });
                }

                @Override
                public void success() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadAd();
                        }
                    });
                }
            });
        }
    }

    private void loadAd() {
        // This view is passed to the delegate as its AdLogicListener, so a failed load can come
        // back through requestNextDsp.
        if (adDelegate != null && context != null) {
            adDelegate.loadAd(context, this, currentDsp, requestConfig.getAdSize(), requestConfig,
                    mSplashRootContainer);
        }
    }

    /**
     * Sends one report with the current and archived channel logs plus all timings. Then, whatever
     * isSucccess is, if the server asked for a retry (retryCount 1) and the view is still active,
     * the whole flow restarts once. The second result finds isActive false and stops there.
     */
    public void reportResult(boolean isSucccess, String reason, String reasonCode) {
        if (requestLogs == null) {
            requestLogs = new ArrayList<>();
        }
        if (reporter != null) {
            reporter.reportRealResult(appContext, isSucccess, currentRequestLog, requestLogs, currentDsp,
                    reason, AppConfig.getAppId(), requestConfig.getSlotId(),
                    dspMessage, statusCode, loadMode, dspCode, requestStartTime, firstRequestTime,
                    dspResponseTime, prepareCostTime, dspRequestTime, dspCostTime,
                    loadCostTime, reasonCode);

        }
        if (retryCount == 1 && isActive) {
            retryCount = 0;
            isActive = false;
            // The retry gets a fresh reporter, and isRequesting is set true again so its channels
            // are not aborted at once.
            reporter = new AdEventReporter();
            isRequesting.set(true);
            requestDspInfo(true);

        }

    }

    private static void initSdkComponents(Context context, InitSDKConfig sdkConfig) {
        if (context == null) return;
        // Stored first so that the static fields become visible to later requests; all components
        // get the application context, not the caller's context.
        appContext = context.getApplicationContext();
        AdSdk.init(context.getApplicationContext(), sdkConfig.isDebug());
        DatabaseHolder.init(context.getApplicationContext(), "config.db");
        AppConfig.init(context.getApplicationContext(), sdkConfig);
        Log.init(context.getApplicationContext());

        // The settings for com.fenvezo.union.AdView are applied only when the config carries a
        // non-blank app id; otherwise only an error is logged.
        if (AdUtils.isNotBlank(sdkConfig.getAppId())) {
            com.fenvezo.union.AdView.setAllowedNetworkType(AppConfig.getAllowedNetworkType());
            com.fenvezo.union.AdView.preLoad(context.getApplicationContext(),sdkConfig.getClientId(),sdkConfig.getChannelId(),sdkConfig.getOaidProvider());
            com.fenvezo.union.AdView.setLogSwitch(sdkConfig.isLogSwitchOn());
            com.fenvezo.union.AdView.setIsDebug(AppConfig.isDebug());
        } else {
            Log.e("initSDK Failed_需要调用AppId()正确设置appid");
        }
    }

    private boolean abortIfStopped() {
        // The stop is recorded as a log entry that shows whether the view was destroyed, and it is
        // reported as a failure before the request is ended.
        if (!isRequesting.get()) {
            ChannelResult channelResult = new ChannelResult(AppConfig.getAppId(), requestConfig.getSlotId(), "STOP_REQUESTAD," +
                    "isAdDestroyed: " + isDestroyed, "FenveZoSDK");
            if (requestLogs == null) {
                requestLogs = new ArrayList<ChannelResult>();
            }
            requestLogs.add(channelResult);
            sendRealResMonitor(false);
            noticeEnd("请求被中断");
            return true;
        }
        return false;
    }

    private boolean handleRequestTimeout() {
        // Fires the timeout event and request monitor, then reports the result in one of two ways
        // depending on whether any channel logs exist yet.
        if (isRequestTimeout) {
            AdReportJsonBuilder.reportEventWithAdInfo(context, currentDsp, "AD_REQ_TIMEOUT", null, null);
            //上报给超时
            sendRealReqMonitor(1);

            //上报本次请求结果
            if (requestLogs == null || requestLogs.size() == 0) {
                requestLogs = new ArrayList<ChannelResult>();
                ChannelResult channelResult = new ChannelResult(AppConfig.getAppId(), requestConfig
                        .getSlotId(), "合并接口调用超时", "FenveZoSDK");
                requestLogs.add(channelResult);
                String costTime = dspCostTime != -1 ? dspCostTime + "" : "";
                costTime = costTime + (dspRequestTime == -1 ? "" :
                        ("," + (System.currentTimeMillis() - dspRequestTime)));
                reportResult(false, costTime, "");

            } else {
                // Channels have already been tried, so a timeout entry is appended to their logs
                // and a plain failure is reported.
                ChannelResult channelResult = new ChannelResult(AppConfig.getAppId(), requestConfig
                        .getSlotId(), "SDK_TIMEOUT", "FenveZoSDK");
                requestLogs.add(channelResult);
                sendRealResMonitor(false);
            }


            noticeEnd("请求超时");
            return true;
        }
        return false;
    }
}
