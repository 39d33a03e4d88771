/*
 * Holds the parameters of one aggregated ad request and turns its JSON channel array into
 * AdChannel objects, skipping duplicate slot ids and entries that are unsupported or missing an
 * app id or slot id. Each AdChannel is an inner instance that reads shared request fields such as
 * appKey, slotKey, searchId, criteriaId, adCount and sdkVersion from its enclosing AdRequestInfo.
 * A channel records request, response and show timestamps and uses them in tracking GET URLs for
 * request results, impressions, clicks, closes and timeouts. Each URL send runs as a TaskExecutor2
 * task, while most JSON events go to AdReportJsonBuilder on the caller's thread; reportResponse
 * and reportError send both from inside the task. Timing values are only filled in when the
 * matching earlier call happened, so markRequestTime should come before reportResponse or
 * reportError, and reportShow before click or close reports.
 */
package com.fenvezo.polyunion;

import android.content.Context;

import com.fenvezo.polyunion.bean.AdSource;
import com.fenvezo.polyunion.util.Log;
import com.fenvezo.polyunion.view.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告请求信息封装，统一管理聚合请求所需的参数和渠道配置
 */
public class AdRequestInfo {

    private String appKey;           // 应用 key
    private String slotKey;          // 广告位 key
    private String searchId;         // sdk 搜索 id
    private int criteriaId;          // 标准 id
    private int adCount;             // 广告请求数量
    private int maxNum;              // 最大返回量
    private String nowSlotId;        // 当前广告位 id
    /**
     * Always a non-null list after construction, empty when no filter words were given, and shared
     * by every channel through getFilterWords.
     */
    private List<String> filterWords;  // 过滤词
    private int channelType;         // 渠道类型
    /**
     * Stays null, not an empty list, when the constructor gets a null or empty channel array, so
     * getChannels, getDspInfoList and getDspList all return null in that case.
     */
    private List<AdChannel> channels;  // 广告渠道列表
    /**
     * Read once at construction and appended as sdk_ver to every tracking URL the channels build.
     */
    private String sdkVersion;       // sdk 版本号
    private int adType;              // 广告类型
    private int resetFlag;           // 重新请求标记

    /**
     * 构造函数，解析聚合请求参数
     *
     * @param appKey 应用 key
     * @param slotKey 广告位 key
     * @param searchId sdk 搜索 id
     * @param criteriaId 标准 id
     * @param adType 广告类型
     * @param reqNum 最大返回量
     * @param channel channel 配置信息
     * @param nowSlotId 广告位 id
     * @param informChange 传给各渠道的计数值
     * @param channelType 渠道类型
     * @param adCount 广告内容数量
     * @param filterWords 过滤词
     */
    public AdRequestInfo(final String appKey, final String slotKey, final String searchId, final int criteriaId, final int adType, final int reqNum, final JSONArray channel, final String nowSlotId, final int informChange, final int channelType, final int adCount, final JSONArray filterWords) {

        this.appKey = appKey;
        this.slotKey = slotKey;
        this.channelType = channelType;
        this.searchId = searchId;
        this.adType = adType;
        this.criteriaId = criteriaId;
        this.adCount = adCount;
        this.maxNum = reqNum;
        this.nowSlotId = nowSlotId;
        this.sdkVersion = AdView.getSDKVersion();

        //过滤词
        final List<String> filterList = new ArrayList<>();
        // optString gives each entry's string form in array order; duplicates and empty strings
        // are kept as they are.
        if (filterWords != null && filterWords.length() > 0) {
            for (int i = 0; i < filterWords.length(); i++) {
                String word = filterWords.optString(i);
                filterList.add(word);
            }
        }
        this.filterWords = filterList;

        //广告源渠道列表
        if (channel != null && channel.length() > 0) {
            // A slot id is added to slotIds only after createChannel succeeds, so a later entry
            // with the same slot id can still be used if the earlier one was rejected. Example:
            // entries for slot "a" with an unsupported channel code, then slot "a" with a
            // supported code, yield one channel from the second entry.
            List<AdChannel> _channels = new ArrayList<>();
            final List<String> slotIds = new ArrayList<String>();
            for (int i = 0; i < channel.length(); i++) {
                JSONObject ci = channel.optJSONObject(i);
                final String slotId = ci.optString("slotId");
                if (!slotIds.contains(slotId)) { //过滤重复广告位 id
                    // Missing JSON keys fall back to style 0, isApi false, num 1 and effectiveTime
                    // 0; informChange from the constructor goes to every channel unchanged.
                    AdChannel dsp = createChannel(AdRequestInfo.this, ci.optString("appId"), ci.optString("slotId"), ci.optInt("channel"), ci.optInt("style", 0), informChange, ci.optInt("isApi", 0) != 0, ci.optInt("num", 1), ci.optLong("effectiveTime"));
                    if (dsp != null) {
                        _channels.add(dsp);
                        slotIds.add(slotId);
                    }
                }
            }
            this.channels = _channels;
        }
    }

    public String getNowSlotId() {
        return nowSlotId;
    }

    public List<AdChannel> getChannels() {
        return channels;
    }

    public int getAdType() {
        return adType;
    }

    public int getCriteriaId() {
        return criteriaId;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getSearchId() {
        return searchId;
    }

    // The frequency response fills the constructor in this order: adType holds adParallel, maxNum
    // the dspCode, nowSlotId the filter words, informChange isShake, channelType isCacheConfig,
    // adCount clickControl and filterWords the equivalent slots.
    public int getAdParallel() {
        return adType;
    }

    /**
     * getDspInfoList and getDspList return the same list object as getChannels.
     */
    public List<AdChannel> getDspInfoList() {
        return channels;
    }

    public List<AdChannel> getDspList() {
        return channels;
    }

    public int getResetFlag() {
        return resetFlag;
    }

    public int getRetry() {
        return resetFlag;
    }

    /**
     * Returns criteriaId, the same value as getCriteriaId and getCode.
     */
    public int getErrorCode() {
        return criteriaId;
    }

    public int getCode() {
        return criteriaId;
    }

    /**
     * Returns searchId, the same value as getSearchId and getMessage.
     */
    public String getErrorMessage() {
        return searchId;
    }

    public String getMessage() {
        return searchId;
    }

    /**
     * 创建广告渠道，处理 API 渠道和普通渠道
     *
     * @param appId 广告 app id
     * @param slotId 广告位 id
     * @param channel 渠道号
     * @param style 创意样式
     * @param informChange 传给渠道的计数值
     * @param isApi 是否 API 请求
     * @param num 广告数量
     * @param effectiveTime 广告效期
     * @return 广告渠道，不支持或参数无效时返回 null
     */
    private AdChannel createChannel(AdRequestInfo requestInfo, String appId, String slotId, int channel, int style, int informChange, boolean isApi, int num, long effectiveTime) {
        AdSource adSource;
        //API 渠道处理
        if (isApi) {
            // The API branch accepts only codes 0, 119, 120 and 124. Any other code leaves
            // adSource null, and the entry is dropped.
            switch (channel) {
                case 0:
                    adSource = AdSource.FENVEZO;
                    break;
                case 120:
                    adSource = AdSource.YYBAPI;
                    break;
                case 119:
                    adSource = AdSource.HWAPI;
                    break;
                case 124:
                    adSource = AdSource.DYCPS;
                    break;
                default:
                    adSource = null;
                    break;
            }
        } else {
            // The non-API branch maps 119, 120 and 124 to the same sources as the API branch.
            // Every other code, including 0, goes through AdSource.getAdSourceByCode, which may
            // return null.
            switch (channel) {
                case 119:
                    adSource = AdSource.HWAPI;
                    break;
                case 120:
                    adSource = AdSource.YYBAPI;
                    break;
                case 124:
                    adSource = AdSource.DYCPS;
                    break;
                default:
                    adSource = AdSource.getAdSourceByCode(channel);
                    break;
            }
        }
        // The checks run in this order: source, then app id, then slot id. The first failure logs
        // and returns null, so the constructor skips the entry and does not record its slot id.
        if (adSource == null) {
            Log.d("Unsupported ad source: " + channel);
            return null;
        }

        if (!AdUtils.isNotBlank(appId)) {
            Log.d("Invalid dsp appId: " + appId);
            return null;
        }

        if (!AdUtils.isNotBlank(slotId)) {
            Log.d("Invalid dsp slotId: " + slotId);
            return null;
        }

        // informChange becomes the channel's counter. The AdRequestInfo passed in is the enclosing
        // instance, so requestInfo and AdRequestInfo.this point to the same request.
        return new AdChannel(requestInfo, appId, slotId, channel, adSource, style, informChange, isApi, num, effectiveTime);
    }

    /**
     * 广告渠道实体类
     */
    public class AdChannel {

        private String appId;      // 广告 app id
        private String slotId;     // 广告位 id
        /**
         * Lazily built base URLs for tracking. null means not yet built or built blank, so a blank
         * result is rebuilt on the next call.
         */
        private String requestUrl; // 请求 url
        private String closeUrl;   // 关闭 url
        private String clickUrl;   // 点击 url
        private String timeoutUrl; // 超时 url

        private int errorCode = 0;     //错误码
        /**
         * Millisecond timestamps where 0 means not recorded yet; reports then send an empty value
         * or leave the matching extra out.
         */
        private long requestTime = 0;  //请求时间
        private long responseTime = 0; //广告返回时间
        private long showTime = 0;     //广告展示时间
        private boolean isApi;         // 是否 API 请求
        private int num;               //广告个数
        /**
         * The channel's own slot id set through setNowSlotId, starting as an empty string. It is
         * separate from the request's nowSlotId, which getRequestNowSlotId returns.
         */
        private String nowSlotId = "";
        private int channel;
        /**
         * Holds the informChange value the request passed to every channel; getShakeAds and
         * getCounter return it.
         */
        private int counter;
        private int style;    //创意样式
        private AdSource source;
        private AdRequestInfo requestInfo;
        /**
         * Sent as is_cache=2 when true and 1 when false, and also passed to
         * TrackingUrlUtil.buildDeviceParams.
         */
        private boolean cached;
        private String extra = "";
        private Context context;

        public void setCached(boolean cached) {
            this.cached = cached;
        }

        public boolean isCache() {
            return cached;
        }

        public void setEffectiveTime(long effectiveTime) {
            this.effectiveTime = effectiveTime;
        }

        public int getNum() {
            return num;
        }

        public void setNowSlotId(String nowSlotId) {
            this.nowSlotId = nowSlotId;
        }

        /**
         * The ad's validity taken from the channel JSON (0 if missing). The timeout report sends
         * it as effectiveTime, beside the separate disabledTime argument.
         */
        private long effectiveTime; //广告效期

        /**
         * Private, so channels come only from createChannel, which has already checked that the
         * source, app id and slot id are present.
         */
        private AdChannel(AdRequestInfo requestInfo, String appId, String slotId, int channel, AdSource adSource, int style, int counter, boolean isApi, int num, long effectiveTime) {
            this.requestInfo = requestInfo;
            this.appId = appId;
            this.slotId = slotId;
            this.channel = channel;
            this.source = adSource;
            this.counter = counter;
            this.style = style;
            this.isApi = isApi;
            this.num = num;
            this.effectiveTime = effectiveTime;
        }

        /**
         * getSource, getAdSource, getChannelType, getPlatform and getDspType all return the same
         * AdSource.
         */
        public AdSource getSource() {
            return source;
        }

        public AdSource getAdSource() {
            return source;
        }

        public AdSource getChannelType() {
            return source;
        }

        public AdSource getPlatform() {
            return source;
        }

        public AdSource getDspType() {
            return source;
        }

        public String getSourceName() {
            // source is never null here because createChannel rejects channels without one.
            return source.name();
        }

        /**
         * Every slot-id alias below returns this channel's slotId from the JSON entry.
         */
        public String getPid() {
            return slotId;
        }

        public String getPlacementId() {
            return slotId;
        }

        public String getDspSlotId() {
            return slotId;
        }

        public String getFenvezoSlotId() {
            return slotId;
        }

        public String getThirdSlotId() {
            return slotId;
        }

        /**
         * These app-id aliases, including getApiKey and getRequestId, return the channel's appId.
         */
        public String getDspAppId() {
            return appId;
        }

        public String getFenvezoAppId() {
            return appId;
        }

        public String getThirdAppId() {
            return appId;
        }

        public String getApiKey() {
            return appId;
        }

        public String getRequestId() {
            return appId;
        }

        /**
         * getDspAppKey, getMediaId and getVideoType return the request's appKey, not the channel's
         * appId.
         */
        public String getDspAppKey() {
            return getAppKey();
        }

        public String getMediaId() {
            return getAppKey();
        }

        public String getVideoType() {
            return getAppKey();
        }

        /**
         * The channel code aliases return the raw JSON channel number; getAccountId returns it as
         * a decimal string.
         */
        public int getDspId() {
            return channel;
        }

        public int getChannelId() {
            return channel;
        }

        public String getAccountId() {
            return String.valueOf(channel);
        }

        public int getAdType() {
            return channel;
        }

        public int getPriority() {
            return channel;
        }

        public int getDspCode() {
            // Returns the request's maxNum, which per the note on getAdParallel carries the
            // dspCode.
            return requestInfo.getMaxNum();
        }

        public String getExtra() {
            return extra;
        }

        public String getDspExtra() {
            return extra;
        }

        public String getRequestExtra() {
            return extra;
        }

        public String getExtraParams() {
            return extra;
        }

        public String getPosition() {
            return extra;
        }

        public String getUserId() {
            return extra;
        }

        public int getAdStyle() {
            return style;
        }

        public int getRenderStyle() {
            return style;
        }

        public int getRenderType() {
            return style;
        }

        public int getRenderMode() {
            return style;
        }

        public int getShowType() {
            return style;
        }

        public int getShakeAds() {
            // Returns counter, the informChange value the request passed in.
            return counter;
        }

        public int getClickSize() {
            // Reads the request's adCount, the same total used in the click_size fraction.
            return requestInfo.adCount;
        }

        public String getBlockKeywords() {
            // Returns the request's nowSlotId field, which per the note on getAdParallel carries
            // the filter words.
            return requestInfo.nowSlotId;
        }

        public boolean isSkipOutTrack() {
            return false;
        }

        public void setCacheFlag(boolean cached) {
            setCached(cached);
        }

        public void setCachedRequest(boolean cached) {
            setCached(cached);
        }

        public void attachContext(Context context) {
            this.context = context;
        }

        public void recordShow(Context context) {
            // Only the first show is kept; the context argument is not used.
            if (showTime == 0) {
                showTime = System.currentTimeMillis();
            }
        }

        /**
         * markRequested, recordRequest and onRequestStart all overwrite requestTime with the
         * current time.
         */
        public void markRequested() {
            markRequestTime();
        }

        public void recordRequest() {
            markRequestTime();
        }

        public void onRequestStart() {
            markRequestTime();
        }

        public void reportLoaded(Context context, JSONObject unionAd, String errorCode) {
            reportResponse(context, unionAd, errorCode);
        }

        /**
         * reportLoadError, reportLoadFailed, reportFail, reportFailure and reportFailed all
         * forward to reportError unchanged.
         */
        public void reportLoadError(Context context, String rCode, String errorMsg, String sdkCode) {
            reportError(context, rCode, errorMsg, sdkCode);
        }

        public void reportLoadFailed(Context context, String rCode, String errorMsg, String sdkCode) {
            reportError(context, rCode, errorMsg, sdkCode);
        }

        public void reportFail(Context context, String rCode, String errorMsg, String sdkCode) {
            reportError(context, rCode, errorMsg, sdkCode);
        }

        public void reportFailure(Context context, String rCode, String errorMsg, String sdkCode) {
            reportError(context, rCode, errorMsg, sdkCode);
        }

        public void reportFailed(Context context, String rCode, String errorMsg, String sdkCode) {
            reportError(context, rCode, errorMsg, sdkCode);
        }

        public void reportExposure(Context context, JSONObject unionAd) {
            reportShow(context, unionAd);
        }

        public void reportVisible(Context context) {
            reportFenvezoShow(context);
        }

        /**
         * Forwards the given click index; the two-argument reportClick uses index 0 instead.
         */
        public void reportClick(Context context, int clickIndex, JSONObject unionAd) {
            reportClickAt(context, clickIndex, unionAd);
        }

        public void reportClose(Context context, JSONObject unionAd, String reason) {
            reportCloseWithReason(context, unionAd, reason);
        }

        /**
         * Closes with no reason and autoClose false.
         */
        public void reportCloseButtonClick(Context context, JSONObject unionAd) {
            reportClose(context, unionAd);
        }

        /**
         * autoClose true leaves out show_close_diff and sets isauto.
         */
        public void reportDismiss(Context context, JSONObject unionAd, boolean autoClose) {
            reportClose(context, unionAd, autoClose);
        }

        /**
         * One event about a single ad of this channel: code "" for an ad handed back, otherwise the
         * reason it was dropped (filtered word, unwrappable ad).
         */
        public void reportEvent(Context context, JSONObject unionAd, String code) {
            if (context == null) {
                return;
            }
            Map<String, String> extras = new HashMap<>();
            // err_code is added only for a non-blank code, so a returned ad sends AD_INFO with an
            // empty extras map. No tracking URL is sent for this event.
            if (AdUtils.isNotBlank(code)) {
                extras.put("err_code", code);
            }
            AdReportJsonBuilder.reportEventWithAdInfo(context.getApplicationContext(), this, "AD_INFO", extras, unionAd);
        }

        public String getAppKey() {
            // Reads the outer request's fields directly, so all channels of one request report the
            // same appKey and slotKey.
            return requestInfo.appKey;
        }

        public String getSlotKey() {
            return requestInfo.slotKey;
        }

        public String getAppId() {
            return appId;
        }

        public int getChannel() {
            return channel;
        }

        public int getAdCount() {
            // Returns this channel's num from the JSON entry, not the request's adCount.
            return num;
        }

        public int getCriteriaId() {
            return requestInfo.getCriteriaId();
        }

        public int getMaxNum() {
            return requestInfo.getMaxNum();
        }

        public long getEffectiveTime() {
            return effectiveTime;
        }

        public List<String> getFilterWords() {
            // Returns the request's list itself, so every channel of the request sees the same
            // object.
            return requestInfo.filterWords;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public int getCounter() {
            return counter;
        }

        public String getNowSlotId() {
            // Returns the channel's own nowSlotId; getRequestNowSlotId returns the request's
            // value.
            return nowSlotId;
        }

        public String getSearchId() {
            return requestInfo.getSearchId();
        }

        public String getSlotId() {
            return slotId;
        }

        public int getStyle() {
            return style;
        }

        public String getRequestNowSlotId() {
            return requestInfo.getNowSlotId();
        }

        public long getRequestTime() {
            return requestTime;
        }

        public boolean isApi() {
            return isApi;
        }

        /**
         * 记录请求时间
         */
        public void markRequestTime() {
            // Each call replaces the earlier time, so response timing is measured from the latest
            // call.
            requestTime = System.currentTimeMillis();
        }


        /**
         * 缓存渠道，上报超时
         *
         * @param context 上下文
         * @param unionAd 聚合广告
         * @param effectiveTime 失效时长
         */
        public void reportTimeout(final Context context, final JSONObject unionAd, final long effectiveTime) {
            // effectiveTime here is the disabledTime sent in the URL; the channel's stored
            // effectiveTime is sent alongside it.
            if (context == null) {
                return;
            }
            TaskExecutor2.submit(new Runnable() {
                @Override
                public void run() {
                    reportTimeoutImpl(context.getApplicationContext(), effectiveTime);
                }
            });
            // AD_TIME_OUT is reported on the caller's thread even when no timeout URL can be
            // built.
            AdReportJsonBuilder.reportEventWithAdInfo(context.getApplicationContext(), AdChannel.this, "AD_TIME_OUT", null, unionAd);
        }

        /**
         * 上报缓存渠道超时
         *
         * @param context 上下文
         * @param effectiveTime 失效时长
         */
        private void reportTimeoutImpl(final Context context, final long effectiveTime) {
            if (context == null) {
                return;
            }
            String timeoutUrl = buildTimeoutUrl(context.getApplicationContext());
            if (!AdUtils.isNotBlank(timeoutUrl)) {
                return;
            }
            Log.i("channel.setOtherDspAdTimeOutImpl");
            // Unlike the other reports, adRequestTime is sent as 0 rather than empty when
            // markRequestTime was never called.
            String message = timeoutUrl + "&sdksearchid=" + getSearchId() + "&adRequestTime=" + requestTime + "&effectiveTime=" + getEffectiveTime() + "&disabledTime=" + effectiveTime;
            AdUtils.sendGetAndLog("AD_TIMEOUT", message);
        }


        /**
         * 上报聚合广告应答字段 信息
         *
         * @param context      上下文
         * @param unionAd      聚合广告
         * @param errorCode    上报原因
         */
        public void reportResponse(final Context context, final JSONObject unionAd, final String errorCode) {
            if (context == null) {
                return;
            }
            // Set on the caller's thread before the task runs, so a later reportImpression can
            // compute resviewdiff. Only this method sets it, so after reportError it stays 0.
            responseTime = System.currentTimeMillis();
            TaskExecutor2.submit(new Runnable() {
                @Override
                public void run() {
                    // A successful response sends isreturnad=true, reason set to errorCode and an
                    // empty sdkCode, which reportReturned turns into sdkerror=success.
                    reportReturned(context.getApplicationContext(), true, "", errorCode);
                    Map<String, String> extras = new HashMap<>();
                    // The difference is read when the task runs, so it includes any wait in the
                    // executor. It is left out when requestTime is 0.
                    final String reqRestDiff = (requestTime == 0) ? null : String.valueOf(System.currentTimeMillis() - requestTime);
                    if (reqRestDiff != null) {
                        extras.put("req_res_diff", reqRestDiff);
                    }
                    extras.put("success", AppStatus.SUCCESS);
                    AdReportJsonBuilder.reportEventWithAdInfo(context.getApplicationContext(), AdChannel.this, "AD_SOURCE_RESPONSE", extras, unionAd);
                }
            });
        }

        /**
         * 请求响应错误时
         */
        public void reportError(final Context context, final String rCode, final String errorMsg, final String sdkCode) {
            if (context == null) {
                return;
            }
            TaskExecutor2.submit(new Runnable() {
                @Override
                public void run() {
                    // A failure sends isreturnad=false with an empty reason; sdkerror carries
                    // sdkCode, or success when sdkCode is blank.
                    reportReturned(context.getApplicationContext(), false, sdkCode, "");
                    Map<String, String> extras = new HashMap<>();
                    // A null code or message is left out; an empty string is still sent.
                    if (rCode != null) {
                        extras.put("err_code", rCode);
                    }
                    if (errorMsg != null) {
                        extras.put("err_msg", errorMsg);
                    }
                    final String reqRestDiff = (requestTime == 0) ? null : String.valueOf(System.currentTimeMillis() - requestTime);
                    if (reqRestDiff != null) {
                        extras.put("req_res_diff", reqRestDiff);
                    }
                    extras.put("success", AppStatus.FAILURE);
                    AdReportJsonBuilder.reportEventWithAdInfo(context.getApplicationContext(), AdChannel.this, "AD_SOURCE_RESPONSE", extras, null);
                }
            });
        }

        /**
         * 请求返回上报方法，当渠道请求应答成功或失败后调用，包括正常响应和异常响应
         *
         * @param context app 上下文
         * @param isReturnAd 是否返回广告
         * @param sdkCode 错误码
         * @param rCode 原因
         */
        private void reportReturned(final Context context, boolean isReturnAd, String sdkCode, String rCode) {
            if (context == null) {
                return;
            }
            // Returns without sending when no request URL can be built, but the caller still sends
            // its AD_SOURCE_RESPONSE event.
            String url = buildRequestUrl(context.getApplicationContext());
            if (!AdUtils.isNotBlank(url)) {
                return;
            }
            Log.i("channel.setOtherDspAdReturned");
            //拼接上报参数，包括 reason，sdksearchid，sourcereqstart 等
            String message = url + "&isreturnad=" + isReturnAd + "&reason=" + rCode + "&errorcode=" + getErrorCode() +
                    "&realsolt=" + getSlotId() + "&now_slot_id=" + getNowSlotId() + "&is_cache=" + (isCache() ? 2 : 1) + "&criteriaId=" + requestInfo.getCriteriaId() + "&sdkerror=" + (!AdUtils.isNotBlank(sdkCode) ? "success" : sdkCode)
                    + "&sdksearchid=" + requestInfo.getSearchId() + "&sourcereqstart=" + (requestTime == 0 ? "" : requestTime) + "&resreqdifftime=" + (requestTime == 0 ? ""
                    : (System.currentTimeMillis() - requestTime)) + "&sdk_ver=" + AdRequestInfo.this.sdkVersion;
            AdUtils.sendGetAndLog("ADREQ", message);
        }

        /**
         * 展示广告，记录首次展示时间
         *
         * @param context app 上下文
         * @param unionAd 聚合广告结构
         */
        public void reportShow(final Context context, final JSONObject unionAd) {
            if (context == null) {
                return;
            }
            // Only the first show is stored, so click and close differences always count from the
            // first impression.
            if (showTime == 0) {
                showTime = System.currentTimeMillis();
            }
            TaskExecutor2.submit(new Runnable() {
                @Override
                public void run() {
                    // The action string selects the tracking URL through buildCustomUrl and is
                    // also used as the log tag.
                    reportImpression(context.getApplicationContext(), "VIEW");
                }
            });
            AdReportJsonBuilder.reportEventWithAdInfo(context.getApplicationContext(), this, "AD_SHOW", null, unionAd);
        }

        /**
         * 展示广告，记录首次展示时间
         *
         * @param context app 上下文
         */
        public void reportFenvezoShow(final Context context) {
            if (context == null) {
                return;
            }
            // Works like reportShow but with its own impression action and JSON event name, and it
            // sends no unionAd.
            if (showTime == 0) {
                showTime = System.currentTimeMillis();
            }
            TaskExecutor2.submit(new Runnable() {
                @Override
                public void run() {
                    reportImpression(context.getApplicationContext(), "FENVEZO_VIEW");
                }
            });
            AdReportJsonBuilder.reportEventWithAdInfo(context.getApplicationContext(), this, "DROI_AD_SHOW", null, null);
        }

        /**
         * 广告点击上报入口
         */
        public void reportClick(Context context, JSONObject unionAd) {
            if (context == null) {
                return;
            }
            // Clicks use index 0, so click_size becomes adCount/adCount.
            reportClickAt(context.getApplicationContext(), 0, unionAd);
        }

        /**
         * 点击广告
         *
         * @param context2 app 上下文
         * @param clickIndex 点击广告的索引
         * @param unionAd 聚合广告结构
         */
        public void reportClickAt(final Context context2, final int clickIndex, final JSONObject unionAd) {
            if (context2 == null) {
                return;
            }
            TaskExecutor2.submit(new Runnable() {
                @Override
                public void run() {
                    reportClickImpl(context2.getApplicationContext(), clickIndex);
                }
            });
            // The value is -1 before any show. Extras are set only for a positive difference, so a
            // click in the same millisecond as the show, or with no show, sends null extras.
            long clickDiff = (showTime == 0) ? -1 : (System.currentTimeMillis() - showTime);
            Map<String, String> extras = null;
            if (clickDiff > 0) {
                extras = new HashMap<>();
                extras.put("show_click_diff", "" + clickDiff);
                // The fraction uses the request's adCount. Example: adCount 3 and clickIndex 1
                // give "2/3".
                extras.put("clickSize", (requestInfo.adCount - clickIndex) + "/" + requestInfo.adCount);
            }
            AdReportJsonBuilder.reportEventWithAdInfo(context2.getApplicationContext(), this, "AD_CLICK", extras, unionAd);
        }

        /**
         * 点击广告上报
         *
         * @param context app 上下文
         * @param clickIndex 点击广告的索引
         */
        public void reportClickImpl(final Context context, final int clickIndex) {
            if (context == null) {
                return;
            }
            String url = buildClickUrl(context.getApplicationContext());
            if (!AdUtils.isNotBlank(url)) {
                return;
            }
            Log.i("channel.setOtherDspAdClick");
            //拼接click，即接口请求参数
            String message = url + "&isreturnad=" + true + "&errorcode=" + getErrorCode() + "&criteriaId=" + requestInfo.getCriteriaId() + "&realsolt=" + getSlotId()
                    + "&now_slot_id=" + getNowSlotId() + "&click_size=" + (requestInfo.adCount - clickIndex) + "/" + requestInfo.adCount + "&is_cache=" + (isCache() ? 2 : 1)
                    + "&sdksearchid=" + requestInfo.getSearchId() + "&showclickdiff=" + (showTime == 0 ? "" : (System.currentTimeMillis() - showTime)) + "&sdk_ver=" + AdRequestInfo.this.sdkVersion;
            AdUtils.sendGetAndLog("CLICK", message);
        }

        /**
         * 关闭广告
         *
         * @param context2 app 上下文
         */
        public void reportClose(final Context context2, final JSONObject unionAd) {
            reportCloseDetail(context2, unionAd, null, false);
        }

        /**
         * 关闭广告
         *
         * @param context2 app 上下文
         */
        public void reportCloseWithReason(final Context context2, final JSONObject unionAd, String reason) {
            reportCloseDetail(context2, unionAd, reason, false);
        }

        /**
         * 关闭广告
         *
         * @param autoClose 是否自动关闭
         */
        public void reportClose(final Context context, final JSONObject unionAd, boolean autoClose) {
            reportCloseDetail(context, unionAd, null, autoClose);
        }

        /**
         * 关闭广告
         *
         * @param context 上下文
         * @param unionAd 聚合广告结构
         * @param detailReason 关闭原因
         * @param autoClose 是否自动关闭
         */
        public void reportCloseDetail(final Context context, final JSONObject unionAd, String detailReason, boolean autoClose) {
            if (context == null) {
                return;
            }
            //请求 close 上报接口
            TaskExecutor2.submit(new Runnable() {
                @Override
                public void run() {
                    reportCloseImpl(context.getApplicationContext());
                }
            });
            //上传 close 事件
            Map<String, String> extras = new HashMap<>();
            // show_close_diff is left out for automatic closes and when no show was recorded.
            // Unlike the click path, extras is never null here.
            long closeDiff = (showTime == 0) ? -1 : (System.currentTimeMillis() - showTime);
            if (!autoClose && closeDiff > 0) {
                extras.put("show_close_diff", "" + closeDiff);
            }
            if (AdUtils.isNotBlank(detailReason)) {
                extras.put("dislike", detailReason);
            }
            // AppStatus.SUCCESS and FAILURE serve as the true and false values of isauto.
            extras.put("isauto", autoClose ? AppStatus.SUCCESS : AppStatus.FAILURE);
            AdReportJsonBuilder.reportEventWithAdInfo(context.getApplicationContext(), this, "AD_CLOSE", extras, unionAd);
        }

        /**
         * 关闭广告上报
         *
         * @param context 上下文
         */
        public void reportCloseImpl(final Context context) {
            if (context == null) {
                return;
            }
            String url = buildCloseUrl(context.getApplicationContext());
            if (!AdUtils.isNotBlank(url)) {
                return;
            }
            Log.i("channel.setOtherDspAdClose");
            //拼接 close，即接口请求参数
            String message = url + "&isreturnad=is_return_sub&errorcode=" + getErrorCode() + "&criteriaId=" + requestInfo.getCriteriaId() + "&realsolt="
                    + getSlotId() + "&now_slot_id=" + getNowSlotId() + "&is_cache=" + (isCache() ? 2 : 1) + "&sdksearchid=" + requestInfo.getSearchId()
                    + "&showclosediff=" + (showTime == 0 ? "" : (System.currentTimeMillis() - showTime)) + "&sdk_ver=" + AdRequestInfo.this.sdkVersion;
            AdUtils.sendGetAndLog("CLOSE", message);
        }

        /**
         * 获取请求上报 url
         *
         * @param context app 上下文
         * @return 请求上报路径
         */
        private String buildRequestUrl(final Context context) {
            if (context == null) {
                return null;
            }
            // The base URL is cached after the first non-blank build, but device params are
            // rebuilt on every call, so a cache-flag change after that still reaches the URL.
            if (requestUrl == null) {
                String url = TrackingUrlUtil.buildOutTrackUrl("ADREQ", AdChannel.this);
                // A blank result is stored as null so the next call tries buildOutTrackUrl again.
                requestUrl = !AdUtils.isNotBlank(url) ? null : url;
            }
            if (requestUrl != null) {
                String params = TrackingUrlUtil.buildDeviceParams(context.getApplicationContext(), getAppKey(), getSlotKey(), isCache());
                return this.requestUrl + params;
            }
            return null;
        }

        /**
         * 获取上报关闭 url
         *
         * @param context 上下文
         * @return 获取上报关闭 url
         */
        private String buildCloseUrl(final Context context) {
            if (context == null) {
                return null;
            }
            // Uses the same lazy caching as buildRequestUrl, for the CLOSE action.
            if (closeUrl == null) {
                String url = TrackingUrlUtil.buildOutTrackUrl("CLOSE", AdChannel.this);
                closeUrl = !AdUtils.isNotBlank(url) ? null : url;
            }
            if (closeUrl != null) {
                String params = TrackingUrlUtil.buildDeviceParams(context.getApplicationContext(), getAppKey(), getSlotKey(), isCache());
                return this.closeUrl + params;
            }
            return null;
        }

        /**
         * 获取上报点击 url
         *
         * @param context 上下文
         * @return 获取上报点击 url
         */
        private String buildClickUrl(final Context context) {
            if (context == null) {
                return null;
            }
            // Uses the same lazy caching as buildRequestUrl, for the CLICK action.
            if (clickUrl == null) {
                String url = TrackingUrlUtil.buildOutTrackUrl("CLICK", AdChannel.this);
                clickUrl = !AdUtils.isNotBlank(url) ? null : url;
            }
            if (clickUrl != null) {
                String params = TrackingUrlUtil.buildDeviceParams(context.getApplicationContext(), getAppKey(), getSlotKey(), isCache());
                return this.clickUrl + params;
            }
            return null;
        }

        /**
         * 获取上报超时 url
         *
         * @param context 上下文
         * @return 获取上报超时 url
         */
        private String buildTimeoutUrl(final Context context) {
            if (context == null) {
                return null;
            }
            // Uses the same lazy caching as buildRequestUrl, for the AD_TIMEOUT action.
            if (timeoutUrl == null) {
                String url = TrackingUrlUtil.buildOutTrackUrl("AD_TIMEOUT", AdChannel.this);
                timeoutUrl = !AdUtils.isNotBlank(url) ? null : url;
            }
            if (timeoutUrl != null) {
                String params = TrackingUrlUtil.buildDeviceParams(context.getApplicationContext(), getAppKey(), getSlotKey(), isCache());
                return this.timeoutUrl + params;
            }
            return null;
        }

        /**
         * Overwritten on every buildCustomUrl call, so it holds only the base URL of the latest
         * action.
         */
        private String customUrl;

        /**
         * 获取指定事件类型的上报 url
         *
         * @param context 上下文
         * @return 返回自定义的url
         */
        private String buildCustomUrl(final Context context, final String action) {
            if (context == null) {
                return null;
            }
            // Not cached across calls, because the action changes between callers (VIEW and the
            // other impression action).
            String url = TrackingUrlUtil.buildOutTrackUrl(action, AdChannel.this);
            customUrl = !AdUtils.isNotBlank(url) ? null : url;
            if (customUrl != null) {
                String params = TrackingUrlUtil.buildDeviceParams(context.getApplicationContext(), getAppKey(), getSlotKey(), isCache());
                return customUrl + params;
            }
            return null;
        }

        /**
         * 上报广告展示事件
         *
         * @param context 上下文
         * @param action 事件类型
         */
        private void reportImpression(final Context context, String action) {
            if (context == null) {
                return;
            }
            String url = buildCustomUrl(context.getApplicationContext(), action);
            if (!AdUtils.isNotBlank(url)) {
                return;
            }
            Log.i("channel.setOtherDspAdImpression");
            //拼接view，即接口请求参数
            String message = url + "&isreturnad=" + true + "&errorcode=" + getErrorCode() + "&criteriaId=" + requestInfo.getCriteriaId() + "&realsolt=" + getSlotId() +
                    "&now_slot_id=" + getNowSlotId() + "&is_cache=" + (isCache() ? 2 : 1) + "&sdksearchid=" + requestInfo.getSearchId() + "&showadstart=" + System.currentTimeMillis() + "&resviewdiff=" +
                    (responseTime == 0 || showTime == 0 ? "" : (showTime - responseTime)) + "&sdk_ver=" + AdRequestInfo.this.sdkVersion;
            AdUtils.sendGetAndLog(action, message);
        }
    }
}
