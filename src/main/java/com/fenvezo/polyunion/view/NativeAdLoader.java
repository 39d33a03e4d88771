/*
 * Requests feed and express ads from several ad SDKs and from AdSdk, and passes every outcome to
 * abstract callbacks that a subclass implements. requestChannel drops channels with a blank pid,
 * marks the rest requested and hands them to onChannelReady. Each load method sizes its request
 * from settings the constructor copies out of AdRequestConfig. The inline SDK callbacks filter ads
 * by the channel's block keywords, and on GDT paths by duplicates, then wrap survivors as
 * NativeAdsResponse objects and call onLoadSuccess or onLoadFailed. The AdSdk, Toutiao feed and
 * native video paths hand results to separate listener classes instead.
 */
package com.fenvezo.polyunion.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.fenvezo.polyunion.AdRequestInfo.AdChannel;
import com.fenvezo.polyunion.AdSdkManager;
import com.fenvezo.polyunion.AppConfig;
import com.fenvezo.polyunion.AppStatus;
import com.fenvezo.polyunion.AdListener2;
import com.fenvezo.polyunion.AdLoader;
import com.fenvezo.polyunion.AdSdk;
import com.fenvezo.polyunion.AdUtils;
import com.fenvezo.polyunion.AdReportJsonBuilder;
import com.fenvezo.polyunion.AdRequest2;
import com.fenvezo.polyunion.AdItemV2;
import com.fenvezo.polyunion.AdEventListener3;
import com.fenvezo.polyunion.DownloadConfirm;
import com.fenvezo.polyunion.ChannelResult;
import com.fenvezo.polyunion.util.Log;
import com.fenvezo.sdk.ecommerce.core.EcNativeAdResponse;
import com.fenvezo.union.API;
import com.fenvezo.union.NativeVideoAd;
import com.fenvezo.union.VideoLayoutType;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.bean.CreativeItem;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.alimm.tanx.ui.ad.express.feed.ITanxFeedExpressAd;
import com.alimm.tanx.ui.ad.loader.ITanxAdLoader;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class NativeAdLoader {

    /**
     * Passed to every SDK call and channel report. Only loadFenvezoFeed and loadFenvezoExpress
     * check it for null, and they return without any callback when it is null.
     */
    public Context context;
    public AdRequestConfig requestConfig;
    /**
     * When true, the GDT express path and both Tanx paths still build and configure each response
     * but leave it out of the list passed to onLoadSuccess.
     */
    public boolean loadOnly;

    /**
     * The pixel sizes feed the Toutiao feed image-size hint, and the dp sizes feed the Toutiao and
     * GDT express view sizes. A heightDp of 0 makes loadGdtExpress ask for ADSize.AUTO_HEIGHT.
     */
    private int widthPx;
    private int heightPx;
    private int heightDp = 0;
    private int widthDp = 0;
    /**
     * Used only when a load method's useChannelCount is false. Each SDK path caps it: at 10 for
     * Toutiao and GDT, and at 5 for EC and Kuaishou.
     */
    private int requestAdCount = 1;
    /**
     * Mapped case by case onto GDT's VideoOption.AutoPlayPolicy. For Toutiao express and the
     * native video ad, any value except NEVER turns autoplay on.
     */
    private AdRequestConfig.VideoAutoPlayPolicy videoAutoPlayPolicy = AdRequestConfig.VideoAutoPlayPolicy.ALWAYS;
    /**
     * GDT autoplay is muted when this is false. Kuaishou feed, Kuaishou native and the native
     * video ad receive it directly as their sound setting.
     */
    public boolean videoVoiceOn = false;
    /**
     * Read only when loadGdtSelfRender builds its VideoOption.
     */
    private boolean adDetailPageEnabled = true;
    /**
     * Read only on the Baidu paths, and only when the config supplies no RequestParameters. True
     * selects DOWNLOAD_APP_CONFIRM_ONLY_MOBILE and false selects DOWNLOAD_APP_CONFIRM_NEVER.
     */
    public boolean downloadConfirmWhenNoWifi = true;
    /**
     * Every Tanx loader created by loadTanxFeed or loadTanxExpress is appended here and never
     * removed, so this loader keeps a reference to each one.
     */
    private List<ITanxAdLoader> tanxLoaders = new ArrayList<>();
    /**
     * Shared scratch list. Each success callback assigns a fresh ArrayList here, fills it and
     * passes it to onLoadSuccess. A later callback replaces the field, but whoever received the
     * earlier list still holds that earlier object.
     */
    private ArrayList<NativeAdsResponse> responses;

    public NativeAd nativeAd;
    /**
     * Read by the GDT express render, exposure, click and close callbacks. They find a response by
     * comparing its express view with the callback's view by identity. This class only reads the
     * list, so an event whose view matches no entry is ignored.
     */
    public ArrayList<NativeAdsResponse> expressResponses = new ArrayList<>();
    /**
     * When false and useChannelCount is true, every SDK path asks for exactly one ad, whatever the
     * channel's count.
     */
    public boolean batchEnabled;
    /**
     * Assigned in loadGdtSelfRender before loadData starts the request, and read by buildResponses
     * when each NativeUnifiedADData is wrapped. loadGdtExpress builds its own local option and
     * does not touch this field.
     */
    private VideoOption videoOption;
    private NativeUnifiedAD unifiedAd;
 

    /**
     * Replaced with a new manager on every Baidu feed or express load.
     */
    private BaiduNativeManager baiduManager;
    public NativeExpressAD expressAd;

    /**
     * Each holds the AdLoader that AdSdk returns for the latest API feed or express request; the
     * next request of the same kind overwrites it.
     */
    private AdLoader<AdRequest2, AdItemV2> feedRequest;
    private AdLoader<AdRequest2, AdEventListener3> expressRequest;
    public NativeVideoAd nativeVideoAd;

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * requestConfig must be non-null, because its settings are read here once. Later changes to
     * those copied primitives are not seen. The fields loadOnly and batchEnabled come from the
     * caller, not from requestConfig.
     */
    public NativeAdLoader(Context context, NativeAd nativeAd,
                          AdRequestConfig requestConfig, boolean batchEnabled, boolean loadOnly) {
        this.batchEnabled = batchEnabled;
        this.requestConfig = requestConfig;
        this.context = context;
        this.nativeAd = nativeAd;
        widthPx = requestConfig.getWidthPx();
        heightPx = requestConfig.getHeightPx();
        heightDp = requestConfig.getHeightDp();
        widthDp = requestConfig.getWidthDp();
        videoAutoPlayPolicy = requestConfig.getVideoAutoPlayPolicy();
        requestAdCount = requestConfig.getRequestAdCount();
        videoVoiceOn = requestConfig.isVideoVoiceOn();
        downloadConfirmWhenNoWifi = requestConfig.confirmDownloadWhenNoWifi();
        adDetailPageEnabled = requestConfig.isAdDetailPageEnabled();
        this.loadOnly = loadOnly;

    }

    /**
     * Copies the channel's ids, key, position, video type, account id and extra into an
     * AdRequest2. The result arrives in ApiFeedListener, whose index field receives adCount.
     */
    public void loadFenvezoFeed(AdChannel channel, ChannelResult params, int adCount) {
        if (context == null) return;
        AdRequest2 request = new AdRequest2();
        request
                .setParams(channel.getAppId(), channel.getSlotId(), channel.getApiKey(), channel.getPid()
                        , channel.getPosition(), channel.getVideoType(), channel.getAccountId() + "", channel.getExtra());
        feedRequest = AdSdk.loadNative(context, request, new ApiFeedListener(this, params, channel, adCount));
    }

    /**
     * Asks TTAdNative for self-render feed ads. The callback is ToutiaoFeedListener built with
     * this loader, the channel, params and index, not an inline listener, so its success and
     * failure handling are not in this method.
     */
    public void loadToutiaoFeed(AdChannel channel, ChannelResult params, boolean useChannelCount, int index) {
        //创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Count rule shared by the SDK paths. With useChannelCount, the channel's count is used
        // when it is below 10, otherwise 10, and batchEnabled false forces 1. Without it,
        // requestAdCount is capped at 10. Examples: channel count 4 with batching gives 4, and
        // gives 1 without batching; requestAdCount 12 gives 10. Values below the cap, zero
        // included, pass unchanged.
        int adcount = 10;
        if (useChannelCount) {
            if (channel.getAdCount() < 10) {
                adcount = channel.getAdCount();
            }
            if (!batchEnabled) {
                adcount = 1;
            }
        } else {
            if (requestAdCount < 10) {
                adcount = requestAdCount;
            }
        }

        // The image hint uses the pixel sizes from the config, while the express path below uses
        // dp sizes.
        mTTAdNative.loadFeedAd(new AdSlot.Builder()
                        .setCodeId(channel.getPid()) //广告位id
                        .setImageAcceptedSize(widthPx, heightPx)
                        .setSupportDeepLink(true)
                        .setAdCount(adcount)
                        .setUserID("")
                        .setOrientation(TTAdConstant.VERTICAL)  //TTAdConstant.VERTICAL表示竖版,TTAdConstant.HORIZONTAL表示横版
                        .setMediaExtra("")
                        .build(),
                new ToutiaoFeedListener(this,channel, params, index));
    }

    /**
     * Requests Toutiao express ads and handles the result inline. The ad count follows the same
     * rule as loadToutiaoFeed.
     */
    public void loadToutiaoExpress(AdChannel channel, ChannelResult params, boolean useChannelCount, int index) {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        Log.i("TT NativeExpressAd setExpressViewAcceptedSize width: " + widthDp + "--height: " + heightDp);
        int adcount = 10;
        if (useChannelCount) {
            if (channel.getAdCount() < 10) {
                adcount = channel.getAdCount();
            }
            if (!batchEnabled) {
                adcount = 1;
            }
        } else {
            if (requestAdCount < 10) {
                adcount = requestAdCount;
            }
        }

        // The express view size is taken in dp from the config, the image size is fixed at 640 by
        // 320, and autoplay is on for every policy except NEVER.
        mTTAdNative.loadNativeExpressAd(new AdSlot.Builder()
                        .setCodeId(channel.getPid()) //广告位id
                        .setSupportDeepLink(true)
                        .setIsAutoPlay(videoAutoPlayPolicy != AdRequestConfig.VideoAutoPlayPolicy.NEVER)
                        .setAdCount(adcount)
                        .setExpressViewAcceptedSize(widthDp, heightDp)
                        .setImageAcceptedSize(640, 320)
                        .build(),
                new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.i("TT NativeExpressAd onError: " + code + message);
                        // The numeric SDK code is reported as a string. The failure message is the
                        // code and message run together after "onError: ".
                        channel.reportLoadError(context, String.valueOf(code), message, "onError: " + code + message);
                        onLoadFailed(params, "onError: " + code + message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        // A null or empty list is reported on the channel and fails the load
                        // before any response is built.
                        if (list == null || list.size() == 0) {
                            channel.reportLoadError(context, null, "Null or empty ad list", "onNativeExpressAdLoad: ads null");
                            onLoadFailed(params, "onNativeExpressAdLoad: ads null");
                        } else {
                            Log.i("TT NativeExpressAd onNativeExpressAdLoad");
                            responses = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                TTNativeExpressAd ad = list.get(i);
                                // Null entries are skipped without a report.
                                if (ad == null) {
                                    continue;
                                }
                                // Only the two video image modes are marked interruptible; other
                                // ads are wrapped unchanged.
                                if (ad.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO || ad.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO_VERTICAL) {
                                    ad.setCanInterruptVideoPlay(true);
                                }
                                NativeAdsResponse response = NativeAdsResponse.newInstance(context, ad, channel);
                                // When newInstance cannot wrap the ad, the ad's JSON is reported
                                // on the channel and the ad is left out.
                                if (response == null) {
                                    channel.reportEvent(context, AdReportJsonBuilder.toutiaoExpressAdJson(ad), "200018");
                                } else {
                                    responses.add(response);
                                }
                            }
                            // Reached even when every entry was skipped, so onLoadSuccess can
                            // receive an empty list. The count passed is the channel's configured
                            // count, not responses.size().
                            onLoadSuccess(params, responses, channel.getAdCount(), channel, index);
                        }
                    }
                });
    }

    /**
     * Attaches a playback listener only to ads in one of the two video image modes; null or
     * non-video ads are left untouched. Each playback event is reported with the JSON of the outer
     * feedAd, not the ad argument the SDK passes to the callback.
     */
    void setVideoListener(TTFeedAd feedAd, AdChannel channel) {
        if (feedAd != null) {
            if (feedAd.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO_VERTICAL || feedAd.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO) {
                feedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                    @Override
                    public void onVideoLoad(TTFeedAd ad) {
                        Map<String, String> extras = new HashMap<>();
                        extras.put("success", AppStatus.SUCCESS);
                        AdReportJsonBuilder.reportEventWithAdInfo(context, channel, "VIDEO_LOAD_RESULT", extras, AdReportJsonBuilder.toutiaoNativeAdJson(feedAd));
                    }

                    @Override
                    public void onVideoError(int errorCode, int extraCode) {
                        // err_msg carries extraCode converted to text, not an SDK message string.
                        Map<String, String> extras = new HashMap<>();
                        extras.put("err_code", String.valueOf(errorCode));
                        extras.put("err_msg", String.valueOf(extraCode));
                        AdReportJsonBuilder.reportEventWithAdInfo(context, channel, "VIDEO_ERROR", extras, AdReportJsonBuilder.toutiaoNativeAdJson(feedAd));
                    }

                    @Override
                    public void onVideoAdStartPlay(TTFeedAd ad) {
                        AdReportJsonBuilder.reportEventWithAdInfo(context, channel, "VIDEO_START", null, AdReportJsonBuilder.toutiaoNativeAdJson(feedAd));
                    }

                    @Override
                    public void onVideoAdPaused(TTFeedAd ad) {
                        AdReportJsonBuilder.reportEventWithAdInfo(context, channel, "VIDEO_PAUSE", null, AdReportJsonBuilder.toutiaoNativeAdJson(feedAd));
                    }

                    @Override
                    public void onVideoAdContinuePlay(TTFeedAd ad) {
                        AdReportJsonBuilder.reportEventWithAdInfo(context, channel, "VIDEO_RESUME", null, AdReportJsonBuilder.toutiaoNativeAdJson(feedAd));
                    }

                    @Override
                    public void onVideoAdComplete(TTFeedAd ad) {
                        AdReportJsonBuilder.reportEventWithAdInfo(context, channel, "VIDEO_COMPLETE", null, AdReportJsonBuilder.toutiaoNativeAdJson(feedAd));
                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {

                    }
                });
            }
        }
    }

    /**
     * Requests GDT self-render ads. Filtering, the video-type check, de-duplication and wrapping
     * all run inside onADLoaded, and buildResponses makes the final success or failure call.
     */
    public void loadGdtSelfRender(AdChannel channel, ChannelResult params, boolean useChannelCount, int index) {
        unifiedAd = new NativeUnifiedAD(context, channel.getPid(), new NativeADUnifiedListener() {

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                Log.i("GDT NativeSelfRenderAD onADLoaded");
                // A null or empty list is reported on the channel and fails before any filtering.
                if (list == null || list.size() == 0) {
                    channel.reportLoadError(context, null, "Null or empty ad list", "onADLoaded: list null");
                    onLoadFailed(params, "onFeedAdLoad: ads null");
                    return;
                }

                // Ads whose title or description contains a block keyword are reported on the
                // channel and left out; the rest keep their order.
                ArrayList<NativeUnifiedADData> dataArr = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    //广告屏蔽词过滤
                    if (AdUtils.containsAnyKeyword(list.get(i).getTitle(), list.get(i).getDesc(),channel.getBlockKeywords())){
                        channel.reportEvent(context, AdReportJsonBuilder.gdtUnifiedAdJson(list.get(i)), "200013");
                    }else {
                        dataArr.add(list.get(i));
                    }
                }

                // This check applies only when requestConfig.isNativeAd() is false. Only the first
                // kept ad's pattern type is examined, and a match fails the whole batch without a
                // channel report.
                if (!requestConfig.isNativeAd()) {
                    // 2: 视频类型广告
                    if (!dataArr.isEmpty() && dataArr.get(0).getAdPatternType() == 2) {
                        onLoadFailed(params, "onFeedAdLoad: ads null，NativeInterstialAd does not support NATIVE_AD_MEDIA_TYPE_VIDEO type");
                        return;
                    }
                }
                // De-duplication runs after keyword filtering, so an emptied list fails here and
                // never reaches buildResponses.
                removeDuplicateUnifiedAds(dataArr);
                if (dataArr.isEmpty()) {
                    onLoadFailed(params, "onFeedAdLoad: ads null");
                } else {
                    buildResponses(dataArr, channel, params, index);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i("GDT SelfRender onNoAD");
                // Reports the SDK error code and message on the channel, then fails with them
                // joined after "onNoAD: ".
                channel.reportLoadError(context, adError == null ? null : String.valueOf(adError.getErrorCode()), adError == null ? null : adError.getErrorMsg(), "onNoAD: " + adError.getErrorCode() + adError.getErrorMsg());
                onLoadFailed(params, "onNoAD: " + adError.getErrorCode() + adError.getErrorMsg());
            }
        });


        // Translates the config's policy into GDT's constants. The initial ALWAYS value stands if
        // no case matches.
        int playPolicy = VideoOption.AutoPlayPolicy.ALWAYS;
        switch (videoAutoPlayPolicy) {
            case ALWAYS:
                playPolicy = VideoOption.AutoPlayPolicy.ALWAYS;
                break;
            case NEVER:
                playPolicy = VideoOption.AutoPlayPolicy.NEVER;
                break;
            case WIFI:
                playPolicy = VideoOption.AutoPlayPolicy.WIFI;
                break;
        }

            // Stored in the field, because buildResponses passes this option to newInstance for
            // each self-render ad when the SDK callback runs.
            videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(!videoVoiceOn)
                    .setAutoPlayPolicy(playPolicy)
                    .setNeedProgressBar(false)
                    .setEnableUserControl(false)
                    .setEnableDetailPage(adDetailPageEnabled)
                    .build();

        // Same count rule as the Toutiao paths. Here the else branch sets 10 explicitly, which
        // gives the same result.
        int adcount = 10;
        if (useChannelCount) {
            if (channel.getAdCount() < 10) {
                adcount = channel.getAdCount();
            }
            if (!batchEnabled) {
                adcount = 1;
            }
        } else {
            if (requestAdCount < 10) {
                adcount = requestAdCount;
            } else {
                adcount = 10;
            }
        }

        // Starts the request; onADLoaded or onNoAD above receives the outcome.
        unifiedAd.loadData(adcount);
    }

    /**
     * Requests ads through AdSdkManager with a smaller cap than the Toutiao and GDT paths.
     */
    public void loadEcFeed(AdChannel channel, ChannelResult params, boolean useChannelCount, int index) {
        // Cap of 5. For example, channel count 3 with batching gives 3, requestAdCount 8 gives 5,
        // and batchEnabled false with useChannelCount gives 1.
        int adcount = 5;
        if (useChannelCount) {
            if (channel.getAdCount() < 5) {
                adcount = channel.getAdCount();
            }
            if (!batchEnabled) {
                adcount = 1;
            }
        } else {
            if (requestAdCount < 5) {
                adcount = requestAdCount;
            }
        }

        // The request carries the channel's slot id and position, plus the app key read from
        // AppConfig at call time.
        AdSdkManager.loadAd(context,
                new com.fenvezo.polyunion.AdRequest
                        .Builder(channel.getSlotId())
                        .setAdCount(adcount)
                        .setPosition(channel.getPosition())
                        .setAppKey(AppConfig.getAppKey())
                        .build(), new AdListener2() {
                    @Override
                    public void onError(int ecode, String emsg) {
                        // A null SDK message is replaced with "Null or empty ad list" in both the
                        // report and the failure message.
                        channel.reportLoadError(context, ecode + "", emsg == null ? "Null or empty ad list" : emsg, "onADLoaded: list null");
                        onLoadFailed(params, emsg == null ? "Null or empty ad list" : emsg);
                    }

                    @Override
                    public void onSuccess(@Nullable List<EcNativeAdResponse> ecNativeAdAdModels) {
                        if (ecNativeAdAdModels == null || ecNativeAdAdModels.isEmpty()) {
                            channel.reportLoadError(context, null, "Null or empty ad list", "EcSDK FeedAd onNativeLoad null");
                            onLoadFailed(params, "Null or empty ad list");
                        } else {
                            // Ads that newInstance cannot wrap are reported and skipped. The
                            // remaining list, possibly empty, goes to onLoadSuccess.
                            responses = new ArrayList<>();
                            for (int i = 0; i < ecNativeAdAdModels.size(); i++) {
                                EcNativeAdResponse ecModel = ecNativeAdAdModels.get(i);
                                NativeAdsResponse response = NativeAdsResponse.newInstance(context, ecModel, channel);
                                if (response == null) {
                                    channel.reportEvent(context, AdReportJsonBuilder.ecNativeAdJson(ecModel), "200018");
                                    continue;
                                }
                                responses.add(response);
                            }
                            onLoadSuccess(params, responses, channel.getAdCount(), channel, index);
                        }
                    }
                });
    }

    /**
     * Requests Kuaishou feed ads. When KsAdSDK returns no load manager, the load fails at once
     * without a channel report.
     */
    public void loadKsFeed(AdChannel channel, ChannelResult params, boolean useChannelCount, int index) {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager != null) {
            int adcount = 5;
            if (useChannelCount) {
                if (channel.getAdCount() < 5) {
                    adcount = channel.getAdCount();
                }
                if (!batchEnabled) {
                    adcount = 1;
                }
            } else {
                if (requestAdCount < 5) {
                    adcount = requestAdCount;
                }
            }

            // The pid is parsed with Long.parseLong, so a non-numeric pid throws
            // NumberFormatException here before any callback. The width is read from requestConfig
            // at call time, not from the copied field.
            loadManager.loadConfigFeedAd(new KsScene.Builder(Long.parseLong(channel.getPid())).width(requestConfig.getWidthPx()) // feed广告期望view宽度
                    .adNum(adcount).build(), new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    channel.reportLoadError(context, String.valueOf(code), msg, "onError: " + code + msg);
                    onLoadFailed(params, "onError: " + code + msg);
                }

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> ksFeedAdList) {
                    // A null or empty list is reported on the channel and fails the load.
                    if (ksFeedAdList == null || ksFeedAdList.size() == 0) {
                        channel.reportLoadError(context, null, "Null or empty ad list", "onFeedAdLoad adList null");
                        onLoadFailed(params, "onFeedAdLoad adList null");
                    } else {
                        responses = new ArrayList<>();
                        for (KsFeedAd ksFeedAd : ksFeedAdList) {
                            // Sound is set on each ad before it is wrapped, so the response is
                            // built with the sound setting already applied.
                            ksFeedAd.setVideoSoundEnable(videoVoiceOn);
                            NativeAdsResponse response = NativeAdsResponse.newInstance(context, ksFeedAd, channel);
                            if (response == null) {
                                channel.reportEvent(context, AdReportJsonBuilder.ksFeedAdJson(ksFeedAd), "200018");
                                continue;
                            }
                            responses.add(response);
                        }
                        onLoadSuccess(params, responses, channel.getAdCount(), channel, index);
                    }
                }
            });
        } else {
            onLoadFailed(params, "getLoadManager fail");
        }
    }


    /**
     * Requests Kuaishou self-render ads. Unlike loadKsFeed, the count is worked out before the
     * null check on the load manager; the result is the same.
     */
    public void loadKsNative(AdChannel channel, ChannelResult params, boolean useChannelCount, int index) {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        int adcount = 5;
        if (useChannelCount) {
            if (channel.getAdCount() < 5) {
                adcount = channel.getAdCount();
            }
            if (!batchEnabled) {
                adcount = 1;
            }
        } else {
            if (requestAdCount < 5) {
                adcount = requestAdCount;
            }
        }
        if (loadManager != null) {
            // As in loadKsFeed, a non-numeric pid makes Long.parseLong throw before the request
            // starts.
            loadManager.loadNativeAd(new KsScene.Builder(Long.parseLong(channel.getPid())).adNum(adcount).build(), new KsLoadManager.NativeAdListener() {

                @Override
                public void onError(int code, String message) {

                    channel.reportLoadError(context, String.valueOf(code), message, "onError: " + code + message);
                    onLoadFailed(params, "onError: " + code + message);
                }

                @Override
                public void onNativeAdLoad(@Nullable List<KsNativeAd> ksNativeAdList) {

                    if (ksNativeAdList == null || ksNativeAdList.size() == 0) {
                        channel.reportLoadError(context, null, "Null or empty ad list", "onNativeAdLoad adList null");
                        onLoadFailed(params, "onNativeAdLoad adList null");
                    } else {
                        // Filters on app name and ad description. Blocked ads are reported and
                        // dropped, and an emptied list fails without a channel report.
                        List<KsNativeAd> KsNativeAds = new ArrayList<>();
                        for (int i = 0; i < ksNativeAdList.size(); i++) {
                            //广告屏蔽词过滤
                            if (AdUtils.containsAnyKeyword(ksNativeAdList.get(i).getAppName(), ksNativeAdList.get(i).getAdDescription(),channel.getBlockKeywords())){
                                channel.reportEvent(context, AdReportJsonBuilder.ksNativeAdJson(ksNativeAdList.get(i)), "200013");
                            }else {
                                KsNativeAds.add(ksNativeAdList.get(i));
                            }
                        }

                        if (KsNativeAds.isEmpty()) {
                            onLoadFailed(params, "onNativeAdLoad adList null");
                        } else {
                            responses = new ArrayList<>();
                            for (int i = 0; i < KsNativeAds.size(); i++) {
                                // A separate play config is built for each ad and passed to
                                // newInstance together with it.
                                KsAdVideoPlayConfig adConfig = new KsAdVideoPlayConfig.Builder()
                                        .videoSoundEnable(videoVoiceOn) //设置视频播放声音
                                        .dataFlowAutoStart(false)//非wifi下,手动加载
                                        .build();
                                NativeAdsResponse response = NativeAdsResponse.newInstance(context, KsNativeAds.get(i), adConfig, channel);
                                // Ads that cannot be wrapped are reported and skipped; the list
                                // passed on may end up empty.
                                if (response == null) {
                                    channel.reportEvent(context, AdReportJsonBuilder.ksNativeAdJson(KsNativeAds.get(i)), "200018");
                                    continue;
                                }
                                responses.add(response);
                            }
                            onLoadSuccess(params, responses, channel.getAdCount(), channel, index);
                        }
                    }
                }
            });
        } else {
            onLoadFailed(params, "getLoadManager fail");
        }
    }

    /**
     * Requests Baidu self-render ads. useChannelCount is not read, and no ad count is sent.
     */
    public void loadBaiduFeed(AdChannel channel, ChannelResult params, boolean useChannelCount, int index) {
        baiduManager = new BaiduNativeManager(context, channel.getPid());
        // RequestParameters supplied by the config win. Only when there are none is a default
        // built, whose download-confirm policy follows downloadConfirmWhenNoWifi.
        RequestParameters userCustom = requestConfig.getBaiduNativeRequestParameters();
        if (userCustom == null) {
            userCustom = new RequestParameters.Builder().downloadAppConfirmPolicy(downloadConfirmWhenNoWifi ? RequestParameters
                    .DOWNLOAD_APP_CONFIRM_ONLY_MOBILE : RequestParameters.DOWNLOAD_APP_CONFIRM_NEVER).build();
        }
        baiduManager.loadFeedAd(userCustom, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeFail(int i, String s) {
                Log.i("BaiduSDK FeedAd onNativeFail: " + s);
                // onNativeFail and onNoAd handle failures the same way: log, report the code and
                // message, then fail.
                String errorMsg = "onLoadFail:" + i + "," + s;
                channel.reportLoadError(context, String.valueOf(i), s, errorMsg);
                onLoadFailed(params, "onLoadFail:" + i + "," + s);
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                if (list == null || list.size() == 0) {
                    channel.reportLoadError(context, null, "Null or empty ad list", "BaiduSDK FeedAd onNativeLoad null");
                    onLoadFailed(params, "Null or empty ad list");
                } else {
                    // Title and description are checked against the block keywords. Blocked ads
                    // are reported and dropped, and an emptied list fails without a report.
                    ArrayList<NativeResponse> dataArr = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        //广告屏蔽词过滤
                        if (AdUtils.containsAnyKeyword(list.get(i).getTitle(), list.get(i).getDesc(),channel.getBlockKeywords())){
                            channel.reportEvent(context, AdReportJsonBuilder.baiduNativeAdJson(list.get(i)), "200013");
                        }else {
                            dataArr.add(list.get(i));
                        }
                    }

                    if (dataArr.isEmpty()){
                        onLoadFailed(params, "onFeedAdLoad: ads null");
                    }else {
                        Log.i("BaiduSDK FeedAd onNativeLoad");
                        responses = new ArrayList<>();
                        for (NativeResponse ad : dataArr) {
                            if (ad == null) {
                                continue;
                            }
                            // Unlike the other paths, a null result from newInstance is skipped
                            // here without a channel report.
                            NativeAdsResponse response = NativeAdsResponse.newInstance(context, ad, channel, requestConfig);
                            if (response == null) continue;
                            responses.add(response);
                        }
                        onLoadSuccess(params, responses, channel.getAdCount(), channel, index);
                    }

                }
            }

            @Override
            public void onLpClosed() {
                Log.i("BaiduSDK FeedAd onLpClosed");
                // A landing-page close is reported without any ad JSON, because the callback does
                // not say which ad it belongs to.
                AdReportJsonBuilder.reportEventWithAdInfo(context, channel, "AD_CLOSE_OVERLAY", null, null);
            }

            @Override
            public void onVideoDownloadSuccess() {
                Map<String, String> extras = new HashMap<>();
                extras.put("success", AppStatus.SUCCESS);
                // Video download success and failure share the event name VIDEO_LOAD_RESULT and
                // differ only in the success extra; no ad info is attached.
                AdReportJsonBuilder.reportEventWithAdInfo(context, channel, "VIDEO_LOAD_RESULT", extras, null);
            }

            @Override
            public void onVideoDownloadFailed() {
                Log.i("BaiduSDK FeedAd onVideoDownloadFailed");
                Map<String, String> extras = new HashMap<>();
                extras.put("success", AppStatus.FAILURE);
                AdReportJsonBuilder.reportEventWithAdInfo(context, channel, "VIDEO_LOAD_RESULT", extras, null);

            }

            @Override
            public void onNoAd(int i, String s) {
                String errorMsg = "onLoadFail:" + i + "," + s;
                Log.i("BaiduSDK FeedAd onLoadFail: " + errorMsg);
                channel.reportLoadError(context, String.valueOf(i), s, errorMsg);
                onLoadFailed(params, "onLoadFail:" + i + "," + s);
            }
        });
    }

    /**
     * Requests Baidu express ads with the same RequestParameters fallback as loadBaiduFeed. No
     * keyword filtering is applied on this path.
     */
    public void loadBaiduExpress(AdChannel channel, ChannelResult params, boolean useChannelCount, int index) {
        baiduManager = new BaiduNativeManager(context, channel.getPid());
        RequestParameters userCustom = requestConfig.getBaiduNativeRequestParameters();
        if (userCustom == null) {
            userCustom = new RequestParameters.Builder().downloadAppConfirmPolicy(downloadConfirmWhenNoWifi ? RequestParameters
                    .DOWNLOAD_APP_CONFIRM_ONLY_MOBILE : RequestParameters.DOWNLOAD_APP_CONFIRM_NEVER).build();
        }

        baiduManager.loadExpressAd(userCustom, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNoAd(int i, String s) {
                String errorMsg = "onLoadFail:" + i + "," + s;
                Log.i("BaiduSDK ExpressAd onLoadFail: " + errorMsg);
                channel.reportLoadError(context, String.valueOf(i), s, errorMsg);
                onLoadFailed(params, "onLoadFail:" + i + "," + s);
            }

            @Override
            public void onNativeFail(int i, String s) {
                String errorMsg = "onLoadFail:" + i + "," + s;
                Log.i("BaiduSDK ExpressAd onLoadFail: " + errorMsg);
                channel.reportLoadError(context, String.valueOf(i), s, errorMsg);
                onLoadFailed(params, "onLoadFail:" + i + "," + s);
            }

            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                Log.i("BaiduSDK ExpressAd onNativeLoad");
                // A null or empty list is reported and fails the load. Otherwise each ad that
                // newInstance cannot wrap is reported and skipped.
                if (list == null || list.size() == 0) {
                    channel.reportLoadError(context, null, "Null or empty ad list", "onADLoaded: list null");
                    onLoadFailed(params, "onADLoaded: list null");
                } else {
                    responses = new ArrayList<>();
                    for (ExpressResponse ad : list) {
                        NativeAdsResponse response = NativeAdsResponse.newInstance(context, ad, channel, requestConfig);
                        if (response == null) {
                            channel.reportEvent(context, AdReportJsonBuilder.baiduExpressAdJson(ad), "200018");
                            continue;
                        }
                        responses.add(response);
                    }
                    // The list can be empty here when no ad could be wrapped.
                    onLoadSuccess(params, responses, channel.getAdCount(), channel, index);

                }
            }

            @Override
            public void onLpClosed() {
                Log.i("BaiduSDK ExpressAd onLpClosed");
                AdReportJsonBuilder.reportEventWithAdInfo(context, channel, "AD_CLOSE_OVERLAY", null, null);
            }

            @Override
            public void onVideoDownloadSuccess() {
                Log.i("BaiduSDK ExpressAd onVideoDownloadSuccess");
                Map<String, String> extras = new HashMap<>();
                extras.put("success", AppStatus.SUCCESS);
                AdReportJsonBuilder.reportEventWithAdInfo(context, channel, "VIDEO_LOAD_RESULT", extras, null);
            }

            @Override
            public void onVideoDownloadFailed() {
                Log.i("BaiduSDK ExpressAd onVideoDownloadFailed");

                Map<String, String> extras = new HashMap<>();
                extras.put("success", AppStatus.FAILURE);
                AdReportJsonBuilder.reportEventWithAdInfo(context, channel, "VIDEO_LOAD_RESULT", extras, null);
            }
        });
    }

    /**
     * Express counterpart of loadFenvezoFeed. It uses AdSdk.loadFeed, not loadNative, and routes
     * the result to ApiExpressListener, which receives adCount as its index.
     */
    public void loadFenvezoExpress(AdChannel channel, ChannelResult params, int adCount) {
        if (context == null) return;
        AdRequest2 request = new AdRequest2();
        request
                .setParams(channel.getAppId(), channel.getSlotId(), channel.getApiKey(), channel.getPid()
                        , channel.getPosition(), channel.getVideoType(), channel.getAccountId() + "", channel.getExtra());
        expressRequest = AdSdk.loadFeed(context, request, new ApiExpressListener(this, channel, params, adCount));
    }


    /**
     * Builds the API config from the channel's account id, key, pid, video type and position, and
     * creates a NativeVideoAd with the Normal layout. Results reach this loader through
     * NativeVideoListener; useChannelCount is not read.
     */
    public void loadNativeVideo(AdChannel channel, ChannelResult params, boolean useChannelCount, int index) {
        API apiConfig = new API(channel.getAccountId() + "", channel.getApiKey(), channel.getPid(), channel.getVideoType(), channel.getPosition());
        nativeVideoAd = new NativeVideoAd(context, VideoLayoutType.Normal, channel.getAppId(), channel.getSlotId(), apiConfig);
        // Autoplay is on for every policy except NEVER.
        nativeVideoAd.setAutoPlay(videoAutoPlayPolicy != AdRequestConfig.VideoAutoPlayPolicy.NEVER && true);
        nativeVideoAd.setVoiceOn(videoVoiceOn);

        nativeVideoAd.setListener(new NativeVideoListener(this, params, channel, index));
    }

    /**
     * Requests Tanx feed ads. The loader created here is added to tanxLoaders before the request
     * starts.
     */
    public void loadTanxFeed(AdChannel channel, ChannelResult params, boolean useChannelCount, int index) {
        ITanxRequestLoader loader = TanxSdk.getSDKManager().createAdLoader(context);
        TanxAdSlot slot = new TanxAdSlot.Builder()
                .adCount(index)
                .pid(channel.getPid())
                .build();
        tanxLoaders.add(loader);
        loader.request(slot, new ITanxRequestLoader.ITanxRequestListener<ITanxFeedAd>() {

            @Override
            public void onSuccess(List<ITanxFeedAd> list) {

                if (list == null || list.size() == 0) {
                    channel.reportLoadError(context, null, "Null or empty ad list", "onADLoaded: list null");
                    onLoadFailed(params, "onADLoaded: list null");
                } else {
                    ArrayList<ITanxFeedAd> dataArr = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        //广告屏蔽词过滤
                        CreativeItem creativeItem = list.get(i).getBidInfo().getCreativeItem();
                        if (creativeItem != null && AdUtils.containsAnyKeyword(creativeItem.getTitle(), creativeItem.getDescription(),channel.getBlockKeywords())){
                            channel.reportEvent(context, AdReportJsonBuilder.tanxFeedAdJson(list.get(i)), "200013");
                        }else {
                            dataArr.add(list.get(i));
                        }
                    }
                    // An emptied list after filtering fails without a channel report.
                    if (dataArr.isEmpty()){
                        onLoadFailed(params, "ITanxFeedAd onFeedAdLoad: ads null");
                    }else {
                        Log.i("Tanx NativeAD onADLoaded");
                        responses = new ArrayList<>();
                        for (ITanxFeedAd ad : dataArr) {
                            if (ad == null) {
                                continue;
                            }
                            NativeAdsResponse response = NativeAdsResponse.newInstance(context, ad, channel, requestConfig);
                            if (response == null){
                                channel.reportEvent(context, AdReportJsonBuilder.tanxFeedAdJson(ad), "200018");
                                continue;
                            }
                            // The same argument, 1, is used on the Tanx express and GDT express
                            // paths; the GDT self-render path passes 0.
                            response.setGDTDownloadConfirmDialogDismissListener(1);
                            if (!loadOnly) {
                                responses.add(response);
                            }
                        }
                        onLoadSuccess(params, responses, channel.getAdCount(), channel, index);
                    }

                }
            }

            @Override
            public void onTimeOut() {

            }

            @Override
            public void onError(TanxError tanxError) {
                Log.i("GDT NativeExpressAD onNoAD");
                channel.reportLoadError(context, null, tanxError == null ? null : tanxError.getMessage(), tanxError == null ? null : "onNoAD: " + tanxError.getMessage());
                // When the SDK passes no error object, both the reported message and the failure
                // message are null.
                onLoadFailed(params, tanxError == null ? null : "onNoAD: " + tanxError.getMessage());
            }
        });
    }

    /**
     * Requests Tanx express ads, with the same slot setup and the same registration in tanxLoaders
     * as loadTanxFeed.
     */
    public void loadTanxExpress(AdChannel channel, ChannelResult params, boolean useChannelCount, int index) {
        ITanxAdLoader loader = TanxSdk.getSDKManager().createAdLoader(context);
        TanxAdSlot slot = new TanxAdSlot.Builder()
                .adCount(index)
                .pid(channel.getPid())
                .build();
        tanxLoaders.add(loader);
        loader.loadFeedAd(slot, new ITanxAdLoader.OnAdLoadListener<ITanxFeedExpressAd>() {

            @Override
            public void onLoaded(List<ITanxFeedExpressAd> list) {
                if (list == null || list.size() == 0) {
                    channel.reportLoadError(context, null, "Null or empty ad list", "onADLoaded: list null");
                    onLoadFailed(params, "onADLoaded: list null");
                    return;
                }

                ArrayList<ITanxFeedExpressAd> dataArr = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    //广告屏蔽词过滤
                    CreativeItem creativeItem = list.get(i).getBidInfo().getCreativeItem();
                    // As on the feed path, an ad whose creative item is null skips the keyword
                    // check and is kept.
                    if (creativeItem != null && AdUtils.containsAnyKeyword(creativeItem.getTitle(), creativeItem.getDescription(),channel.getBlockKeywords())){
                        channel.reportEvent(context, AdReportJsonBuilder.tanxFeedExpressAdJson(list.get(i)), "200013");
                    }else {
                        dataArr.add(list.get(i));
                    }
                }

                // There is no empty check after filtering on this path. If every ad is blocked, or
                // loadOnly is set, onLoadSuccess runs with an empty list.
                Log.i("Tanx NativeExpressAD onADLoaded");
                responses = new ArrayList<>();
                for (ITanxFeedExpressAd ad : dataArr) {
                    if (ad == null) {
                        continue;
                    }
                    NativeAdsResponse response = NativeAdsResponse.newInstance(context, ad, channel, requestConfig);
                    if (response == null){
                        channel.reportEvent(context, AdReportJsonBuilder.tanxFeedExpressAdJson(ad), "200018");
                        continue;
                    }
                    response.setGDTDownloadConfirmDialogDismissListener(1);
                    if (!loadOnly) {
                        responses.add(response);
                    }
                }

                onLoadSuccess(params, responses, channel.getAdCount(), channel, index);
            }

            @Override
            public void onError(TanxError tanxError) {
                Log.i("Tanx NativeExpressAD onNoAD");
                channel.reportLoadError(context, null, tanxError == null ? null : tanxError.getMessage(), tanxError == null ? null : "onNoAD: " + tanxError.getMessage());
                // A null error object gives null for both the reported message and the failure
                // message.
                onLoadFailed(params, tanxError == null ? null : "onNoAD: " + tanxError.getMessage());

            }

            @Override
            public void onTimeOut() {

            }

        });
    }

    /**
     * Called by requestChannel only after the pid check passes and the channel has been marked
     * requested. newIndex and params are passed through unchanged.
     */
    public abstract void onChannelReady(AdChannel channel, int newIndex, ChannelResult params);

    /**
     * Receives the failure from every inline SDK callback. msg is null on the Tanx error paths
     * when the SDK passes no error object.
     */
    public abstract void onLoadFailed(ChannelResult params, final String msg);

    /**
     * getAdCount is always the channel's configured count, not responses.size(). Several paths can
     * call this with an empty list.
     */
    public abstract void onLoadSuccess(ChannelResult params, final ArrayList<NativeAdsResponse> responses,
                                       int getAdCount, AdChannel channel, int index);

    /**
     * Gate before any load. For example, a pid of null, "" or "   " returns without marking the
     * channel or calling onChannelReady. Any other pid marks the channel first, so the mark is in
     * place before the subclass starts a load.
     */
    public void requestChannel(AdChannel channel, ChannelResult params, int newIndex) {
        if (channel.getPid() == null || "".equals(channel.getPid().trim())) {
            return;
        }
        channel.markRequested();
        onChannelReady(channel, newIndex, params);
    }

    /**
     * Requests GDT express ads. The same listener also routes each view's later render, exposure,
     * click and close events to the matching entry in expressResponses.
     */
    public void loadGdtExpress(AdChannel channel, ChannelResult params, boolean useChannelCount, int index) {
        NativeExpressAD.NativeExpressADListener expressADListener = new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (list == null || list.size() == 0) {
                    channel.reportLoadError(context, null, "Null or empty ad list", "onADLoaded: list null");
                    onLoadFailed(params, "onADLoaded: list null");
                } else {
                    ArrayList<NativeExpressADView> dataArr = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        //广告屏蔽词过滤
                        if (AdUtils.containsAnyKeyword(list.get(i).getBoundData().getTitle(), list.get(i).getBoundData().getDesc(),channel.getBlockKeywords())){
                            channel.reportEvent(context, AdReportJsonBuilder.gdtExpressViewJson(list.get(i)), "200013");
                        }else {
                            dataArr.add(list.get(i));
                        }
                    }
                    removeDuplicateExpressAds(dataArr);
                    // An emptied list after filtering or de-duplication fails without a channel
                    // report.
                    if (dataArr.isEmpty()) {
                        onLoadFailed(params, "onFeedAdLoad: ads null");
                    }else{
                        Log.i("GDT NativeExpressAD onADLoaded");
                        responses = new ArrayList<>();
                        for (NativeExpressADView ad : dataArr) {
                            if (ad == null) {
                                continue;
                            }
                            //全局参数设置是否显示下载二次弹窗
                            if (requestConfig.isShowDownloadConfirmDialog()){
                                // The shared confirm listener is attached only when the config
                                // asks for it; otherwise this method sets no listener on the view.
                                ad.setDownloadConfirmListener(DownloadConfirm.CONFIRM_LISTENER);
                            }
                            //获取广告返回的ECPM价格
                            AdData adData = ad.getBoundData();
                            // eCPM is only logged here; it does not affect which ads are kept.
                            if (adData != null) Log.i("GDT ExpressNativeAd ecpm: " + adData.getECPMLevel());
                            NativeAdsResponse response = NativeAdsResponse.newInstance(context, requestConfig, ad, channel);
                            if (response == null){
                                channel.reportEvent(context, AdReportJsonBuilder.gdtExpressViewJson(ad), "200018");
                                continue;
                            }
                            response.setGDTDownloadConfirmDialogDismissListener(1);
                            if (!loadOnly) {
                                responses.add(response);
                            }
                        }
                        onLoadSuccess(params, responses, channel.getAdCount(), channel, index);
                    }

                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                Log.i("GDT NativeExpressAD onRenderFail");
                // The view is matched by reference against expressResponses. Only the first match
                // is marked render-ended, notified and reported as a failed AD_RENDER_RESULT; a
                // view with no matching entry produces nothing.
                for (NativeAdsResponse response : expressResponses) {
                    if (response.getExpressAdView(context) != nativeExpressADView) {
                        continue;
                    }
                    response.setExpressRenderEnd(true);
                    response.getNativeActionListener().onExpressRenderFail("GDT NativeExpressAd onRenderFail");
                    Map<String, String> mapExtras = new HashMap<>();
                    mapExtras.put("success", AppStatus.FAILURE);
                    AdReportJsonBuilder.reportEventWithAdInfo(context, channel, "AD_RENDER_RESULT"
                            , mapExtras, AdReportJsonBuilder.gdtExpressViewJson(nativeExpressADView));
                    break;
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                Log.i("GDT NativeExpressAD onRenderSuccess");
                for (NativeAdsResponse response : expressResponses) {
                    if (response.getExpressAdView(context) != nativeExpressADView) {
                        continue;
                    }
                    response.setExpressRenderEnd(true);
                    // The success callback reports -1 for both width and height instead of
                    // measured sizes.
                    response.getNativeActionListener().onExpressRenderSuccess(nativeExpressADView, -1, -1);

                    Map<String, String> mapExtras = new HashMap<>();
                    mapExtras.put("success", AppStatus.SUCCESS);
                    AdReportJsonBuilder.reportEventWithAdInfo(context, channel, "AD_RENDER_RESULT",
                            mapExtras, AdReportJsonBuilder.gdtExpressViewJson(nativeExpressADView));
                    break;
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                Log.i("GDT NativeExpressAD onADExposure");
                for (NativeAdsResponse response : expressResponses) {
                    if (response.getExpressAdView(context) != nativeExpressADView) {
                        continue;
                    }
                    // Exposure is reported on the channel before the response's listener gets
                    // onAdShow.
                    channel.reportExposure(context,AdReportJsonBuilder.gdtExpressViewJson(nativeExpressADView));
                    response.getNativeActionListener().onAdShow();
                    break;
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                Log.i("GDT NativeExpressAD onADClicked");
                for (NativeAdsResponse response : expressResponses) {
                    if (response.getExpressAdView(context) == nativeExpressADView) {
                        // For a click, the listener is notified first; the channel report follows
                        // and carries the response's recorded click size.
                        response.getNativeActionListener().onAdClick("");
                        channel.reportClick(context, response.getClickSize(), AdReportJsonBuilder.gdtExpressViewJson(nativeExpressADView));
                        break;
                    }
                }

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                Log.i("GDT NativeExpressAD onADClosed");
                for (NativeAdsResponse response : expressResponses) {
                    if (response.getExpressAdView(context) == nativeExpressADView) {
                        // For a close, the channel report is sent first and the listener's
                        // onAdClose follows.
                        channel.reportClose(context, AdReportJsonBuilder.gdtExpressViewJson(nativeExpressADView));
                        response.getNativeActionListener().onAdClose("");
                        break;
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.i("GDT NativeExpressAD onNoAD");
                // Reports the SDK error code and message, then fails with them joined after
                // "onNoAD: ".
                channel.reportLoadError(context, adError == null ? null : String.valueOf(adError.getErrorCode()), adError == null ? null : adError.getErrorMsg(), "onNoAD: " + adError.getErrorCode() + adError.getErrorMsg());
                onLoadFailed(params, "onNoAD: " + adError.getErrorCode() + adError.getErrorMsg());
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                Log.i("GDT NativeExpressAD onADLeftApplication");
                // Leaving the app is reported directly, without looking the view up in
                // expressResponses.
                AdReportJsonBuilder.reportEventWithAdInfo(context, channel, "AD_LEFT_APP", null, AdReportJsonBuilder.gdtExpressViewJson(nativeExpressADView));
            }

        };


        // Example: widthDp 360 and heightDp 0 give ADSize(360, ADSize.AUTO_HEIGHT); any non-zero
        // height is passed through as given.
        expressAd = new NativeExpressAD(context, new ADSize(widthDp, heightDp == 0 ? ADSize.AUTO_HEIGHT : heightDp), channel.getPid(), expressADListener);

        int playPolicy = VideoOption.AutoPlayPolicy.ALWAYS;
        switch (videoAutoPlayPolicy) {
            case ALWAYS:
                playPolicy = VideoOption.AutoPlayPolicy.ALWAYS;
                break;
            case NEVER:
                playPolicy = VideoOption.AutoPlayPolicy.NEVER;
                break;
            case WIFI:
                playPolicy = VideoOption.AutoPlayPolicy.WIFI;
                break;
        }

        // A local option, separate from the videoOption field used for self-render; only the
        // autoplay policy and mute are set here.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(playPolicy)
                .setAutoPlayMuted(!videoVoiceOn)
                .build();
        expressAd.setVideoOption(videoOption);
        // Same count rule as loadGdtSelfRender, capped at 10.
        int adcount = 10;
        if (useChannelCount) {
            if (channel.getAdCount() < 10) {
                adcount = channel.getAdCount();
            }
            if (!batchEnabled) {
                adcount = 1;
            }
        } else {
            if (requestAdCount < 10) {
                adcount = requestAdCount;
            } else {
                adcount = 10;
            }
        }
        // Starts the request; the outcome arrives in the listener built above.
        expressAd.loadAD(adcount);
    }


    /**
     * Final step of the self-render path. It skips null entries, optionally attaches the confirm
     * listener and wraps each ad with the videoOption field. Unlike most paths, it calls
     * onLoadFailed when no response survives instead of passing an empty list on.
     */
    private void buildResponses(List<NativeUnifiedADData> ads, AdChannel channel, ChannelResult params, int index) {
        responses = new ArrayList<>();
        if (ads != null) {
            for (NativeUnifiedADData ad : ads) {
                if (ad == null) {
                    continue;
                }
                //全局参数设置是否显示下载二次弹窗
                if (requestConfig.isShowDownloadConfirmDialog()){
                    ad.setDownloadConfirmListener(DownloadConfirm.CONFIRM_LISTENER);
                }
                Log.i("GDT NativeSelfRenderAd ECPM: " + ad.getECPMLevel());
                NativeAdsResponse response = NativeAdsResponse.newInstance(context, requestConfig,
                        ad, videoOption, channel);

                if (response == null){
                    channel.reportEvent(context, AdReportJsonBuilder.gdtUnifiedAdJson(ad), "200018");
                    continue;
                }
                // The self-render path passes 0 here, while the GDT express and Tanx paths pass 1.
                response.setGDTDownloadConfirmDialogDismissListener(0);
                responses.add(response);

            }
        }
        if (responses.isEmpty()) {
            onLoadFailed(params, "onFeedAdLoad: ads null");
        } else {
            onLoadSuccess(params, responses, channel.getAdCount(), channel, index);
        }
    }


    /**
     * Removes duplicates in place, keeping the first of each group that equalsAdData treats as
     * equal. Lists longer than 10 are left untouched. Example: [A, B, A2, C] with A equal to A2:
     * at i = 0, j = 2 matches and is removed, count drops to 3, and the list becomes [A, B, C].
     */
    private void removeDuplicateUnifiedAds(List<NativeUnifiedADData> list) {
        if (list == null) return;
        int count = list.size();
        if (count <= 0 || count > 10) {
            return;
        }

        for (int i = 0; i < count; i++) {
            NativeUnifiedADData unifiedADData = list.get(i);
            int j = i + 1;
            while (j < count) {
                if (unifiedADData.equalsAdData(list.get(j))) {
                    // the next element moved into j, so j stays
                    list.remove(j);
                    // count is decremented together with the removal, so both the inner and outer
                    // loops stop at the new size.
                    count--;
                    continue;
                }
                j++;
            }
        }
    }


    /**
     * Same in-place removal as removeDuplicateUnifiedAds, but comparing each view's bound AdData.
     * A view whose data is null is never used as the reference and is never removed as a
     * duplicate.
     */
    private void removeDuplicateExpressAds(List<NativeExpressADView> expressADViewList) {
        if (expressADViewList == null) return;

        int count = expressADViewList.size();
        if (count <= 0 || count > 10) {
            return;
        }

        for (int i = 0; i < count; i++) {
            AdData expressAdViewData = expressADViewList.get(i).getBoundData();
            if (expressAdViewData == null) {
                continue;
            }
            int j = i + 1;
            while (j < count) {
                AdData observeData = expressADViewList.get(j).getBoundData();
                if (observeData == null) {
                    j++;
                    continue;
                }
                if (expressAdViewData.equalsAdData(observeData)) {
                    expressADViewList.remove(j);
                    count--;
                    continue;
                }
                j++;
            }
        }
    }

    /**
     * Sends one reportEvent with an empty code to each response's own channel. The JSON builder is
     * chosen by ad source and, for most sources, by isExpressAd. For Baidu the choice depends on
     * whether getStyle() equals 6. A response with a null channel ends the whole loop, so the
     * responses after it are not reported.
     */
    public void reportResponses(ArrayList<NativeAdsResponse> responses){
        Log.i("广告成功后进行上报========");
        for (NativeAdsResponse response : responses){
            AdChannel channel = response.getCurrentChannel();
            if (channel == null ){
                return;
            }
            Log.i("广告成功后进行上报========" + response.getAdSource().name());
            // A source with no case here is skipped without any report.
            switch (response.getAdSource()){
                case FENVEZO:
                    channel.reportEvent(context, AdReportJsonBuilder.fenvezoNativeAdJson(response.getFenveZoResponse()), "");
                    break;
                case GDT:
                    if (response.isExpressAd()){
                        channel.reportEvent(context, AdReportJsonBuilder.gdtExpressViewJson(response.getmGdtResponse()), "");
                    }else {
                        channel.reportEvent(context, AdReportJsonBuilder.gdtUnifiedAdJson(response.getGDTSelfRenderAdResponse()), "");
                    }
                    break;
                case TOUTIAO:
                    if (response.isExpressAd()){
                        channel.reportEvent(context, AdReportJsonBuilder.toutiaoExpressAdJson(response.getmTTExpressResponse()), "");
                    }else {
                        channel.reportEvent(context, AdReportJsonBuilder.toutiaoNativeAdJson(response.getmTTResponse()), "");
                    }
                    break;
                case BAIDU:
                    if (response.getStyle() == 6){
                        channel.reportEvent(context, AdReportJsonBuilder.baiduExpressAdJson(response.getBaiduResponse()), "");
                    }else {
                        channel.reportEvent(context, AdReportJsonBuilder.baiduNativeAdJson(response.getmBaiduResponse()), "");
                    }
                    break;
                case KUAISHOU:
                    if (response.isExpressAd()){
                        channel.reportEvent(context, AdReportJsonBuilder.ksFeedAdJson(response.getmKsResponse()), "");
                    }else {
                        channel.reportEvent(context, AdReportJsonBuilder.ksNativeAdJson(response.getmKsSelfRenderResponse()), "");
                    }
                    break;
                case EC:
                    channel.reportEvent(context, AdReportJsonBuilder.ecNativeAdJson(response.getmEcNativeResponse()), "");
                    break;
                case TANX:
                    if (response.isExpressAd()){
                        channel.reportEvent(context,AdReportJsonBuilder.tanxFeedExpressAdJson(response.getExpressADView()), "");
                    }else {
                        channel.reportEvent(context, AdReportJsonBuilder.tanxFeedAdJson(response.getiTanxFeedAd()),"");
                    }
                    break;
            }
        }


    }


}
