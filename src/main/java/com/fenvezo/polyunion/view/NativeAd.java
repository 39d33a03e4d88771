/*
 * Runs one native ad request for a slot. It fetches a channel list from the server, using a
 * fallback path when a cached config exists for the slot. It then either hands all channels to
 * NativeAdDispatcher together or tries them one at a time, moving to the next channel on failure.
 * A delayed main-thread runnable marks a timeout, and requestAd and requestAllAd check it, along
 * with requestRunning, before loading. Per-channel ChannelResult records build up in monitorList
 * and go to AdMonitorReporter with the timing fields when the request ends. Calling setListener
 * starts the work, and onDestroy stops it.
 */
package com.fenvezo.polyunion.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenvezo.polyunion.AdRequestInfo;
import com.fenvezo.polyunion.AdSlot2;
import com.fenvezo.polyunion.AdUtils;
import com.fenvezo.polyunion.AppConfig;
import com.fenvezo.polyunion.CacheAdLoader;
import com.fenvezo.polyunion.AdConfigCache;
import com.fenvezo.polyunion.ChannelResult;
import com.fenvezo.polyunion.NativeAdDispatcher;
import com.fenvezo.polyunion.PermissionSkipDialog;
import com.fenvezo.polyunion.TaskExecutor2;
import com.fenvezo.polyunion.bean.AdSource;
import com.fenvezo.polyunion.listener.DspInfoBack;
import com.fenvezo.polyunion.listener.NativeAdsListener;
import com.fenvezo.polyunion.listener.NativeListener;
import com.fenvezo.polyunion.util.Log;
import com.fenvezo.sdk.ecommerce.EcWebActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Passed as the NativeListener to CacheAdLoader and NativeAdDispatcher, which report back through
 * onAdFailed and onAdReady.
 */
public class NativeAd implements NativeListener {

    /**
     * Carries the timeout runnable posted in startRequest. onDestroy and a reset in reportRequest
     * remove it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    //中断标记
    public AtomicBoolean requestRunning = new AtomicBoolean(true);
    //view destroy
    public boolean isDestroyed = false;
    //请求超时了
    public boolean requestTimedOut = false;
    /**
     * Held weakly, so each entry point checks get() for null and reports a "context be recycled"
     * failure instead of loading.
     */
    public WeakReference<Context> contextRef;
    /**
     * Assigned only once, by setListener.
     */
    public NativeAdsListener adListener;
    //当前请求的渠道广告信息
    public AdRequestInfo.AdChannel currentDspInfo;
    //当前渠道请求结果
    public ChannelResult currentMonitor;
    //渠道广告信息列表
    public List<AdRequestInfo.AdChannel> dspInfoList;
    //渠道请求结果列表
    public List<ChannelResult> monitorList;

    /**
     * Stays -99 until onDspInfosBack or onError overwrites it, and is then passed to every
     * reporter call.
     */
    private int errorCode = -99;
    private String errorMessage = "";
    private int responseCode = 0;

    /**
     * Set at the start of startRequest. prepareCost is requestTime minus this value.
     */
    private long requestStartTime = -1;
    //请求广告的开始时间
    public long requestTime = -1;

    /**
     * Set when the channel list arrives, and passed to reportRequest.
     */
    private long dspStartTime = -1;
    //远程获取dspInfo的耗时
    public long dspElapsed = -1;
    //拉取配置的准备耗时，即requestTime-requestStartTime
    private long prepareCost = -1;
    //拉取请求的总耗时
    private long dspTotalCost = -1;

    /**
     * Set by the first channel load and never cleared, even by a reset. requestAllAd measures the
     * remaining time budget from it.
     */
    private Long firstRequestTime = null;

    private AdRequestConfig requestConfig;
    private AdMonitorReporter reporter;
    /**
     * Comes from the server: 1 or 3 loads all channels at once, 2 loads them one by one, and any
     * other value fails. It is -1 until the list arrives.
     */
    private int adParallel = -1;
    /**
     * Index into dspInfoList of the channel being tried. It is reset to 0 when a new list arrives
     * or a retry starts.
     */
    private int dspIndex = 0;
    /**
     * True only for requests made through the cached-ad path. onAdFailed and the non-cache branch
     * of prepareAd clear it.
     */
    private boolean cachedRequest = false;
    /**
     * Set in onDestroy alongside isDestroyed. It stops onAdReady and notifyAdFailed from reaching
     * the listener.
     */
    private boolean destroyed = false;
    //前端缓存请求第一次dsp返回np才会赋值为true
    private boolean dspRetry = false;
    /**
     * Server flag. When it is 1, reportRequest restarts the whole request with reset=true after
     * reporting. An onError with code 49001 forces it to 0.
     */
    private int resetFlag;
    /**
     * 1 when AdConfigCache held a value for the slot and the fallback fetch was used, otherwise 0.
     * It is only passed to the reporter.
     */
    private int cacheFlag;

    public NativeAd(@NonNull Context context,@NonNull AdRequestConfig requestConfig) {
        contextRef = new WeakReference<>(context);
        this.requestConfig = requestConfig;
        this.reporter = new AdMonitorReporter();
    }

    public AdRequestConfig getRequestConfig() {
        return requestConfig;
    }

    public AdSource getAdSource() {
        if(currentDspInfo != null) {
            return currentDspInfo.getAdSource();
        }
        return null;
    }

    /**
     * Called back by the loaders. When requestAgain is set, a fresh non-reset live request starts,
     * and cachedRequest is cleared first so that request is not treated as cached.
     */
    @Override
    public void onAdFailed(boolean requestAgain, String errorMsg) {
        cachedRequest = false;
        if (requestAgain) {
            this.startRequest(false);
        }
    }

    /**
     * Results are forwarded only until onDestroy runs.
     */
    @Override
    public void onAdReady(List<NativeAdsResponse> responses) {
        if(!destroyed) {
            adListener.onAdReady(responses);
        }
    }

    /**
     * Removing the handler callbacks cancels a pending timeout. Clearing requestRunning makes the
     * next checkDestroyed report and stop.
     */
    public void onDestroy() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        this.destroyed = true;
        requestRunning.set(false);
        isDestroyed = true;
    }

    /**
     * In cache mode, loading is delegated to CacheAdLoader, which calls back into this listener.
     * Otherwise a live request starts straight away.
     */
    public void prepareAd() {
        if (requestConfig.isCache()) {
            if(contextRef.get() == null) {
                notifyAdFailed("context be recycled");
                Log.i("realTimeAd context be recycled");
                return;
            }
            CacheAdLoader loader = new CacheAdLoader();
            loader.load(contextRef.get(), requestConfig.getSlotId(), this);
        } else {
            cachedRequest = false;
            startRequest(false);
        }
    }

    /**
     * In cached mode, the last AdSlot2 queued for the slot decides the next step. The first time,
     * it is marked and a second channel round runs with its config. The second time, results are
     * only reported. A missing or empty list returns without telling the listener.
     */
    public void requestAdFailed(String slotId) {
        if (cachedRequest) {
            List<AdSlot2> adSlots = NativeCachedAdUtil.getInstance().adsMap.get(slotId);
            if (adSlots == null || adSlots.size() == 0) {
                return;
            }
            if (!adSlots.get(adSlots.size() - 1).isRequestedAgain()) {
                adSlots.get(adSlots.size() - 1).setRequestedAgain(true);
                requestDspAgain(adSlots.get(adSlots.size() - 1).getRequestConfig());
            } else {
                sendRealResMonitor();
            }
        } else {
            notifyAdFailed("Ad null");
        }
    }

    /**
     * Starts a non-reset request with the given cached flag.
     */
    public void requestCachedAd(boolean flag) {
        cachedRequest = flag;
        startRequest(false);
    }

    /**
     * Setting dspRetry makes a later exhaustion in requestNextDsp end the request instead of
     * coming back to requestAdFailed. Channels are retried from index 0 under the new config.
     */
    public void requestDspAgain(AdRequestConfig config) {
        this.requestConfig = config;
        this.dspRetry = true;
        dspIndex = 0;
        if(currentMonitor != null) {
            currentMonitor.setErrorMsg("no ad returned");
            if (monitorList == null) {
                monitorList = new ArrayList<>();
            }
            monitorList.add(currentMonitor);
        }
        requestAd();
    }

    /**
     * Fallthrough for one-by-one mode. Each failed channel is recorded, then dspIndex advances.
     * With 3 channels, the third failure makes dspIndex 3, which equals the size, so the request
     * ends. A cached request that has not retried yet goes back through requestAdFailed. Any other
     * request reports and notifies failure.
     */
    public void requestNextDsp(String errorMsg) {
        if (currentMonitor != null) {
            currentMonitor.setErrorMsg(errorMsg);
            if (monitorList == null) {
                monitorList = new ArrayList<>();
            }
            monitorList.add(currentMonitor);
            currentMonitor = null;
        }
        dspIndex++;
        if (dspInfoList == null || dspInfoList.size() == dspIndex) {
            if (cachedRequest && !dspRetry) {
                this.requestAdFailed(requestConfig.getSlotId());
                return;
            }
            //无其他广告可轮询，上报请求
            this.finishRequest(false);
            notifyAdFailed(errorMsg);
            return;
        }
        requestAd();
    }

    /**
     * Records the current channel as having returned no ad, then reports without notifying the
     * listener.
     */
    public void sendRealResMonitor() {
        if (currentMonitor != null) {
            currentMonitor.setErrorMsg("无广告返回");
            if (monitorList == null) {
                monitorList = new ArrayList<>();
            }
            monitorList.add(currentMonitor);
            currentMonitor = null;
        }
        this.finishRequest(false);
    }

    /**
     * Only the first non-null listener is kept, and setting it triggers prepareAd, so the request
     * begins here.
     */
    public void setListener(@NonNull NativeAdsListener listener) {
        if(listener != null && adListener == null) {
            this.adListener = listener;
            this.prepareAd();
        }
    }

    /**
     * Stops further loading, records an SDK-level result carrying errorInfo, and reports a dsp
     * result only when monResult is positive.
     */
    public void stopAdRequest(int monResult,String errorInfo) {
        requestRunning.set(false);
        currentMonitor = new ChannelResult(AppConfig.getAppId(), requestConfig.getSlotId(), errorInfo,"FenveZo");
        if (monitorList == null) {
            monitorList = new ArrayList<>();
        }
        monitorList.add(currentMonitor);
        currentMonitor = null;
        if(monResult > 0) this.reportDspResult(monResult);
        this.finishRequest(false);
    }

    /**
     * Loads the single channel at dspIndex. The timeout, stop and context checks run in that
     * order, and each stops the load.
     */
    private void requestAd() {
        if (checkTimeout()) {
            return;
        }
        if (checkDestroyed()) {
            return;
        }

        if(contextRef.get() == null) {
            notifyAdFailed("requestAd context be recycled");
            Log.i("requestAd context be recycled");
            return;
        }

        // dspInfoList is non-empty at this point, because onDspInfosBack returns early on an empty
        // list before dispatching.
        if (dspInfoList.size() <= dspIndex) {
            this.notifyAdFailed("abnormal condition");
            return;
        }
        currentDspInfo = dspInfoList.get(dspIndex);

        if (currentDspInfo == null) {
            this.notifyAdFailed("currentDspInfo null");
            return;
        }
        currentDspInfo.setCachedRequest(cachedRequest);
        // A fresh record is made for this channel before dispatch. requestNextDsp or a report
        // later files it into monitorList.
        currentMonitor = new ChannelResult(currentDspInfo.getAppId(), currentDspInfo.getSlotId(), "", "" + currentDspInfo.getChannel());
        if(firstRequestTime == null) firstRequestTime = System.currentTimeMillis();
        NativeAdDispatcher.getInstance().loadAd(this, contextRef.get(), requestConfig,
                currentDspInfo, adParallel, cachedRequest,dspRetry);
    }

    /**
     * Loads every channel at once and passes the dispatcher the time left in the budget.
     */
    private void requestAllAd() {
        if (checkTimeout()) {
            return;
        }
        if (checkDestroyed()) {
            return;
        }
        if(contextRef.get() == null) {
            notifyAdFailed("requestAllAd context be recycled");
            Log.i("requestAllAd context be recycled");
            return;
        }
        if(firstRequestTime == null) firstRequestTime = System.currentTimeMillis();
        // Example: a timeout of 5000 with firstRequestTime 800 ms after requestTime leaves 4200. A
        // gap of zero or less, or longer than the timeout, falls back to 3000.
        long timeout = requestConfig.getRequestTimeout();
        long diff = firstRequestTime - requestTime;
        if(diff <= 0 || diff > timeout) {
            diff = 3000;
        }else {
            diff = timeout - diff;
        }
        NativeAdDispatcher.getInstance().loadAds(this, contextRef.get(), requestConfig, dspInfoList,
                adParallel, cachedRequest,diff,dspRetry);
    }
    /**
     * The listener is called on TaskExecutor2, not on the calling thread. The call is skipped when
     * no listener is set or after onDestroy.
     */
    private void notifyAdFailed(final String error) {
        if (adListener != null && !destroyed) {
            TaskExecutor2.execute(new Runnable() {
                @Override
                public void run() {
                    adListener.onAdFailed(error);
                }
            });
        }
    }



    /**
     * Reports a failed request through reportRequest with no separate result list and no direct
     * send.
     */
    public void finishWithError(String errorMsg) {
        this.reportRequest(false, "", errorMsg, null, false);
    }

    /**
     * Same as finishWithError but with empty strings for both time fields.
     */
    public void finishRequest(boolean sendBackMonitors) {
        this.reportRequest(sendBackMonitors, "", "", null, false);
    }

    /**
     * Forwards the stored server error message and code along with the result code.
     */
    private void reportDspResult(int result) {
        if(reporter != null){
            reporter.reportDspResult(contextRef.get(),result, AppConfig.getAppId(),
                    requestConfig.getSlotId(),cachedRequest,errorMessage, errorCode);
        }
    }

    /**
     * Returns true after a timeout so the caller aborts. If no channel result exists yet, a
     * merged-call timeout record is reported with a cost string of dspElapsed and the time since
     * requestTime, such as "450,5020". Otherwise an SDK_TIMEOUT record is added. In both cases the
     * listener gets "Request timed out".
     */
    private boolean checkTimeout() {
        if (requestTimedOut) {
            reportDspResult(1);
            if (monitorList == null || monitorList.size() == 0) {
                monitorList = new ArrayList<>();
                ChannelResult channelResult = new ChannelResult(AppConfig.getAppId(), requestConfig.getSlotId(), "合并接口调用超时", "FenveZoSDK");
                monitorList.add(channelResult);
                String costTime = "";
                if (dspElapsed != -1) {
                    costTime = dspElapsed + "";
                }
                if (requestTime != -1) {
                    costTime = costTime + "," + (System.currentTimeMillis() - requestTime);
                }
                reportRequest(false, costTime, "", null, false);
            } else {
                ChannelResult channelResult = new ChannelResult(AppConfig.getAppId(), requestConfig.getSlotId(), "SDK_TIMEOUT", "FenveZoSDK");
                monitorList.add(channelResult);
                finishRequest(false);
            }
            this.notifyAdFailed("Request timed out");
            return true;
        }
        return false;

    }

    /**
     * Reports success with the supplied results and directSend set.
     */
    public void reportMonitors(List<ChannelResult> monitors) {
        this.reportRequest(true, "", "", monitors, true);
    }

    /**
     * Hands every timing and result field to the reporter. When resetFlag is 1, it is cleared
     * before restarting, so the restart loops only if new server data sets it again. The restart
     * also gets a new reporter, a cancelled timeout, and a cleared timeout flag.
     */
    public void reportRequest(boolean success, String monitorTime, String costTime
            , List<ChannelResult> resultList, boolean directSend) {
        if (monitorList == null) {
            monitorList = new ArrayList<>();
        }
        if(reporter != null) {
            reporter.reportRequest(contextRef.get(),success, currentDspInfo, AppConfig.getAppId(),
                    requestConfig.getSlotId(), monitorTime, costTime, resultList, monitorList,
                    currentMonitor, directSend,cachedRequest,cacheFlag,responseCode,
                    requestStartTime,firstRequestTime,dspStartTime,prepareCost,
                    requestTime,dspElapsed,errorMessage,errorCode,dspTotalCost);
        }
        if(resetFlag == 1) {
            resetFlag = 0;
            reporter = new AdMonitorReporter();
            mainHandler.removeCallbacksAndMessages(null);
            requestTimedOut = false;
            // A destroyed instance restarts with requestRunning false, so its first load attempt
            // stops in checkDestroyed.
            requestRunning.set(!destroyed);
            startRequest(true);
        }

    }

    /**
     * Arms the timeout before fetching the channel list. The timing fields set here feed
     * prepareCost and dspTotalCost.
     */
    private void startRequest(boolean reset) {
        requestStartTime = System.currentTimeMillis();
        final String accId = AppConfig.getAppId();
        if (!AdUtils.isNotBlank(accId)) {
            //应用id为空，上报失败,不尝试合并接口请求
            notifyAdFailed("应用ID为空");
            return;
        }
        if(contextRef.get() == null) {
            notifyAdFailed("context be recycled");
            Log.i("realTimeAd context be recycled");
            return;
        }
        try {
            // The runnable only flips the flags. Loading stops at the next checkTimeout or
            // checkDestroyed, not immediately.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestRunning.set(false);
                    requestTimedOut = true;
                }
            }, requestConfig.getRequestTimeout());

            requestTime = System.currentTimeMillis();
            prepareCost = requestTime - requestStartTime;
            DspInfoBack dspInfoBack = new DspInfoBack() {
                @Override
                public void onDspInfosBack(AdRequestInfo adRequestInfo, long dspElapsed, int responseCode) {
                    dspStartTime = System.currentTimeMillis();
                    NativeAd.this.dspElapsed = dspElapsed;
                    dspTotalCost = System.currentTimeMillis() - requestTime;
                    resetFlag = adRequestInfo.getResetFlag();
                    NativeAd.this.responseCode = responseCode;
                    errorCode = adRequestInfo.getErrorCode();
                    errorMessage = adRequestInfo.getErrorMessage();
                    dspIndex = 0;
                    dspInfoList = adRequestInfo.getDspInfoList();

                    if(NativeAd.this.reporter != null) {
                        NativeAd.this.reporter.reportDspInfo(contextRef.get(),dspInfoList,dspElapsed,AppConfig.getAppId(),
                                requestConfig.getSlotId(),errorMessage,errorCode,"",NativeAd.this.responseCode);
                    }

                    // An empty or missing channel list ends the request as an SDK error.
                    if (dspInfoList == null || dspInfoList.size() == 0) {
                        requestRunning.set(false);
                        NativeAd.this.finishWithError("SDK httpGetDspInfo back eror");
                        notifyAdFailed("SDK error");
                        return;
                    }
                    adParallel = adRequestInfo.getAdParallel();
                    // Dispatch runs on TaskExecutor2, not on the callback's thread.
                    TaskExecutor2.execute(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("adParallel: "+adParallel);
                            if(adParallel == 1 || adParallel == 3) {
                                requestAllAd();
                            } else if(adParallel == 2){
                                requestAd();
                            }else {
                                notifyAdFailed("adParallel error");
                            }
                        }
                    });

                }

                @Override
                public void onError(String errMessage,String errorInfo,int errCode,int responseCode, long dspElapsed) {
                    // The listener is notified unless the code is 49000 or 49001. Code 49009
                    // returns right after that notification, with nothing recorded or reported.
                    if(responseCode != 49000
                            && responseCode != 49001) notifyAdFailed(errMessage);
                    if(responseCode == 49009) {
                        return;
                    }
                    NativeAd.this.dspElapsed = dspElapsed;
                    dspTotalCost = System.currentTimeMillis() - requestTime;
                    NativeAd.this.responseCode = responseCode;
                    errorCode = errCode;
                    errorMessage = errorInfo;
                    // 49001 zeroes resetFlag so the report below does not restart the request.
                    // Clearing monitorList keeps earlier channel results out of this error report.
                    if(responseCode == 49001) resetFlag = 0;
                    if (monitorList != null) {
                        monitorList.clear();
                    }
                    requestRunning.set(false);
                    NativeAd.this.finishWithError(errMessage);
                    if(NativeAd.this.reporter != null) {
                        NativeAd.this.reporter.reportDspInfo(contextRef.get(),null,dspElapsed,AppConfig.getAppId(),
                                requestConfig.getSlotId(),errorMessage,errorCode,errMessage,NativeAd.this.responseCode);
                    }
                }
            };
            // A non-empty cached value for the slot selects the fallback fetch, and cacheFlag
            // records which path was taken.
            String value = new AdConfigCache().getValue(contextRef.get(),requestConfig.getSlotId());
            if(TextUtils.isEmpty(value)) {
                cacheFlag = 0;
                AdUtils.requestDspInfo(contextRef.get().getApplicationContext(), AppConfig.getAppId(),
                        requestConfig.getSlotId(), dspInfoBack,cachedRequest,reset);
            }else {
                cacheFlag = 1;
                AdUtils.requestDspInfoWithFallback(contextRef.get().getApplicationContext(), AppConfig.getAppId(),
                        requestConfig.getSlotId(), dspInfoBack,cachedRequest);
            }
        } catch (Throwable e) {
            this.notifyAdFailed(e.getMessage());
            Log.e(e);
        }

    }

    /**
     * Tests requestRunning, which is cleared by timeout, stopAdRequest, onDestroy and error paths,
     * not only by destroy. The recorded message includes isDestroyed so the cause can be told
     * apart.
     */
    private boolean checkDestroyed() {
        if (!requestRunning.get()) {

            ChannelResult channelResult = new ChannelResult(AppConfig.getAppId(), requestConfig.getSlotId(), "STOP_REQUESTAD,isAdDestroyed: " + isDestroyed,"FenveZoSDK");
            if (monitorList == null) {
                monitorList = new ArrayList<>();
            }
            monitorList.add(channelResult);
            this.finishRequest(false);
            notifyAdFailed("The request was interrupted");
            return true;
        }
        return false;
    }

    /**
     * Shows a PermissionSkipDialog built from the given map.
     */
    public static void CSJPermissionSkip(Context context, Map<String, String> map) {
        PermissionSkipDialog dialog = new PermissionSkipDialog(context,map);
        dialog.show();
    }

    /**
     * Opens EcWebActivity with the URL under "dest_url". FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start it. An empty or null URL does nothing.
     */
    public static void UrlSkip(Context context,String urlString) {
        if(TextUtils.isEmpty(urlString)) return;
        Intent intent = new Intent(context, EcWebActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("dest_url", urlString);
        context.startActivity(intent);
    }

}
