package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.fenvezo.polyunion.R;
import com.fenvezo.polyunion.AppStatus;
import com.fenvezo.polyunion.AdUtils;
import com.fenvezo.polyunion.AdRequestInfo.AdChannel;
import com.fenvezo.polyunion.bean.AdSource;
import com.fenvezo.polyunion.VisibilityTracker;
import com.fenvezo.polyunion.ViewExposureTracker;
import com.fenvezo.polyunion.DownloadConfirmDialog;
import com.fenvezo.polyunion.AdDataUtils;
import com.fenvezo.polyunion.listener.FenveZoAppDownloadListener;
import com.fenvezo.polyunion.listener.KsApkDownloadListener;
import com.fenvezo.polyunion.listener.NativeAdsResponseListener;
import com.fenvezo.polyunion.AdError2;
import com.fenvezo.polyunion.AdDownloadListener;
import com.fenvezo.polyunion.AdReportJsonBuilder;
import com.fenvezo.polyunion.util.Log;
import com.fenvezo.polyunion.util.UIUtils;
import com.fenvezo.polyunion.AdItemV2;
import com.fenvezo.polyunion.AdEventListener3;
import com.fenvezo.polyunion.AdLifecycleListener;
import com.fenvezo.polyunion.TaskExecutor2;
import com.fenvezo.sdk.ecommerce.core.EcNativeAdResponse;
import com.fenvezo.union.NativeVideoResponse;
import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener;
import com.alimm.tanx.core.ad.bean.CreativeItem;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.ui.ad.express.feed.ITanxFeedExpressAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.StyleParams;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The NativeAdsResponseListener methods below are the single route from SDK callbacks to the host.
 * Bind methods call getNativeActionListener(), which returns this object, so every event passes
 * through the null check on mNativeActionListener and, for clicks, through the clickSize
 * countdown.
 */
public class NativeAdsResponse implements Serializable, NativeAdsResponseListener {

    /**
     * Display styles returned by getSelfRenderAdStyle. The FenveZo factory assigns GROUP_IMAGE for
     * native type 3, LARGE_IMAGE for 1 and SMALL_IMAGE for 2.
     */
    public static final int NATIVE_AD_STYLE_NONE = 0;
    public static final int NATIVE_AD_STYLE_LARGE_IMAGE = 1;
    public static final int NATIVE_AD_STYLE_SMALL_IMAGE = 2;
    public static final int NATIVE_AD_STYLE_GROUP_IMAGE = 3;

    /**
     * Media types returned by getSelfRenderAdMediaType. UNKNOWN remains for every express factory
     * and for the EC and aggregated self-render factories, which never assign it. TEXT comes only
     * from the FenveZo factory, for native type 0.
     */
    public static final int NATIVE_AD_MEDIA_TYPE_UNKNOWN = -1;//sdk素材类型未知
    public static final int NATIVE_AD_MEDIA_TYPE_TEXT = 0;//纯文本
    public static final int NATIVE_AD_MEDIA_TYPE_IMAGE = 1;//图
    public static final int NATIVE_AD_MEDIA_TYPE_VIDEO = 2;//视频

    /**
     * Delay in milliseconds (5 * 1000 = 5 s) that callBackRenderTimeoutIfNeeded waits before
     * checking isExpressRenderEnd. It is static, so setExpressRenderTimeOut changes it for every
     * instance, but only for render() calls made afterwards, because postDelayed reads the value
     * at the moment it is posted.
     */
    private static long expressRenderTimeout = 5 * 1000;

    /**
     * Each download-state field holds the last download state reported for its source, so a
     * repeated callback with the same state is reported once. mTTDownloadState serves both TOUTIAO
     * listeners, mKSDownloadState serves the KS self-render listener, and mAdDownloadState is
     * shared by notifyBDAppDownloadStatus and notifyGDTAppDownloadStatus. Only the last state is
     * kept, so a TT sequence of active, paused, active reports APP_DOWNLOAD_START twice.
     */
    private int mTTDownloadState = AppStatus.STATE_NONE;
    private int mKSDownloadState = AppStatus.STATE_NONE;
    private int mAdDownloadState = AppStatus.STATE_NONE;
    private AdChannel mChannel;
    /**
     * Most factories store the application context, so the wrapper does not hold an Activity. The
     * aggregated self-render factory stores its context argument unchanged, and setContext can
     * replace the value. Reporting calls use it, and getExpressAdView requires it to be non-null.
     */
    private Context mContext;

    /**
     * Makes bindBaiduAdToView register the Baidu self-render ad at most once per instance; later
     * registerNativeClickableView calls skip the SDK registration.
     */
    private boolean isBDRegisterView = false;
    /**
     * Copied from requestConfig.isShowDownloadConfirmDialog() by the GDT, Baidu express and Tanx
     * express factories; every other factory leaves it false. It is read only by
     * isShowConfirmDialog().
     */
    private boolean isConfirmDialog = false;
    private AdSource mAdSource = AdSource.FENVEZO;//广告来源
    /**
     * Holds -1 until a factory sets it. 0 means self-render, whose container purifyAdContainer
     * reshapes, and 1 means express, as tested by isExpressAd. The Baidu self-render factory
     * copies the channel's render style unchanged, so it may hold another value. The Tanx
     * self-render factory copies it too but then overwrites it with 0.
     */
    private int style = -1;//0 自渲染 1 模板
    /**
     * Guards most show callbacks in this class and the FenveZo show in
     * registerNativeClickableView. The first one to fire sets it, reports the show and calls
     * onAdShow; later ones only log. It is never reset, so those paths report at most one show per
     * instance.
     */
    private boolean hasAdShown = false;//防止多次上报showlog
    /**
     * Set on the first download progress seen for a KS self-render, Baidu or GDT ad, so
     * APP_DOWNLOAD_START is reported once; for KS it also limits the start toast to one.
     */
    private boolean hasAdDownloadStarted = false;
    private String mImageUrl;//大图链接
    /**
     * Starts as an empty list to which the factories append non-blank URLs. The GDT three-image
     * and EC factories instead replace it with the list the SDK returns, so for those ads its
     * contents and nullability follow the SDK.
     */
    private List<String> mAdImageUrls = new ArrayList<>();//图片列表
    private String mLogoUrl;//LOGO图标链接
    private String mDesc;//描述内容
    private String mTitle;//标题
    private String mPackageName;//包名
    private String mBrandName;

    private String ctaText = "";
    private float appScore = 0.0f;
    private String appName = "";

    /**
     * Normalised interaction type read by getInteractionType. Each factory assigns 2 to ads it
     * treats as app downloads: TT raw type 4, KS raw type 1, isAppAd() or isDownloadAd() true, and
     * every aggregated self-render ad. It assigns 1 to the other types it recognises and 3 only to
     * TT raw type 5. The value is 0 otherwise, or when the factory does not set it.
     */
    private int mInteractionType;//互动形式

    /**
     * 素材类型，0代表纯文本，1代表图片，2代表视频
     */
    private int mSelfRenderAdMediaType = NATIVE_AD_MEDIA_TYPE_UNKNOWN;
    /**
     * Only the FenveZo factory sets an image style. Every other source keeps NATIVE_AD_STYLE_NONE.
     */
    private int mSelfRenderAdStyle = NATIVE_AD_STYLE_NONE;

    /**
     * Host listener. While it is null the forwarding methods drop every event, and dropped clicks
     * also leave clickSize unchanged.
     */
    private NativeActionListener mNativeActionListener;
    /**
     * Aggregated ad objects. Their factories take mAdSource from the channel, and
     * registerNativeClickableView routes them to bindFenvezoApiAdToView only for the YYBAPI, HWAPI
     * and DYCPS sources.
     */
    private AdItemV2 iNativeAd;
    private AdEventListener3 iNativeExpressAd;

    //可申诉的平台特有字段
    private Bitmap CSJAdLogo;
    /**
     * Compliance fields are filled by the TT self-render factory (ComplianceInfo, plus CSJAdLogo
     * from the ad), the GDT self-render factory (MIIT app info), the KS self-render factory and
     * the Baidu self-render factory. They stay null for every other source, and PermissionsMap
     * comes only from TT.
     */
    private String DownloadAppName;
    private String AppVersion;
    private String DeveloperName;
    private String PrivacyUrl;
    private Map<String, String> PermissionsMap;
    private String PermissionInfoUrl;

    // 穿山甲相关
    private TTFeedAd mTTResponse;
    private TTNativeExpressAd mTTExpressResponse;

    // 广点通相关
    private NativeUnifiedADData mGdtSelfRenderAdData;
    private NativeExpressADView mGdtResponse;
    /**
     * Created only by the GDT self-render factory, for pattern type 2, on the application context.
     * bindGdtAdToView binds the video into it, and getVideoView returns it to the host.
     */
    private MediaView mGdtSelfRenderMediaView;
    private VideoOption mGdtVideoOption;

    // 快手相关
    private KsFeedAd mKsResponse;
    private KsNativeAd mKsSelfRenderResponse;
    /**
     * Passed to KsNativeAd.getVideoView each time getVideoView is called for a KS self-render ad.
     */
    private KsAdVideoPlayConfig mKsVideoPlayConfig;
    /**
     * Set only by the KS and Baidu self-render factories; getDspLogoUrl returns it unchanged, null
     * included.
     */
    private String mDspLogoUrl;
    private String downloadCountsDes;

    //电商
    private EcNativeAdResponse mEcNativeResponse;
    // 百度广告相关
    private NativeResponse mBaiduResponse;
    private ExpressResponse mBaiduExpressResponse;

    private NativeVideoResponse fenvezoResponse;

    /**
     * Created by setVisibility and torn down by destroy(), which runs after the first visible
     * report and from onDestroy.
     */
    private VisibilityTracker visibilityTracker;

    /**
     * Written only through setAdImpression and read only through isAdImpression; no SDK event in
     * this class changes it.
     */
    private boolean AdImpression = false;
    /**
     * Click budget copied from mChannel.getClickSize() in setNativeActionListener and decremented
     * by onAdClick. The bind methods call onAdClick before reportClick, so each click report
     * carries the already decremented count.
     */
    private int clickSize = 0;
    private NativeClickRemoveListener removeListener;

    /**
     * Set only by the GDT, Baidu and Tanx factories, so it is null for TT, KS, EC, aggregated and
     * FenveZo ads. The creative-view checks test it for null. The GDT factories, the GDT click
     * handler, getExpressAdView's Baidu branch and setGDTDownloadConfirmDialogDismissListener read
     * it directly and need it non-null.
     */
    private AdRequestConfig requestConfig;

    /**
     * Host download listener. Each SDK download callback reads it when it fires, so a listener set
     * after binding still receives later events.
     */
    private FenveZoAppDownloadListener mAppDownloadListener;

    private ITanxFeedAd iTanxFeedAd;
    private ITanxFeedExpressAd expressADView;

    /**
     * 根据穿山甲的自渲染广告创建NativeAdsResponse
     */
    public static NativeAdsResponse newInstance(final Context context, TTFeedAd NativeAd, AdChannel channel) {

        // Image modes 5, 15 and -1 return null at once, so no wrapper is built for them. Of the
        // remaining modes, 16, 2, 3 and 4 become image ads below, and any other mode also returns
        // null.
        int ImageMode = NativeAd.getImageMode();
        if (ImageMode == 5 || ImageMode == 15 || ImageMode == -1) {
            Log.i("NativeAdsResponse CSJ VIDEO============");
            return null;
        }
        NativeAdsResponse response = new NativeAdsResponse();
        response.mTTResponse = NativeAd;
        response.mAdSource = AdSource.TOUTIAO;
        response.mChannel = channel;
        response.mContext = context.getApplicationContext();

        response.CSJAdLogo = NativeAd.getAdLogo();
        response.mDesc = NativeAd.getDescription();//描述
        // When the SDK gives no compliance info, the compliance getters of this wrapper return
        // null.
        ComplianceInfo complianceInfo = NativeAd.getComplianceInfo();//合规性信息
        if (complianceInfo != null) {
            response.DownloadAppName = complianceInfo.getAppName();
            response.AppVersion = complianceInfo.getAppVersion();
            response.DeveloperName = complianceInfo.getDeveloperName();
            response.PrivacyUrl = complianceInfo.getPrivacyUrl();
            response.PermissionsMap = complianceInfo.getPermissionsMap();
        }
        //标题
        if (!AdUtils.isBlank(NativeAd.getTitle())) {
            // Titles are trimmed. A blank title leaves mTitle null, which getTitle turns into "".
            response.mTitle = NativeAd.getTitle().trim();
        }
        //包名
        String packageName = AdDataUtils.getAppPackageName(NativeAd);
        if (!AdUtils.isBlank(packageName)) {
            response.mPackageName = packageName.trim();
        }
        // The SDK's source text becomes the brand name returned by getBrandName.
        response.mBrandName = NativeAd.getSource();
        response.style = 0;//自渲染
        // Maps TT raw interaction types onto the shared scale: 2 or 3 give 1, 4 gives 2, 5 gives 3
        // and anything else gives 0. Raw 4 is also the type that the download listeners attach to.
        int interactionType = NativeAd.getInteractionType();
        switch (interactionType) {
            case 2:
            case 3:
                response.mInteractionType = 1;
                break;
            case 4:
                response.mInteractionType = 2;
                break;
            case 5:
                response.mInteractionType = 3;
                break;
            default:
                response.mInteractionType = 0;
        }
        // mImageUrl takes the first entry even when its URL is blank, while mAdImageUrls keeps
        // only non-blank URLs in order; for example, [a, null, ""] gives mImageUrl = a and
        // mAdImageUrls = [a].
        if (ImageMode == 5 || ImageMode == 15) {
            response.mSelfRenderAdMediaType = NATIVE_AD_MEDIA_TYPE_VIDEO;//视频
        } else if (ImageMode == 16
                || ImageMode == 2
                || ImageMode == 3
                || ImageMode == 4) {
            response.mSelfRenderAdMediaType = NATIVE_AD_MEDIA_TYPE_IMAGE;
            List<TTImage> imageList = NativeAd.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                TTImage image = imageList.get(0);
                if (image != null) {
                    response.mImageUrl = image.getImageUrl();
                }
                for (TTImage ttImage : imageList) {
                    if (ttImage == null) {
                        continue;
                    }
                    String imageUrl = ttImage.getImageUrl();
                    if (AdUtils.isNotBlank(imageUrl)) {
                        response.mAdImageUrls.add(imageUrl);
                    }
                }
            }
        } else {
            //未考虑
            return null;
        }
        // The icon's URL becomes mLogoUrl; with no icon it stays null.
        TTImage icon = NativeAd.getIcon();
        if (icon != null) {
            response.mLogoUrl = icon.getImageUrl();
        }

        // The video listener is bound here at creation rather than at view registration;
        // bindTTSelfRenderAdVideoListener itself decides by image mode whether to attach one.
        response.bindTTSelfRenderAdVideoListener();

        return response;
    }

    /**
     * TT express ads copy only the package name and interaction type, because the SDK builds the
     * view itself. Style 1 routes the host to render() and getExpressAdView().
     */
    public static NativeAdsResponse newInstance(Context context, TTNativeExpressAd NativeAd, AdChannel channel) {

        NativeAdsResponse response = new NativeAdsResponse();
        response.mTTExpressResponse = NativeAd;
        response.mAdSource = AdSource.TOUTIAO;
        response.mChannel = channel;
        response.mContext = context.getApplicationContext();
        response.style = 1;

        String packageName = AdDataUtils.getAppPackageName(NativeAd);
        if (!AdUtils.isBlank(packageName)) {
            response.mPackageName = packageName.trim();
        }

        // Same interaction mapping as the TT self-render factory: 2 or 3 give 1, 4 gives 2, 5
        // gives 3, the rest give 0.
        int interactionType = NativeAd.getInteractionType();
        switch (interactionType) {
            case 2:
            case 3:
                response.mInteractionType = 1;
                break;
            case 4:
                response.mInteractionType = 2;
                break;
            case 5:
                response.mInteractionType = 3;
                break;
            default:
                response.mInteractionType = 0;
        }

        // All three SDK listeners are attached now, before render(). render() later installs an
        // interaction listener equivalent to the one set here.
        response.bindTTNativeExpressAdInteractionListener();
        response.bindTTNativeExpressAdDownloadListener();
        response.bindTTNativeExpressAdVideoListener();

        return response;
    }

    /**
     * 广点通的模板广告创建NativeAdsResponse
     */
    public static NativeAdsResponse newInstance(Context context, AdRequestConfig requestConfig, NativeExpressADView response, AdChannel channel) {
        // GDT express ads need a non-null requestConfig, because isShowDownloadConfirmDialog is
        // read from it below. The title comes from the view's bound data.
        if (response == null) {
            return null;
        }

        NativeAdsResponse NativeAdsResponse = new NativeAdsResponse();
        NativeAdsResponse.mGdtResponse = response;
        NativeAdsResponse.requestConfig = requestConfig;
        NativeAdsResponse.mAdSource = AdSource.GDT;
        NativeAdsResponse.mChannel = channel;
        NativeAdsResponse.mContext = context.getApplicationContext();
        NativeAdsResponse.style = 1;
        NativeAdsResponse.isConfirmDialog = requestConfig.isShowDownloadConfirmDialog();

        if (!AdUtils.isBlank(response.getBoundData().getTitle())) {
            NativeAdsResponse.mTitle = response.getBoundData().getTitle().trim();
        }

        // The package name is known only when the SDK supplies an APK info URL;
        // AdDataUtils.getApkPackageName extracts it, and a blank result leaves mPackageName null.
        if (!AdUtils.isBlank(response.getApkInfoUrl())) {
            String packageName = AdDataUtils.getApkPackageName(response.getApkInfoUrl());
            if (!AdUtils.isBlank(packageName)) {
                NativeAdsResponse.mPackageName = packageName.trim();
            }
        }

        return NativeAdsResponse;
    }

    /**
     * 广点通的自渲染广告创建NativeAdsResponse
     */
    public static NativeAdsResponse newInstance(Context context, AdRequestConfig requestConfig, NativeUnifiedADData response, VideoOption videoOption, AdChannel channel) {
        // GDT self-render ads fill text, icon, CTA text, score and MIIT app info. isAppAd maps to
        // interaction type 2 or 1, and getAdPatternType picks the media type. requestConfig must
        // be non-null.
        if (response == null) {
            return null;
        }

        NativeAdsResponse nativeAdsResponse = new NativeAdsResponse();
        nativeAdsResponse.mGdtSelfRenderAdData = response;
        nativeAdsResponse.mGdtVideoOption = videoOption;
        nativeAdsResponse.mAdSource = AdSource.GDT;
        nativeAdsResponse.mChannel = channel;
        nativeAdsResponse.mContext = context.getApplicationContext();
        nativeAdsResponse.style = 0;
        nativeAdsResponse.requestConfig = requestConfig;
        nativeAdsResponse.ctaText = response.getCTAText();

        // mImageUrl is set for every pattern, video included, while mAdImageUrls is filled only by
        // the switch below.
        nativeAdsResponse.mImageUrl = response.getImgUrl();
        nativeAdsResponse.mLogoUrl = response.getIconUrl();
        nativeAdsResponse.mDesc = response.getDesc();
        if (!AdUtils.isBlank(response.getTitle())) {
            nativeAdsResponse.mTitle = response.getTitle().trim();
        }
        if (!AdUtils.isBlank(response.getApkInfoUrl())) {
            String packageName = AdDataUtils.getApkPackageName(response.getApkInfoUrl());
            if (!AdUtils.isBlank(packageName)) {
                nativeAdsResponse.mPackageName = packageName.trim();
            }
        }

        // Without MIIT info the compliance fields and appName keep their defaults: null, and ""
        // for appName.
        NativeUnifiedADAppMiitInfo appMiitInfo = response.getAppMiitInfo();
        if (appMiitInfo != null) {
            nativeAdsResponse.AppVersion = appMiitInfo.getVersionName();
            nativeAdsResponse.DeveloperName = appMiitInfo.getAuthorName();
            nativeAdsResponse.PermissionInfoUrl = appMiitInfo.getPermissionsUrl();
            nativeAdsResponse.PrivacyUrl = appMiitInfo.getPrivacyAgreement();
            nativeAdsResponse.DownloadAppName = appMiitInfo.getAppName();
            nativeAdsResponse.appName = appMiitInfo.getAppName();
        }
        nativeAdsResponse.appScore = response.getAppScore();
        nativeAdsResponse.style = 0;
        nativeAdsResponse.isConfirmDialog = requestConfig.isShowDownloadConfirmDialog();

        // These logs run before the pattern switch, so the image list logged here is still the
        // empty initial list.
        Log.v("GDT_mLogoUrl: " + nativeAdsResponse.mLogoUrl);
        Log.v("GDT_mImageUrls: " + nativeAdsResponse.getImageUrls());
        Log.v("GDT_mDesc: " + nativeAdsResponse.mDesc);
        Log.v("GDT_mTitle: " + nativeAdsResponse.mTitle);
        Log.v("GDT_AdPatternType: " + response.getAdPatternType());

        nativeAdsResponse.mInteractionType = response.isAppAd() ? 2 : 1;

        // Patterns 1 and 4 add getImgUrl as the single image. Pattern 3 replaces the list with
        // getImgList. Pattern 2 marks video and creates the MediaView that bindGdtAdToView binds
        // later. Any other pattern returns null. Example: pattern 4 with image x gives
        // mAdImageUrls = [x].
        int adType = response.getAdPatternType();

        switch (adType) {
            case 1:
            case 4:
                nativeAdsResponse.mAdImageUrls.add(response.getImgUrl());
                nativeAdsResponse.mSelfRenderAdMediaType = NATIVE_AD_MEDIA_TYPE_IMAGE;
                break;
            case 3:
                nativeAdsResponse.mSelfRenderAdMediaType = NATIVE_AD_MEDIA_TYPE_IMAGE;
                List<String> urlList = response.getImgList();
                nativeAdsResponse.mAdImageUrls = urlList;
                break;
            case 2:
                nativeAdsResponse.mSelfRenderAdMediaType = NATIVE_AD_MEDIA_TYPE_VIDEO;
                nativeAdsResponse.mGdtSelfRenderMediaView = new MediaView(nativeAdsResponse.mContext);
                break;
            default:
                //未考虑
                return null;
        }

        return nativeAdsResponse;
    }

    //电商
    public static NativeAdsResponse newInstance(Context context, EcNativeAdResponse response, AdChannel channel) {

        // EC ads need a non-null response, as nothing here checks it. The media type stays UNKNOWN
        // and the interaction type stays 0. The SDK's image list replaces mAdImageUrls, and its
        // first entry becomes mImageUrl.
        NativeAdsResponse nativeAdsResponse = new NativeAdsResponse();
        nativeAdsResponse.mEcNativeResponse = response;
        nativeAdsResponse.mAdSource = AdSource.EC;
        nativeAdsResponse.mChannel = channel;
        nativeAdsResponse.mContext = context.getApplicationContext();

        nativeAdsResponse.mDesc = response.getDesc();
        if (!AdUtils.isBlank(response.getTitle())) {
            nativeAdsResponse.mTitle = response.getTitle().trim();
        }

        List<String> urlList = response.getImageUrls();
        nativeAdsResponse.mAdImageUrls = urlList;

        if (urlList != null && !urlList.isEmpty()) {
            nativeAdsResponse.mImageUrl = urlList.get(0);
        }
        nativeAdsResponse.style = 0;//自渲染
        return nativeAdsResponse;
    }

    /**
     * 快手的自渲染广告
     */
    public static NativeAdsResponse newInstance(final Context context, final KsNativeAd nativeAd, KsAdVideoPlayConfig ksVideoPlayConfig, final AdChannel channel) {

        // KS self-render ads need a non-null nativeAd. The factory copies compliance and app
        // fields, then maps interaction type and material type. For video it attaches a play
        // listener that reports with the context passed here, not the application context kept in
        // mContext.
        NativeAdsResponse response = new NativeAdsResponse();

        response.mKsVideoPlayConfig = ksVideoPlayConfig;
        response.mKsSelfRenderResponse = nativeAd;
        response.mAdSource = AdSource.KUAISHOU;
        response.mChannel = channel;
        response.mContext = context.getApplicationContext();

        response.DeveloperName = nativeAd.getCorporationName();
        response.PermissionInfoUrl = nativeAd.getPermissionInfoUrl();
        response.PrivacyUrl = nativeAd.getAppPrivacyUrl();
        response.DownloadAppName = nativeAd.getAppName();
        response.AppVersion = nativeAd.getAppVersion();

        response.mDspLogoUrl = nativeAd.getAdSourceLogoUrl(1);
        response.mDesc = nativeAd.getAdDescription();
        response.mBrandName = nativeAd.getAdSource();
        response.mLogoUrl = nativeAd.getAppIconUrl();

        response.appName = nativeAd.getAppName();
        response.downloadCountsDes = nativeAd.getAppDownloadCountDes();
        response.appScore = nativeAd.getAppScore();

        if (!AdUtils.isBlank(nativeAd.getProductName())) {
            response.mTitle = nativeAd.getProductName().trim();
        }

        if (!AdUtils.isBlank(nativeAd.getAppPackageName())) {
            response.mPackageName = nativeAd.getAppPackageName().trim();
        }

        response.style = 0;//自渲染

        // KS raw interaction types: 2 gives 1, 1 gives 2, the rest give 0. Raw 1 is also the type
        // that bindKSSelfRenderAdDownloadListener attaches to.
        int interactionType = nativeAd.getInteractionType();
        switch (interactionType) {
            case 2:
                response.mInteractionType = 1;
                break;
            case 1:
                response.mInteractionType = 2;
                break;
            default:
                response.mInteractionType = 0;
        }

        // Material 1 is handled as video and 2 or 3 as image. Any other material returns null
        // after all the fields above were filled.
        int materialType = nativeAd.getMaterialType();
        switch (materialType) {
            case 1:
                response.mSelfRenderAdMediaType = NATIVE_AD_MEDIA_TYPE_VIDEO;
                // Each video event is reported under a fixed event name with
                // ksNativeAdJson(nativeAd) and the channel captured here.
                nativeAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                    @Override
                    public void onVideoPlayStart() {
                        AdReportJsonBuilder.reportEventWithAdInfo(context, channel, "VIDEO_START", null, AdReportJsonBuilder.ksNativeAdJson(nativeAd));
                    }

                    @Override
                    public void onVideoPlayPause() {
                        AdReportJsonBuilder.reportEventWithAdInfo(context, channel, "VIDEO_PAUSE", null, AdReportJsonBuilder.ksNativeAdJson(nativeAd));
                    }

                    @Override
                    public void onVideoPlayResume() {
                        AdReportJsonBuilder.reportEventWithAdInfo(context, channel, "VIDEO_RESUME", null, AdReportJsonBuilder.ksNativeAdJson(nativeAd));
                    }

                    @Override
                    public void onVideoPlayError(int code, int extra) {
                        // Example: code 3 with extra 5 logs "code=3,extra=5" and reports err_code
                        // "3" and err_msg "5".
                        String message = "code=" + code + ",extra=" + extra;
                        Log.e("KS selfrender video play error: " + message);
                        Map<String, String> map = new HashMap<>();
                        map.put("err_code", "" + code);
                        map.put("err_msg", "" + extra);
                        AdReportJsonBuilder.reportEventWithAdInfo(context, channel, "VIDEO_ERROR", map, AdReportJsonBuilder.ksNativeAdJson(nativeAd));
                    }

                    @Override
                    public void onVideoPlayReady() {
                        AdReportJsonBuilder.reportEventWithAdInfo(context, channel, "VIDEO_READY", null, AdReportJsonBuilder.ksNativeAdJson(nativeAd));
                    }

                    @Override
                    public void onVideoPlayComplete() {
                        AdReportJsonBuilder.reportEventWithAdInfo(context, channel, "VIDEO_COMPLETE", null, AdReportJsonBuilder.ksNativeAdJson(nativeAd));
                    }
                });
                break;
            case 2:
            case 3:
                response.mSelfRenderAdMediaType = NATIVE_AD_MEDIA_TYPE_IMAGE;
                // Same first-image rule as the TT factory: mImageUrl is the first entry's URL, and
                // mAdImageUrls keeps the non-blank URLs in order.
                List<KsImage> imageList = nativeAd.getImageList();

                if (imageList != null && !imageList.isEmpty()) {
                    KsImage image = imageList.get(0);
                    if (image != null) {
                        response.mImageUrl = image.getImageUrl();
                    }
                    for (int i = 0; i < imageList.size(); i++) {
                        String url = imageList.get(i).getImageUrl();
                        if (AdUtils.isNotBlank(url)) {
                            response.mAdImageUrls.add(url);
                        }
                    }
                }
                break;
            default:
                //未考虑
                return null;
        }

        return response;
    }

    /**
     * 快手的模板广告
     */
    public static NativeAdsResponse newInstance(Context context, KsFeedAd nativeAd, AdChannel channel) {
        // KS express ads copy no fields; the KsFeedAd supplies its own view through getFeedView in
        // getExpressAdView.
        if (nativeAd == null) {
            return null;
        }

        NativeAdsResponse nativeAdsResponse = new NativeAdsResponse();
        nativeAdsResponse.mKsResponse = nativeAd;
        nativeAdsResponse.mAdSource = AdSource.KUAISHOU;
        nativeAdsResponse.mChannel = channel;
        nativeAdsResponse.mContext = context.getApplicationContext();
        nativeAdsResponse.style = 1;

        return nativeAdsResponse;
    }

    /**
     * 百度的自渲染广告
     */
    public static NativeAdsResponse newInstance(Context context, NativeResponse tts, AdChannel channel, AdRequestConfig requestConfig) {
        // Baidu self-render ads copy compliance fields and the interaction type for any render
        // style. Content fields and media type are copied only when the channel's render style is
        // 0. With style 1 the ad is shown through getExpressAdView's FeedNativeView branch
        // instead.
        if (tts == null) {
            return null;
        }
        NativeAdsResponse nativeAdsResponse = new NativeAdsResponse();
        nativeAdsResponse.mBaiduResponse = tts;
        nativeAdsResponse.mAdSource = AdSource.BAIDU;
        nativeAdsResponse.mChannel = channel;
        nativeAdsResponse.mContext = context.getApplicationContext();
        nativeAdsResponse.style = channel.getRenderStyle();
        nativeAdsResponse.requestConfig = requestConfig;

        nativeAdsResponse.appName = tts.getBrandName();
        nativeAdsResponse.DownloadAppName = tts.getBrandName();
        nativeAdsResponse.AppVersion = tts.getAppVersion();
        nativeAdsResponse.DeveloperName = tts.getPublisher();
        nativeAdsResponse.PrivacyUrl = tts.getAppPrivacyLink();
        nativeAdsResponse.PermissionInfoUrl = tts.getAppPermissionLink();

        // AdDataUtils.isDownloadAd decides between 2 and 1; notifyBDAppDownloadStatus uses the
        // same test to ignore non-download ads.
        nativeAdsResponse.mInteractionType = AdDataUtils.isDownloadAd(tts) ? 2 : 1;
        if (channel.getRenderStyle() == 0) {

            if (!AdUtils.isBlank(tts.getTitle())) {
                nativeAdsResponse.mTitle = tts.getTitle().trim();
            }
            if (!AdUtils.isBlank(tts.getAppPackage())) {
                nativeAdsResponse.mPackageName = tts.getAppPackage().trim();
            }

            nativeAdsResponse.mDesc = tts.getDesc();
            nativeAdsResponse.mLogoUrl = tts.getIconUrl();
            nativeAdsResponse.mDspLogoUrl = tts.getBaiduLogoUrl();
            nativeAdsResponse.mBrandName = tts.getBrandName();
            nativeAdsResponse.mImageUrl = tts.getImageUrl();

            // HTML material returns null before the switch, and any unrecognised material returns
            // null inside it; only NORMAL and VIDEO produce a wrapper.
            String adMaterialType = tts.getAdMaterialType();
            NativeResponse.MaterialType materialType = NativeResponse.MaterialType.parse(adMaterialType);

            if (NativeResponse.MaterialType.HTML == materialType) {
                return null;
            }

            switch (NativeResponse.MaterialType.parse(adMaterialType)) {
                // NORMAL material collects the main image first and then each non-blank
                // multi-picture URL, so a URL present in both lists appears twice.
                case NORMAL: {
                    nativeAdsResponse.mSelfRenderAdMediaType = NATIVE_AD_MEDIA_TYPE_IMAGE;
                    String imageUrl = tts.getImageUrl();
                    if (AdUtils.isNotBlank(imageUrl)) {
                        nativeAdsResponse.mAdImageUrls.add(imageUrl);
                    }
                    List<String> multiPicUrls = tts.getMultiPicUrls();
                    if (multiPicUrls != null) {
                        for (String picUrl : multiPicUrls) {
                            if (AdUtils.isNotBlank(picUrl)) {
                                nativeAdsResponse.mAdImageUrls.add(picUrl);
                            }
                        }
                    }
                    break;
                }
                case VIDEO:
                    nativeAdsResponse.mSelfRenderAdMediaType = NATIVE_AD_MEDIA_TYPE_VIDEO;
                    break;
                case HTML:
                default:
                    return null;

            }
        }


        return nativeAdsResponse;
    }


    /**
     * 百度的模板广告
     */
    public static NativeAdsResponse newInstance(Context context, ExpressResponse tts, AdChannel channel, AdRequestConfig requestConfig) {
        // Baidu express ads need a non-null requestConfig. Rendering and events are wired later in
        // render().
        if (tts == null) {
            return null;
        }
        NativeAdsResponse nativeAdsResponse = new NativeAdsResponse();
        nativeAdsResponse.mBaiduExpressResponse = tts;
        nativeAdsResponse.requestConfig = requestConfig;
        nativeAdsResponse.mAdSource = AdSource.BAIDU;
        nativeAdsResponse.mChannel = channel;
        nativeAdsResponse.mContext = context.getApplicationContext();
        nativeAdsResponse.style = 1;
        nativeAdsResponse.isConfirmDialog = requestConfig.isShowDownloadConfirmDialog();

        return nativeAdsResponse;
    }

    /**
     * Tanx的模板广告
     */
    public static NativeAdsResponse newInstance(Context context, ITanxFeedExpressAd expressAd, AdChannel channel, AdRequestConfig requestConfig) {
        // Tanx express ads copy no content; bindTanxAdToView later adds the SDK's own view to the
        // container.
        if (expressAd == null) {
            return null;
        }
        NativeAdsResponse nativeAdsResponse = new NativeAdsResponse();
        nativeAdsResponse.expressADView = expressAd;
        nativeAdsResponse.requestConfig = requestConfig;
        nativeAdsResponse.mAdSource = AdSource.TANX;
        nativeAdsResponse.mChannel = channel;
        nativeAdsResponse.mContext = context.getApplicationContext();
        nativeAdsResponse.style = 1;
        nativeAdsResponse.isConfirmDialog = requestConfig.isShowDownloadConfirmDialog();

        return nativeAdsResponse;
    }

    /**
     * Tanx的自渲染广告
     */
    public static NativeAdsResponse newInstance(Context context, ITanxFeedAd feedAd, AdChannel channel, AdRequestConfig requestConfig) {
        // Tanx self-render ads need bid info. Creative fields fill the content, and the single
        // image goes into mAdImageUrls when non-blank. Whatever the channel's render style, style
        // ends at 0 and the media type at IMAGE.
        if (feedAd == null || feedAd.getBidInfo() == null) {
            return null;
        }
        NativeAdsResponse nativeAdsResponse = new NativeAdsResponse();
        nativeAdsResponse.iTanxFeedAd = feedAd;
        nativeAdsResponse.mAdSource = AdSource.TANX;
        nativeAdsResponse.mChannel = channel;
        nativeAdsResponse.mContext = context.getApplicationContext();
        nativeAdsResponse.style = channel.getRenderStyle();
        nativeAdsResponse.requestConfig = requestConfig;

        CreativeItem creativeItem = feedAd.getBidInfo().getCreativeItem();
        if (creativeItem != null) {
            nativeAdsResponse.mImageUrl = creativeItem.getImageUrl();
            nativeAdsResponse.mLogoUrl = creativeItem.getAdvLogo();
            nativeAdsResponse.mTitle = creativeItem.getTitle();
            nativeAdsResponse.mBrandName = creativeItem.getAdvName();
            nativeAdsResponse.mDesc = creativeItem.getDescription();
            String imageUrl = creativeItem.getImageUrl();
            if (AdUtils.isNotBlank(imageUrl)) {
                nativeAdsResponse.mAdImageUrls.add(imageUrl);
            }
        }
        nativeAdsResponse.style = 0;
        nativeAdsResponse.mSelfRenderAdMediaType = NATIVE_AD_MEDIA_TYPE_IMAGE;
        return nativeAdsResponse;
    }

    /**
     * 聚合的模板广告
     */
    public static NativeAdsResponse newInstance(Context context, AdEventListener3 adEventListener, AdChannel channel) {
        // mAdSource comes from the channel, so that source decides which bind path serves this
        // aggregated express ad; only the app name is copied.
        if (adEventListener == null) {
            return null;
        }
        NativeAdsResponse NativeAdsResponse = new NativeAdsResponse();
        NativeAdsResponse.iNativeExpressAd = adEventListener;
        NativeAdsResponse.mAdSource = channel.getAdSource();
        NativeAdsResponse.mChannel = channel;
        NativeAdsResponse.mContext = context.getApplicationContext();
        NativeAdsResponse.style = 1;

        NativeAdsResponse.appName = adEventListener.getAppName();
        return NativeAdsResponse;
    }

    /**
     * 聚合的自渲染广告
     */
    public static NativeAdsResponse newInstance(@NonNull Context context, AdItemV2 appNativeData, AdChannel channel) {
        // Unlike the other factories this keeps the given context, not its application context.
        // mAdImageUrls receives getImageUrl() first, then every entry of getImageUrls() without
        // blank filtering. The main image may therefore appear twice or as null, and
        // getImageUrls() must return a non-null list.
        if (appNativeData == null) {
            return null;
        }
        NativeAdsResponse NativeAdsResponse = new NativeAdsResponse();
        NativeAdsResponse.iNativeAd = appNativeData;
        NativeAdsResponse.mAdSource = channel.getAdSource();

        NativeAdsResponse.mChannel = channel;
        NativeAdsResponse.mContext = context;
        NativeAdsResponse.style = 0;

        NativeAdsResponse.appName = appNativeData.getAppName();
        NativeAdsResponse.mImageUrl = appNativeData.getImageUrl();
        NativeAdsResponse.mDesc = appNativeData.getDesc();
        NativeAdsResponse.mLogoUrl = appNativeData.getLogoUrl();

        if (!AdUtils.isBlank(appNativeData.getTitle())) {
            NativeAdsResponse.mTitle = appNativeData.getTitle().trim();
        }

        NativeAdsResponse.mInteractionType = 2;
        NativeAdsResponse.mAdImageUrls.add(appNativeData.getImageUrl());
        NativeAdsResponse.mAdImageUrls.addAll(appNativeData.getImageUrls());

        return NativeAdsResponse;
    }


    /**
     * FenveZo 的自渲染广告
     */
    public static NativeAdsResponse newInstance(Context context, NativeVideoResponse adItemV2, AdChannel channel) {
        // FenveZo ads map native_type to media type and style, then build the image list; other
        // native types return null.
        if (adItemV2 == null) {
            return null;
        }
        NativeAdsResponse NativeAdsResponse = new NativeAdsResponse();
        NativeAdsResponse.fenvezoResponse = adItemV2;
        NativeAdsResponse.mAdSource = AdSource.FENVEZO;

        NativeAdsResponse.mChannel = channel;
        NativeAdsResponse.mContext = context.getApplicationContext();

        NativeAdsResponse.style = 0;

        NativeAdsResponse.mImageUrl = adItemV2.getImg_url();
        NativeAdsResponse.mDesc = adItemV2.getDesc();
        NativeAdsResponse.mLogoUrl = adItemV2.getLogo_url();
        if (!AdUtils.isBlank(adItemV2.getTitle())) {
            NativeAdsResponse.mTitle = adItemV2.getTitle().trim();
        }

        NativeAdsResponse.mInteractionType = adItemV2.isAppAd() ? 2 : 1;


        // Native type 4 gives video, 3 group image, 1 large image, 2 small image, 5 image with
        // style NONE, and 0 text. For example, native_type 2 yields IMAGE with SMALL_IMAGE.
        switch (adItemV2.getNative_type()) {
            case 4:
                NativeAdsResponse.mSelfRenderAdMediaType= NATIVE_AD_MEDIA_TYPE_VIDEO;
                break;
            case 3:
                NativeAdsResponse.mSelfRenderAdMediaType= NATIVE_AD_MEDIA_TYPE_IMAGE;
                NativeAdsResponse.mSelfRenderAdStyle= NATIVE_AD_STYLE_GROUP_IMAGE;
                break;
            case 1:
                NativeAdsResponse.mSelfRenderAdMediaType= NATIVE_AD_MEDIA_TYPE_IMAGE;
                NativeAdsResponse.mSelfRenderAdStyle= NATIVE_AD_STYLE_LARGE_IMAGE;
                break;
            case 2:
                NativeAdsResponse.mSelfRenderAdMediaType= NATIVE_AD_MEDIA_TYPE_IMAGE;
                NativeAdsResponse.mSelfRenderAdStyle= NATIVE_AD_STYLE_SMALL_IMAGE;
                break;
            case 5:
                NativeAdsResponse.mSelfRenderAdMediaType= NATIVE_AD_MEDIA_TYPE_IMAGE;
                break;
            case 0:
                NativeAdsResponse.mSelfRenderAdMediaType= NATIVE_AD_MEDIA_TYPE_TEXT;
                break;
            default:
                return null;
        }

        // For image ads, URLs come from getImgUrls, keeping non-blank entries; the single img_url
        // is used only when that array is null or empty. Example: ["a", "", "b"] gives [a, b], and
        // an empty array with img_url "c" gives [c]. Video and text ads keep an empty list.
        if(NativeAdsResponse.mSelfRenderAdMediaType==NATIVE_AD_MEDIA_TYPE_IMAGE){
            JSONArray imgUrls = adItemV2.getImgUrls();
            if (imgUrls != null && imgUrls.length() > 0) {
                for (int i = 0; i < imgUrls.length(); i++) {
                    String url = imgUrls.optString(i);
                    if (AdUtils.isNotBlank(url)) {
                        NativeAdsResponse.mAdImageUrls.add(url);
                    }
                }
            }else if (AdUtils.isNotBlank(adItemV2.getImg_url())){
                NativeAdsResponse.mAdImageUrls.add(adItemV2.getImg_url());
            }
        }



        return NativeAdsResponse;
    }


    /**
     * Checks by reflection whether the GDT SDK's NativeAdContainer class can be loaded, so
     * removeGDTView tests instanceof NativeAdContainer only when the class exists. Catching
     * Throwable covers ClassNotFoundException as well as linkage errors.
     */
    private boolean isGDTIntegration() {
        try {
            Class.forName("com.qq.e.ads.nativ.widget.NativeAdContainer");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * 控制回传当前广告的点击，展示情况
     *
     * @return
     */
    public NativeAdsResponseListener getNativeActionListener() {
        // Returns this object rather than the host listener, so SDK callbacks always pass through
        // the overrides below. The result is never null, even when no host listener is set.
        return NativeAdsResponse.this;
    }

    public boolean isShowConfirmDialog() {
        return this.isConfirmDialog;
    }


    /**
     * A blank or null package name reads as "".
     */
    public String getPackageName() {
        if (AdUtils.isBlank(this.mPackageName)) {
            return "";
        }
        return mPackageName;
    }

    public String getTitle() {
        if (AdUtils.isBlank(this.mTitle)) {
            return "";
        }
        return mTitle;
    }

    public AdItemV2 getNativeAdResponse() {
        return iNativeAd;
    }

    public FenveZoAppDownloadListener getAppDownloadListener() {
        return mAppDownloadListener;
    }

    /**
     * 是否为模板广告
     *
     * @return
     */
    public boolean isExpressAd() {
        // Only style 1 counts. The Baidu self-render factory can take style 1 from the channel,
        // which sends that ad through getExpressAdView's FeedNativeView branch.
        return style == 1;
    }

    /**
     * 获取当前渲染方式
     *
     * @return
     */
    public int getStyle() {
        return style;
    }

    /**
     * The value replaces the context used for reporting and view building as is; it is not reduced
     * to an application context.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    public ITanxFeedExpressAd getExpressADView() {
        return expressADView;
    }

    public ITanxFeedAd getiTanxFeedAd() {
        return iTanxFeedAd;
    }

    public AdSource getAdSource() {
        return mAdSource;
    }

    public List<String> getImageUrls() {
        return mAdImageUrls;
    }

    public ExpressResponse getBaiduResponse() {
        return mBaiduExpressResponse;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public void setAppDownloadListener(FenveZoAppDownloadListener mAppDownloadListener) {
        this.mAppDownloadListener = mAppDownloadListener;
    }

    public int getInteractionType() {
        return mInteractionType;
    }

    public TTFeedAd getmTTResponse() {
        return mTTResponse;
    }

    public TTNativeExpressAd getTTExpressAdResponse() {
        return mTTExpressResponse;
    }

    public TTNativeExpressAd getmTTExpressResponse() {
        return mTTExpressResponse;
    }

    /**
     * 获取当前 fenvezoResponse
     *
     * @return
     */
    public NativeVideoResponse getFenveZoResponse() {
        return fenvezoResponse;
    }

    public String getDesc() {
        return mDesc;
    }

    /**
     * 获取当前广告类型
     *
     * @return
     */
    public int getSelfRenderAdMediaType() {
        return mSelfRenderAdMediaType;
    }

    /**
     * 获取当前广告展示样式
     *
     * @return
     */
    public int getSelfRenderAdStyle() {
        return mSelfRenderAdStyle;
    }

    public NativeUnifiedADData getGDTSelfRenderAdResponse() {
        return mGdtSelfRenderAdData;
    }

    public NativeExpressADView getmGdtResponse() {
        return mGdtResponse;
    }

    public KsFeedAd getmKsResponse() {
        return mKsResponse;
    }

    public KsNativeAd getmKsSelfRenderResponse() {
        return mKsSelfRenderResponse;
    }

    public NativeResponse getmBaiduResponse() {
        return mBaiduResponse;
    }

    public EcNativeAdResponse getmEcNativeResponse() {
        return mEcNativeResponse;
    }

    public AdRequestConfig getRequestConfig() {
        return requestConfig;
    }

    /**
     * 设置渲染结束
     *
     * @param isExpressRenderEnd
     */
    public void setExpressRenderEnd(boolean isExpressRenderEnd) {
        // Passing true makes a pending timeout check return without calling
        // onExpressRenderTimeout.
        this.isExpressRenderEnd = isExpressRenderEnd;
    }

    public String getDspLogoUrl() {
        if (this.mDspLogoUrl == null) {
            return null;
        }
        return this.mDspLogoUrl;
    }

    public String getDownloadCountsDes() {
        return downloadCountsDes;
    }

    /**
     * Decodes the bundled ad tag drawable; any error while decoding is swallowed and yields null.
     */
    private Bitmap getAdIconBitmap(Context context) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.fenvezo_poly_ad_tag3);
        } catch (Throwable e) {
        }

        return bitmap;
    }

    /**
     * 获取app的开发者
     *
     * @return
     */
    public String getDeveloperName() {
        return DeveloperName;
    }

    /**
     * 获取app的权限地址
     *
     * @return
     */
    public String getPermissionInfoUrl() {
        return PermissionInfoUrl;
    }

    /**
     * 获取app的隐私协议地址
     *
     * @return
     */
    public String getPrivacyUrl() {
        return PrivacyUrl;
    }

    /**
     * 获取app的权限信息
     *
     * @return
     */
    public Map<String, String> getPermissionsMap() {
        return PermissionsMap;
    }

    /**
     * 获取穿山甲的logo
     *
     * @return
     */
    public Bitmap getCSJAdLogo() {
        return CSJAdLogo;
    }

    /**
     * 获取app的名称
     *
     * @return
     */
    public String getDownloadAppName() {
        return DownloadAppName;
    }

    /**
     * 获取来源
     *
     * @return
     */
    public String getBrandName() {
        return this.mBrandName;
    }

    /**
     * 设置广告事件的监听
     *
     * @param listener
     */
    public void setNativeActionListener(NativeActionListener listener) {
        // Calling this again resets clickSize to the channel's value, restarting the click-removal
        // countdown. With no channel the count keeps its previous value.
        this.mNativeActionListener = listener;
        if (this.mChannel != null) {
            clickSize = this.mChannel.getClickSize();
        }
    }

    /**
     * 获取广告标识
     *
     * @param context
     * @return
     */
    public ImageView getAdIcon(Context context) {
        // The tag bitmap is shown at two thirds of its pixel size, read as dp. For example, a 90 x
        // 45 pixel bitmap becomes 60 x 30 dp before UIUtils.dp2px converts it. The bitmap must
        // have decoded successfully.
        ImageView view=new ImageView(context);
        Bitmap bitmap = getAdIconBitmap(context);
        view.setImageBitmap(bitmap);
        int w = UIUtils.dp2px(context, (float) (bitmap.getWidth() / 1.5));
        int h = UIUtils.dp2px(context, (float) (bitmap.getHeight() / 1.5));
        view.setLayoutParams(new ViewGroup.LayoutParams(w,h));
        return view;
    }

    /**
     * 设置自渲染广告点击后移除的监听
     *
     * @param listener
     */
    public void setNativeClickRemoveListener(NativeClickRemoveListener listener) {
        this.removeListener = listener;
    }

    /**
     * Remaining click budget; it keeps falling below zero with further clicks.
     */
    public int getClickSize() {
        return clickSize;
    }

    public boolean isAdImpression() {
        return AdImpression;
    }

    public AdChannel getCurrentChannel() {
        return mChannel;
    }

    /**
     * Stores the flag for isAdImpression only; reporting in this class does not consult it.
     */
    public void setAdImpression(boolean adImpression) {
        AdImpression = adImpression;
    }

    @Override
    public void onAdShow() {
        // Only forwards; callers apply hasAdShown before calling it, except the aggregated express
        // path, which forwards each SDK show.
        if (mNativeActionListener != null) {
            mNativeActionListener.onAdShow();
        }
    }

    @Override
    public void onAdClick(String uri) {
        // A click counts only when a host listener is set. After forwarding, clickSize drops by
        // one. When the channel's limit is non-zero and the count is zero or below, removeListener
        // fires. Example: with limit 2 the counts are 1 and then 0, so the second click fires it,
        // a third click (-1) fires it again, and limit 0 never fires it.
        if (mNativeActionListener != null) {
            mNativeActionListener.onAdClick(uri);
            clickSize--;
            if (mChannel != null && mChannel.getClickSize() != 0 && clickSize <= 0) {
                if (removeListener != null) {
                    removeListener.onClickRemove();
                }
            }
        }
    }

    @Override
    public void onAdClose(String info) {
        // Reached from notifyNativeAdClosed and the aggregated express close; the filter word or
        // info string is passed on unchanged.
        if (mNativeActionListener != null) {
            mNativeActionListener.onAdClose(info);
        }
    }

    @Override
    public void onExpressRenderSuccess(View view, float width, float height) {
        // Callers pass the SDK's view and size; where the SDK gives no size they pass -1 for both,
        // and the fallback render passes a null view.
        if (mNativeActionListener != null) {
            mNativeActionListener.onExpressRenderSuccess(view, width, height);
        }
    }

    @Override
    public void onExpressRenderFail(String error) {
        if (mNativeActionListener != null) {
            mNativeActionListener.onExpressRenderFail(error);
        }
    }

    @Override
    public void onExpressRenderTimeout() {
        if (mNativeActionListener != null) {
            mNativeActionListener.onExpressRenderTimeout();
        }
    }

    @Override
    public void onError(String error) {
        // Carries the error text composed by the caller, such as the GDT and Tanx error messages
        // or an aggregated error's toString().
        if (mNativeActionListener != null) {
            mNativeActionListener.onError(error);
        }

    }

    @Override
    public void onDislikeDialogShow() {
        if (mNativeActionListener != null) {
            mNativeActionListener.onDislikeDialogShow();
        }
    }

    @Override
    public void onDownloadConfirmDialogDismissed() {
        // Reached through mHandler 200 ms after the GDT download confirm dialog closes.
        if (mNativeActionListener != null) {
            mNativeActionListener.onDownloadConfirmDialogDismissed();
        }
    }

    /**
     * Main-thread handler, created lazily by whichever method first needs it and shared by the
     * render timeout, the fallback render, the confirm-dialog dismissal and onDestroy. onDestroy's
     * runnable calls removeCallbacksAndMessages(null), which also cancels anything else still
     * pending on it.
     */
    public Handler mHandler;
    /**
     * Set true by the TT and Baidu render-result callbacks, the fallback render path and
     * setExpressRenderEnd. Nothing here resets it, so once it is true every later timeout check
     * returns early.
     */
    public boolean isExpressRenderEnd = false;

    /**
     * Posts one check per call. When the check runs it does nothing if rendering has ended, and
     * otherwise calls onExpressRenderTimeout, but only for express ads. Example: with the default
     * 5000 ms, a TT render success at 1200 ms sets isExpressRenderEnd, and the check at 5000 ms
     * returns.
     */
    private void callBackRenderTimeoutIfNeeded() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isExpressRenderEnd) {
                    return;
                }
                if (isExpressAd()) {
                    getNativeActionListener().onExpressRenderTimeout();
                }
            }
        }, expressRenderTimeout);
    }

    /**
     * Impression handling is delegated to the FenveZo response with the channel's slot and request
     * ids. mChannel must be non-null.
     */
    private void bindFenvezoAdToView(ViewGroup viewGroup, Context context) {
        if (fenvezoResponse != null) {
            fenvezoResponse.setAdImpression(viewGroup, context, mChannel.getSlotId(), mChannel.getRequestId());
        }
    }

    /**
     * Aggregated ads bind only when the context argument is an Activity. Self-render ads make the
     * whole container the click target and use a ViewExposureTracker for the impression; express
     * ads forward the SDK's lifecycle callbacks. Whenever the Activity check passes, the API
     * download listener is attached at the end.
     */
    private void bindFenvezoApiAdToView(Context context, final ViewGroup viewGroup) {

        final Activity activity = (context instanceof Activity) ? ((Activity) context) : null;
        if (activity == null) return;

        if (iNativeAd != null) {
            // Android keeps one click listener per view, so this replaces any listener the host
            // set on the container.
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iNativeAd != null) {
                        iNativeAd.handleClick(activity);
                        getNativeActionListener().onAdClick("");
                    }
                }
            });

            // The tracker acts the first time the container appears in mostViews. hasAdShown
            // limits it to one reportImpression and one onAdShow, and the tracker is destroyed at
            // that point, so later scroll callbacks stop.
            final ViewExposureTracker tracker = new ViewExposureTracker(context);
            tracker.addView(viewGroup, 0, null);
            tracker.setExposureListener(new ViewExposureTracker.ExposureListener() {
                @Override
                public void onExposureChanged(List<View> mostViews, List<View> lastView) {
                    if (mostViews != null) {
                        for (int i = 0; i < mostViews.size(); i++) {
                            if (mostViews.get(i) == viewGroup) {
                                if (!hasAdShown) {
                                    hasAdShown = true;
                                    iNativeAd.reportImpression();
                                    getNativeActionListener().onAdShow();
                                }
                                //防止多次的onScroll回调
                                if (tracker != null) {
                                    tracker.destroy();
                                }
                            }
                        }
                    }
                }
            });
        } else {
            if (iNativeExpressAd != null) {
                // Express callbacks go straight to the host: onAdReady passes the SDK's view with
                // width and height -1, and failures pass error.toString().
                iNativeExpressAd.setAdListener(activity, new AdLifecycleListener() {
                    @Override
                    public void onAdClicked() {

                        getNativeActionListener().onAdClick("");
                    }

                    @Override
                    public void onAdShow() {
                        Log.i("iNativeExpressAd onAdShow");
                        getNativeActionListener().onAdShow();


                    }

                    @Override
                    public void onAdClosed() {
                        Log.i("iNativeExpressAd onAdClosed");
                        getNativeActionListener().onAdClose("");
                    }

                    @Override
                    public void onAdReady() {
                        getNativeActionListener().onExpressRenderSuccess(iNativeExpressAd.getAdView(activity), -1, -1);
                    }

                    @Override
                    public void onAdFailed(AdError2 error) {
                        getNativeActionListener().onError(error.toString());
                    }
                });
            }
        }

        // Runs after the view binding for both aggregated kinds; bindNativeApiDownloadListener
        // prefers iNativeAd over iNativeExpressAd.
        bindNativeApiDownloadListener();

    }

    /**
     * 穿山甲
     */
    private void bindTTAdToView(ViewGroup viewGroup, View creativeView) {
        // Needs an outer NativeSelfRenderAdContainer with an inner container at index 0, the
        // layout purifyAdContainer produces; any other container shape binds nothing. For channel
        // render style 8, a shake layout is added to the outer container after the inner one.
        if (mTTResponse == null) {
            return;
        }

        if (viewGroup instanceof NativeSelfRenderAdContainer) {
            View childAt = ((NativeSelfRenderAdContainer) viewGroup).getChildAt(0);
            if (!(childAt instanceof NativeSelfRenderAdInnerContainer)) {
                return;
            }

            if (mChannel.getRenderStyle() == 8) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View shakeView = inflater.inflate(R.layout.fenvezo_poly_native_shake, null, false);
                viewGroup.addView(shakeView);
            }

            NativeSelfRenderAdInnerContainer adInnerContainer = (NativeSelfRenderAdInnerContainer) childAt;
            List<View> views = new ArrayList<>();
            views.add(adInnerContainer);
            List<View> creativeViews = new ArrayList<>();
            // The creative view is registered only when it was given, requestConfig exists and the
            // download confirm dialog is off; otherwise only the inner container is clickable. The
            // GDT, KS and Baidu binders use the same condition.
            if (creativeView != null && requestConfig != null && !requestConfig.isShowDownloadConfirmDialog()) {
                creativeViews.add(creativeView);
            }
            // Plain clicks and creative clicks are forwarded and reported the same way. Show
            // reporting is guarded by hasAdShown and sends the report before onAdShow.
            mTTResponse.registerViewForInteraction(adInnerContainer, views, creativeViews, new TTNativeAd.AdInteractionListener() {

                @Override
                public void onAdShow(TTNativeAd ad) {
                    Log.d("TT NativeAd onAdShow");
                    if (!hasAdShown) {
                        hasAdShown = true;
                        mChannel.reportShow(mContext, AdReportJsonBuilder.toutiaoNativeAdJson(mTTResponse));
                        getNativeActionListener().onAdShow();
                    }
                }

                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    Log.d("TT NativeAd onAdClick");
                    getNativeActionListener().onAdClick("");
                    mChannel.reportClick(mContext, clickSize, AdReportJsonBuilder.toutiaoNativeAdJson(mTTResponse));
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    Log.d("TT NativeAd onAdCreativeClick");
                    getNativeActionListener().onAdClick("");
                    mChannel.reportClick(mContext, clickSize, AdReportJsonBuilder.toutiaoNativeAdJson(mTTResponse));
                }
            });

            // Attached after registration; the method attaches a listener only for raw interaction
            // type 4.
            bindTTSelfRenderAdDownloadListener();
        }
    }

    /**
     * Host callbacks fire on every SDK download event, while each report fires only when
     * mTTDownloadState changes to that state.
     */
    private void bindTTSelfRenderAdDownloadListener() {
        if (mTTResponse != null && mTTResponse.getInteractionType() == 4) {
            mTTResponse.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    Log.i("tt download idle");
                    if (mAppDownloadListener != null) {
                        mAppDownloadListener.onIdle();
                    }
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (mAppDownloadListener != null) {
                        // Percent uses float math and is skipped when totalBytes is 0; for
                        // example, 50 of 200 bytes gives 25. Negative results are raised to 0.
                        if (totalBytes != 0){
                            int percent = (int) (currBytes * 100.0f / totalBytes);
                            if (percent < 0) {
                                percent = 0;
                            }
                            mAppDownloadListener.onProgressUpdate(percent);
                        }
                    }
                    // Only the first active callback after a different state reports
                    // APP_DOWNLOAD_START. Its app_progress uses integer math, so 199 of 1000 bytes
                    // reports 19.
                    if (mTTDownloadState != AppStatus.STATE_DOWNLOADING) {
                        mTTDownloadState = AppStatus.STATE_DOWNLOADING;
                        Map<String, String> map = new HashMap<>();
                        if (totalBytes > 0) {
                            map.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));
                        }
                        map.put("app_name", appName);
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "APP_DOWNLOAD_START", map, AdReportJsonBuilder.toutiaoNativeAdJson(mTTResponse));
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Log.i("tt download installed");
                    if (mAppDownloadListener != null) {
                        mAppDownloadListener.onInstalled();
                    }
                    // Like finished and failed below, the host is told on every callback, and the
                    // report follows only on a change of state.
                    if (mTTDownloadState != AppStatus.STATE_INSTALLED) {
                        mTTDownloadState = AppStatus.STATE_INSTALLED;
                        Map<String, String> map = new HashMap<>();
                        map.put("app_name", appName);
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "APP_INSTALL_SUCCESS", map, AdReportJsonBuilder.toutiaoNativeAdJson(mTTResponse));
                    }
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    Log.i("tt download success");
                    if (mAppDownloadListener != null) {
                        mAppDownloadListener.onDownloadFinished();
                    }
                    if (mTTDownloadState != AppStatus.STATE_FINISHED) {
                        mTTDownloadState = AppStatus.STATE_FINISHED;
                        Map<String, String> map = new HashMap<>();
                        map.put("app_name", appName);
                        map.put("success", AppStatus.SUCCESS);
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "APP_DOWNLOAD_RESULT", map, AdReportJsonBuilder.toutiaoNativeAdJson(mTTResponse));
                    }
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.i("tt download failed");
                    if (mAppDownloadListener != null) {
                        mAppDownloadListener.onDownloadFailed();
                    }
                    if (mTTDownloadState != AppStatus.STATE_FAILED) {
                        mTTDownloadState = AppStatus.STATE_FAILED;
                        Map<String, String> map = new HashMap<>();
                        // app_progress is added only when totalBytes is positive, which keeps the
                        // division from running on zero.
                        if (totalBytes > 0) {
                            map.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));
                        }
                        map.put("app_name", appName);
                        map.put("success", AppStatus.FAILURE);
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "APP_DOWNLOAD_RESULT", map, AdReportJsonBuilder.toutiaoNativeAdJson(mTTResponse));
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    if (mAppDownloadListener != null) {
                        Log.i("tt download pause");
                        mAppDownloadListener.onDownloadPaused();
                    }
                    if (mTTDownloadState != AppStatus.STATE_PAUSED) {
                        mTTDownloadState = AppStatus.STATE_PAUSED;
                        Map<String, String> map = new HashMap<>();
                        if (totalBytes > 0) {
                            map.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));
                        }
                        map.put("app_name", appName);
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "APP_DOWNLOAD_PAUSE", map, AdReportJsonBuilder.toutiaoNativeAdJson(mTTResponse));
                    }
                }
            });
        }
    }

    /**
     * Reports TT feed video events under fixed event names and ignores progress updates. It
     * returns without a listener when the ad is missing or its image mode is neither 5 nor 15.
     */
    private void bindTTSelfRenderAdVideoListener() {
        if (mTTResponse == null) {
            return;
        }

        if (mTTResponse.getImageMode() == 5 || mTTResponse.getImageMode() == 15) {
            mTTResponse.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                @Override
                public void onVideoAdStartPlay(TTFeedAd nativeResponse) {
                    AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "VIDEO_START", null, AdReportJsonBuilder.toutiaoNativeAdJson(mTTResponse));
                }

                @Override
                public void onVideoAdPaused(TTFeedAd nativeResponse) {
                    AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "VIDEO_PAUSE", null, AdReportJsonBuilder.toutiaoNativeAdJson(mTTResponse));
                }

                @Override
                public void onVideoAdContinuePlay(TTFeedAd nativeResponse) {
                    AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "VIDEO_RESUME", null, AdReportJsonBuilder.toutiaoNativeAdJson(mTTResponse));
                }

                @Override
                public void onVideoAdComplete(TTFeedAd nativeResponse) {
                    AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "VIDEO_COMPLETE", null, AdReportJsonBuilder.toutiaoNativeAdJson(mTTResponse));
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    Map map = new HashMap();
                    map.put("err_code", String.valueOf(errorCode));
                    map.put("err_msg", String.valueOf(extraCode));
                    AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "VIDEO_ERROR", map, AdReportJsonBuilder.toutiaoNativeAdJson(mTTResponse));
                }

                @Override
                public void onVideoLoad(TTFeedAd nativeResponse) {
                    Map map = new HashMap();
                    map.put("success", AppStatus.SUCCESS);
                    // A video load is always reported as a success; this listener has no failure
                    // case for loading.
                    AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "VIDEO_LOAD_RESULT", map, AdReportJsonBuilder.toutiaoNativeAdJson(mTTResponse));

                }

                @Override
                public void onProgressUpdate(long current, long duration) {

                }
            });
        }
    }

    /**
     * Either render result ends the render window, so the pending timeout check does nothing, and
     * is then reported as AD_RENDER_RESULT. render() installs an equivalent listener again.
     */
    private void bindTTNativeExpressAdInteractionListener() {
        if (mTTExpressResponse == null) {
            return;
        }

        mTTExpressResponse.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                getNativeActionListener().onAdClick("");
                mChannel.reportClick(mContext, clickSize, AdReportJsonBuilder.toutiaoExpressAdJson(mTTExpressResponse));
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i("mTTExpressResponse onAdShow");
                if (!hasAdShown) {
                    hasAdShown = true;
                    mChannel.reportShow(mContext, AdReportJsonBuilder.toutiaoExpressAdJson(mTTExpressResponse));
                    getNativeActionListener().onAdShow();
                }

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.i("mTTExpressResponse onRenderFail: " + code + msg);
                isExpressRenderEnd = true;
                getNativeActionListener().onExpressRenderFail("code: " + code
                        + " msg: " + msg);
                Map<String, String> map = new HashMap<>();
                map.put("err_code", "" + code);
                map.put("err_msg", msg);
                map.put("success", AppStatus.FAILURE);
                AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "AD_RENDER_RESULT", map, AdReportJsonBuilder.toutiaoExpressAdJson(mTTExpressResponse));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("mTTExpressResponse onRenderSuccess--w: "
                        + width + " h: "
                        + height);
                isExpressRenderEnd = true;
                getNativeActionListener().onExpressRenderSuccess(view, width, height);
                Map<String, String> map = new HashMap<>();
                map.put("success", AppStatus.SUCCESS);
                AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "AD_RENDER_RESULT", map, AdReportJsonBuilder.toutiaoExpressAdJson(mTTExpressResponse));
            }
        });


    }

    /**
     * Reports the same deduplicated download events as the self-render listener but makes no host
     * download callbacks; onIdle does nothing.
     */
    private void bindTTNativeExpressAdDownloadListener() {
        if (mTTExpressResponse != null
                && mTTExpressResponse.getInteractionType()
                == 4) {
            mTTExpressResponse.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (mTTDownloadState != AppStatus.STATE_DOWNLOADING) {
                        mTTDownloadState = AppStatus.STATE_DOWNLOADING;
                        Map<String, String> map = new HashMap<>();
                        if (totalBytes > 0) {
                            map.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));
                        }
                        map.put("app_name", appName);
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "APP_DOWNLOAD_START", map, AdReportJsonBuilder.toutiaoExpressAdJson(mTTExpressResponse));
                    }
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    if (mTTDownloadState != AppStatus.STATE_INSTALLED) {
                        mTTDownloadState = AppStatus.STATE_INSTALLED;
                        Map<String, String> map = new HashMap<>();
                        map.put("app_name", appName);
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "APP_INSTALL_SUCCESS", map, AdReportJsonBuilder.toutiaoExpressAdJson(mTTExpressResponse));
                    }
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    if (mTTDownloadState != AppStatus.STATE_FINISHED) {
                        mTTDownloadState = AppStatus.STATE_FINISHED;
                        Map<String, String> map = new HashMap<>();
                        map.put("app_name", appName);
                        map.put("success", AppStatus.SUCCESS);
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "APP_DOWNLOAD_RESULT", map, AdReportJsonBuilder.toutiaoExpressAdJson(mTTExpressResponse));
                    }
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    if (mTTDownloadState != AppStatus.STATE_FAILED) {
                        mTTDownloadState = AppStatus.STATE_FAILED;
                        Map<String, String> map = new HashMap<>();
                        if (totalBytes > 0) {
                            map.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));
                        }
                        map.put("app_name", appName);
                        map.put("success", AppStatus.FAILURE);
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "APP_DOWNLOAD_RESULT", map, AdReportJsonBuilder.toutiaoExpressAdJson(mTTExpressResponse));
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    if (mTTDownloadState != AppStatus.STATE_PAUSED) {
                        mTTDownloadState = AppStatus.STATE_PAUSED;
                        Map<String, String> map = new HashMap<>();
                        if (totalBytes > 0) {
                            map.put("app_progress", String.valueOf((int) (currBytes * 100 / totalBytes)));
                        }
                        map.put("app_name", appName);
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "APP_DOWNLOAD_PAUSE", map, AdReportJsonBuilder.toutiaoExpressAdJson(mTTExpressResponse));
                    }
                }
            });
        }
    }

    /**
     * Attaches only for image modes 5 and 15. onClickRetry is reported as VIDEO_RETRY, and
     * progress updates are ignored.
     */
    private void bindTTNativeExpressAdVideoListener() {
        if (mTTExpressResponse != null && (mTTExpressResponse.getImageMode() == 5 || mTTExpressResponse.getImageMode() == 15)) {
            mTTExpressResponse.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    Map map = new HashMap();
                    map.put("success", AppStatus.SUCCESS);
                    AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "VIDEO_LOAD_RESULT", map, AdReportJsonBuilder.toutiaoExpressAdJson(mTTExpressResponse));

                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    Map map = new HashMap();
                    map.put("err_code", String.valueOf(errorCode));
                    map.put("err_msg", String.valueOf(extraCode));
                    AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "VIDEO_ERROR", map, AdReportJsonBuilder.toutiaoExpressAdJson(mTTExpressResponse));
                }

                @Override
                public void onVideoAdStartPlay() {
                    AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "VIDEO_START", null, AdReportJsonBuilder.toutiaoExpressAdJson(mTTExpressResponse));
                }

                @Override
                public void onVideoAdContinuePlay() {
                    AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "VIDEO_RESUME", null, AdReportJsonBuilder.toutiaoExpressAdJson(mTTExpressResponse));
                }

                @Override
                public void onProgressUpdate(long current, long duration) {

                }

                @Override
                public void onVideoAdPaused() {
                    AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "VIDEO_PAUSE", null, AdReportJsonBuilder.toutiaoExpressAdJson(mTTExpressResponse));
                }

                @Override
                public void onVideoAdComplete() {
                    AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "VIDEO_COMPLETE", null, AdReportJsonBuilder.toutiaoExpressAdJson(mTTExpressResponse));
                }

                @Override
                public void onClickRetry() {
                    AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "VIDEO_RETRY", null, AdReportJsonBuilder.toutiaoExpressAdJson(mTTExpressResponse));
                }
            });
        }
    }

    /**
     * 广点通
     */
    private void bindGdtAdToView(final Context context, ViewGroup containerView, View creativeView) {
        // The event listener is set before binding, so an exposure during bindAdToView is caught.
        // The current download status is reported at once, so the host sees the state the ad
        // already had. The inner container then moves into a new NativeAdContainer, which becomes
        // the outer container's only child, and the views are registered with the SDK. A null
        // context binds nothing.
        if (mGdtSelfRenderAdData == null || context == null) {
            return;
        }
        mGdtSelfRenderAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Log.d("GDT NativeSelfRender onADExposed");
                // The GDT exposure and click reports use the context passed to this method, not
                // mContext.
                if (!hasAdShown) {
                    hasAdShown = true;
                    mChannel.reportShow(context, AdReportJsonBuilder.gdtUnifiedAdJson(mGdtSelfRenderAdData));
                    getNativeActionListener().onAdShow();
                }
            }

            @Override
            public void onADClicked() {
                Log.d("GDT NativeSelfRender onADClicked");
                getNativeActionListener().onAdClick("");
                mChannel.reportClick(context, clickSize, AdReportJsonBuilder.gdtUnifiedAdJson(mGdtSelfRenderAdData));
                // When requestConfig enables download pausing for an app ad, a click pauses a
                // download in status 4 and resumes one in status 32. These are the statuses
                // notifyGDTAppDownloadStatus treats as in progress and paused.
                if (mGdtSelfRenderAdData != null && mGdtSelfRenderAdData.isAppAd() && requestConfig.isGDTDownloadPause()) {
                    int state = mGdtSelfRenderAdData.getAppStatus();
                    // 下载中点击暂停，暂停中点击继续
                    switch (state) {
                        case 4:
                            pauseAppDownload();
                            break;
                        case 32:
                            resumeAppDownload();
                            break;
                    }

                }
            }

            @Override
            public void onADError(AdError error) {
                String msg = "GDT NativeSelfRender onADError: " + error.getErrorCode() + ", " + error.getErrorMsg();
                Log.d(msg);
                getNativeActionListener().onError(msg);
                Map<String, String> map = new HashMap<>();
                map.put("err_code", error.getErrorCode() + "");
                map.put("err_msg", error.getErrorMsg());
                // Errors go to the host's onError and are reported as AD_ERROR with the SDK's code
                // and message.
                AdReportJsonBuilder.reportEventWithAdInfo(context, mChannel, "AD_ERROR", map, AdReportJsonBuilder.gdtUnifiedAdJson(mGdtSelfRenderAdData));
            }

            @Override
            public void onADStatusChanged() {
                notifyGDTAppDownloadStatus(mGdtSelfRenderAdData);
            }
        });

        notifyGDTAppDownloadStatus(mGdtSelfRenderAdData);

        if (containerView instanceof NativeSelfRenderAdContainer) {
            NativeSelfRenderAdContainer adContainer1 = (NativeSelfRenderAdContainer) containerView;
            View childAt = adContainer1.getChildAt(0);
            if (!(childAt instanceof NativeSelfRenderAdInnerContainer)) {
                return;
            }

            NativeSelfRenderAdInnerContainer adContainer = (NativeSelfRenderAdInnerContainer) childAt;

            // The inner container keeps its own layout params inside the NativeAdContainer; if it
            // has none, it gets MATCH_PARENT by WRAP_CONTENT.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) childAt.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            NativeAdContainer nativeAdContainer = new NativeAdContainer(context);
            adContainer1.removeView(adContainer);
            nativeAdContainer.addView(adContainer, lp);
            adContainer1.addView(nativeAdContainer);

            List<View> clickableViews = new ArrayList<>();
            // At this point the NativeAdContainer holds only the inner container, so that is the
            // single clickable view.
            for (int i = 0; i < nativeAdContainer.getChildCount(); i++) {
                clickableViews.add(nativeAdContainer.getChildAt(i));
            }
            List<View> creativeViews = new ArrayList<>();
            // The creative views are the given creative view, or the whole NativeAdContainer when
            // none is given. There are none at all when requestConfig is null or the confirm
            // dialog is on.
            if (requestConfig != null && !requestConfig.isShowDownloadConfirmDialog()) {
                if (creativeView != null) {
                    creativeViews.add(creativeView);
                } else {
                    creativeViews.add(nativeAdContainer);
                }
            }
            FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(0, 0);
            mGdtSelfRenderAdData.bindAdToView(context, nativeAdContainer, lp1, clickableViews, creativeViews);

            // For the video pattern the SDK binds into the MediaView created by the factory. Each
            // video event is reported with gdtUnifiedAdJson, and VIDEO_LOAD_RESULT carries the
            // duration argument.
            if (mGdtSelfRenderAdData.getAdPatternType() == 2) {
                mGdtSelfRenderAdData.bindMediaView(mGdtSelfRenderMediaView, mGdtVideoOption, new NativeADMediaListener() {

                    @Override
                    public void onVideoInit() {
                        AdReportJsonBuilder.reportEventWithAdInfo(context, mChannel, "VIDEO_INIT", null, AdReportJsonBuilder.gdtUnifiedAdJson(mGdtSelfRenderAdData));
                    }

                    @Override
                    public void onVideoLoading() {
                        AdReportJsonBuilder.reportEventWithAdInfo(context, mChannel, "VIDEO_LOADING", null, AdReportJsonBuilder.gdtUnifiedAdJson(mGdtSelfRenderAdData));
                    }

                    @Override
                    public void onVideoReady() {
                        AdReportJsonBuilder.reportEventWithAdInfo(context, mChannel, "VIDEO_READY", null, AdReportJsonBuilder.gdtUnifiedAdJson(mGdtSelfRenderAdData));
                    }

                    @Override
                    public void onVideoLoaded(int i) {
                        Map<String, String> map = new HashMap<>();
                        map.put("duration", String.valueOf(i));
                        map.put("success", AppStatus.SUCCESS);
                        AdReportJsonBuilder.reportEventWithAdInfo(context, mChannel, "VIDEO_LOAD_RESULT", map, AdReportJsonBuilder.gdtUnifiedAdJson(mGdtSelfRenderAdData));
                    }

                    @Override
                    public void onVideoStart() {
                        AdReportJsonBuilder.reportEventWithAdInfo(context, mChannel, "VIDEO_START", null, AdReportJsonBuilder.gdtUnifiedAdJson(mGdtSelfRenderAdData));
                    }

                    @Override
                    public void onVideoPause() {
                        AdReportJsonBuilder.reportEventWithAdInfo(context, mChannel, "VIDEO_PAUSE", null, AdReportJsonBuilder.gdtUnifiedAdJson(mGdtSelfRenderAdData));
                    }

                    @Override
                    public void onVideoResume() {
                        AdReportJsonBuilder.reportEventWithAdInfo(context, mChannel, "VIDEO_RESUME", null, AdReportJsonBuilder.gdtUnifiedAdJson(mGdtSelfRenderAdData));
                    }

                    @Override
                    public void onVideoCompleted() {
                        AdReportJsonBuilder.reportEventWithAdInfo(context, mChannel, "VIDEO_COMPLETE", null, AdReportJsonBuilder.gdtUnifiedAdJson(mGdtSelfRenderAdData));
                    }

                    @Override
                    public void onVideoStop() {
                        AdReportJsonBuilder.reportEventWithAdInfo(context, mChannel, "VIDEO_STOP", null, AdReportJsonBuilder.gdtUnifiedAdJson(mGdtSelfRenderAdData));
                    }

                    @Override
                    public void onVideoClicked() {

                    }

                    @Override
                    public void onVideoError(AdError error) {
                        // A null error is logged as unknown and reported as VIDEO_ERROR without a
                        // detail map.
                        String msg = "GDT NativeSelfRender onVideoError: " + (error != null ? error.getErrorCode() + "|" + error.getErrorMsg() : "unknown error");
                        Log.d(msg);
                        Map<String, String> map = null;
                        if (error != null) {
                            map = new HashMap<>();
                            map.put("err_code", error.getErrorCode() + "");
                            map.put("err_msg", error.getErrorMsg());
                        }
                        AdReportJsonBuilder.reportEventWithAdInfo(context, mChannel, "VIDEO_ERROR", map, AdReportJsonBuilder.gdtUnifiedAdJson(mGdtSelfRenderAdData));
                    }
                });
            }
        }


    }

    /**
     * 快手
     *
     * @param context
     * @param containerView
     */
    private void bindKSAdToView(final Context context, ViewGroup containerView, View creativeView) {
        // KS express ads only get an interaction listener here; dislike is passed to
        // notifyNativeAdClosed with an empty filter word. KS self-render ads need a
        // NativeSelfRenderAdContainer as container and an Activity as context, since both are
        // cast. They register the inner container and then bind the download listener.
        if (mKsResponse != null) {
            mKsResponse.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                @Override
                public void onAdShow() {
                    Log.i("mKsResponse onAdShow");
                    if (!hasAdShown) {
                        hasAdShown = true;
                        mChannel.reportShow(mContext, AdReportJsonBuilder.ksFeedAdJson(mKsResponse));
                        getNativeActionListener().onAdShow();
                    }
                }

                @Override
                public void onDislikeClicked() {
                    notifyNativeAdClosed(AdReportJsonBuilder.ksFeedAdJson(mKsResponse), "");
                }

                @Override
                public void onAdClicked() {
                    Log.i("mKsResponse onAdClicked");
                    getNativeActionListener().onAdClick("");
                    mChannel.reportClick(mContext, clickSize, AdReportJsonBuilder.ksFeedAdJson(mKsResponse));
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }
            });
        } else if (mKsSelfRenderResponse != null) {
            View childAt = ((NativeSelfRenderAdContainer) containerView).getChildAt(0);
            if (!(childAt instanceof NativeSelfRenderAdInnerContainer)) {
                return;
            }
            NativeSelfRenderAdInnerContainer adInnerContainer = (NativeSelfRenderAdInnerContainer) childAt;
            Activity activity = (Activity) context;

            // 点击列表
            Map<View, Integer> views = new HashMap<>();
            // Each view carries the integer that the SDK registration receives: 1 under the
            // creative-view condition the other binders use, 2 otherwise. The container and the
            // creative view always get the same value.
            if (creativeView != null && requestConfig != null && !requestConfig.isShowDownloadConfirmDialog()) {
                views.put(containerView, 1);
                views.put(creativeView, 1);
            } else {
                views.put(containerView, 2);
                views.put(creativeView, 2);
            }
            mKsSelfRenderResponse.registerViewForInteraction(activity, adInnerContainer, views, new KsNativeAd.AdInteractionListener() {

                @Override
                public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                    Log.i("mKsSelfRenderResponse onAdClicked");
                    getNativeActionListener().onAdClick("");
                    mChannel.reportClick(mContext, clickSize, AdReportJsonBuilder.ksNativeAdJson(mKsSelfRenderResponse));
                }

                @Override
                public void onAdShow(KsNativeAd ksNativeAd) {
                    Log.i("mKsSelfRenderResponse onAdShow");
                    if (!hasAdShown) {
                        hasAdShown = true;
                        mChannel.reportShow(mContext, AdReportJsonBuilder.ksNativeAdJson(mKsSelfRenderResponse));
                        getNativeActionListener().onAdShow();
                    }
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                    return false;
                }
            });
            bindKSSelfRenderAdDownloadListener();
        }
    }

    /**
     * Attaches only for raw interaction type 1. Progress drives the host; the first progress event
     * shows a start toast and reports APP_DOWNLOAD_START once. Finished, failed and installed are
     * deduplicated on mKSDownloadState. Paused and started events are ignored, so this source
     * never calls the host's onDownloadPaused.
     */
    private void bindKSSelfRenderAdDownloadListener() {
        if (mKsSelfRenderResponse != null && mKsSelfRenderResponse.getInteractionType() == 1) {
            mKsSelfRenderResponse.setDownloadListener(new KsApkDownloadListener() {

                @Override
                public void onIdle() {
                    if (mAppDownloadListener != null) {
                        Log.i("ks download idle");
                        mAppDownloadListener.onIdle();
                    }
                }

                @Override
                public void onProgressUpdate(int progress) {
                    // hasAdDownloadStarted and mContext both gate this block: without a context
                    // neither the toast nor the start report happens, though progress still
                    // reaches the host.
                    if (!hasAdDownloadStarted && mContext != null) {
                        hasAdDownloadStarted = true;
                        Toast.makeText(mContext, "开始下载 " + mKsSelfRenderResponse.getAppName(), Toast.LENGTH_SHORT).show();

                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "APP_DOWNLOAD_START", null, AdReportJsonBuilder.ksNativeAdJson(mKsSelfRenderResponse));
                    }
                    if (mAppDownloadListener != null) {
                        mAppDownloadListener.onProgressUpdate(progress);
                    }
                }

                @Override
                public void onDownloadStarted() {

                }

                @Override
                public void onDownloadFinished() {
                    // The report comes before the host callback; the host is told on every
                    // callback, and the report only on a change of state.
                    if (mKSDownloadState != AppStatus.STATE_FINISHED) {
                        mKSDownloadState = AppStatus.STATE_FINISHED;
                        Map<String, String> map = new HashMap<>();
                        map.put("success", AppStatus.SUCCESS);
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "APP_DOWNLOAD_RESULT", map, AdReportJsonBuilder.ksNativeAdJson(mKsSelfRenderResponse));
                    }
                    if (mAppDownloadListener != null) {
                        Log.i("ks download success");
                        mAppDownloadListener.onDownloadFinished();
                    }
                }

                @Override
                public void onPaused(int progress) {

                }

                @Override
                public void onDownloadFailed() {
                    if (mKSDownloadState != AppStatus.STATE_FAILED) {
                        mKSDownloadState = AppStatus.STATE_FAILED;
                        Map<String, String> map = new HashMap<>();
                        map.put("success", AppStatus.FAILURE);
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "APP_DOWNLOAD_RESULT", map, AdReportJsonBuilder.ksNativeAdJson(mKsSelfRenderResponse));
                    }
                    if (mAppDownloadListener != null) {
                        Log.i("ks download failed");
                        mAppDownloadListener.onDownloadFailed();
                    }
                }

                @Override
                public void onInstalled() {
                    if (mKSDownloadState != AppStatus.STATE_INSTALLED) {
                        mKSDownloadState = AppStatus.STATE_INSTALLED;
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "APP_INSTALL_SUCCESS", null, AdReportJsonBuilder.ksNativeAdJson(mKsSelfRenderResponse));
                    }
                    if (mAppDownloadListener != null) {
                        Log.i("ks download success");
                        mAppDownloadListener.onInstalled();
                    }
                }
            });
        }
    }


    /**
     * Tanx
     */
    private void bindTanxAdToView(final Context context, ViewGroup containerView) {
        // A Tanx express ad gets a feed listener, and its ad view is appended to the container. A
        // Tanx self-render ad has its inner container wrapped in a TanxAdView, as the GDT path
        // does with NativeAdContainer. Dislike and close on the self-render path are only logged.
        if (expressADView != null && context != null) {
            expressADView.setOnFeedAdListener(new ITanxFeedExpressAd.OnFeedAdListener() {

                @Override
                public void onAdClose(ITanxAd ad) {
                    // A Tanx express close reports with the SDK's scene as the filter word.
                    notifyNativeAdClosed(AdReportJsonBuilder.tanxFeedExpressAdJson(expressADView), ad.getScene());
                }

                @Override
                public void onError(String error) {
                    String msg = "Tanx NativeSelfRender onADError: " + error;
                    Log.d(msg);
                    getNativeActionListener().onError(msg);
                    Map<String, String> map = new HashMap<>();
                    map.put("err_msg", error);
                    AdReportJsonBuilder.reportEventWithAdInfo(context, mChannel, "AD_ERROR", map, AdReportJsonBuilder.tanxFeedExpressAdJson(expressADView));

                }

                @Override
                public void onAdShow(ITanxAd ad) {
                    if (!hasAdShown) {
                        hasAdShown = true;
                        mChannel.reportShow(context, AdReportJsonBuilder.tanxFeedExpressAdJson(expressADView));
                        getNativeActionListener().onAdShow();
                    }
                }

                @Override
                public void onClick(ITanxAd ad) {
                    getNativeActionListener().onAdClick("");
                    mChannel.reportClick(context, clickSize, AdReportJsonBuilder.tanxFeedExpressAdJson(expressADView));

                }
            });

            // The view is appended after whatever the container already holds, since express
            // containers skip purifyAdContainer.
            containerView.addView(expressADView.getAdView());
        } else if (iTanxFeedAd != null && context != null) {

            if (containerView instanceof NativeSelfRenderAdContainer) {
                NativeSelfRenderAdContainer adContainer1 = (NativeSelfRenderAdContainer) containerView;
                View childAt = adContainer1.getChildAt(0);
                if (!(childAt instanceof NativeSelfRenderAdInnerContainer)) {
                    return;
                }

                NativeSelfRenderAdInnerContainer adInnerContainer = (NativeSelfRenderAdInnerContainer) childAt;
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) childAt.getLayoutParams();
                if (lp == null) {
                    lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // The TanxAdView takes the inner container's place under the outer container and
                // keeps the inner container's layout params.
                TanxAdView tanxAdView = new TanxAdView(context);
                adContainer1.removeView(adInnerContainer);
                tanxAdView.addView(adInnerContainer, lp);
                iTanxFeedAd.bindFeedAdView(tanxAdView, null, new ITanxFeedInteractionListener() {
                    @Override
                    public void onAdShow(ITanxFeedAd ad) {
                        Log.d("iTanxFeedAd NativeSelfRender onAdShow");
                        if (!hasAdShown) {
                            hasAdShown = true;
                            mChannel.reportShow(context, AdReportJsonBuilder.tanxFeedAdJson(iTanxFeedAd));
                            getNativeActionListener().onAdShow();
                        }
                    }

                    @Override
                    public void onAdClicked(TanxAdView adView, ITanxFeedAd ad) {
                        Log.d("iTanxFeedAd NativeSelfRender onADClicked");
                        getNativeActionListener().onAdClick("");
                        mChannel.reportClick(context, clickSize, AdReportJsonBuilder.tanxFeedAdJson(iTanxFeedAd));
                    }

                    @Override
                    public void onAdDislike() {
                        Log.d("iTanxFeedAd NativeSelfRender onAdDislike");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("iTanxFeedAd NativeSelfRender onAdClose");
                    }
                });
                adContainer1.addView(tanxAdView);

            }
        }
    }


    /**
     * 百度
     */
    private void bindBaiduAdToView(ViewGroup containerView, View creativeView) {
        // Registers once per instance. The flag is set before the container lookup, so a call that
        // returns early for lack of an inner container still counts as the one registration. Style
        // 1 registers the container itself and style 0 its inner container; the whole outer
        // container is always the clickable view.
        if (mBaiduResponse == null || isBDRegisterView) {
            return;
        }

        isBDRegisterView = true;

        ViewGroup adInnerContainer = null;
        if (style == 1) {
            adInnerContainer = containerView;
        } else if (style == 0) {
            View childAt = ((NativeSelfRenderAdContainer) containerView).getChildAt(0);
            if (!(childAt instanceof NativeSelfRenderAdInnerContainer)) {
                return;
            }
            adInnerContainer = (NativeSelfRenderAdInnerContainer) childAt;
        }

        List<View> clickableViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();
        if (creativeView != null && requestConfig != null && !requestConfig.isShowDownloadConfirmDialog()) {
            creativeViews.add(creativeView);
        }
        clickableViews.add(containerView);
        mBaiduResponse.registerViewForInteraction(adInnerContainer, clickableViews, creativeViews, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                Log.i("BaiduSDK NativeAd onADExposed");
                if (!hasAdShown) {
                    hasAdShown = true;
                    mChannel.reportShow(mContext, AdReportJsonBuilder.baiduNativeAdJson(mBaiduResponse));
                    getNativeActionListener().onAdShow();
                }
            }

            @Override
            public void onADStatusChanged() {
                // Both status changes and the call right after registration go through
                // notifyBDAppDownloadStatus, so the host also sees the initial state.
                notifyBDAppDownloadStatus();
            }

            @Override
            public void onAdUnionClick() {

            }

            @Override
            public void onAdClick() {
                Log.i("BaiduSDK NativeAd onAdClick");
                getNativeActionListener().onAdClick("");
                mChannel.reportClick(mContext, clickSize, AdReportJsonBuilder.baiduNativeAdJson(mBaiduResponse));
            }

            @Override
            public void onADExposureFailed(int i) {

            }
        });
        notifyBDAppDownloadStatus();
    }

    /**
     * 电商
     */
    private void bindECAdToView(ViewGroup containerView) {
        // EC ads count as shown when bound rather than when seen, once per instance. Each later
        // click on the container runs the SDK's click handling, then forwards and reports it.
        if (mEcNativeResponse != null) {
            if (!hasAdShown) {
                hasAdShown = true;
                mChannel.reportShow(mContext, AdReportJsonBuilder.ecNativeAdJson(mEcNativeResponse));
                getNativeActionListener().onAdShow();
            }
            containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEcNativeResponse != null) {
                        mEcNativeResponse.handleClick();
                        getNativeActionListener().onAdClick("");
                        mChannel.reportClick(mContext, clickSize, AdReportJsonBuilder.ecNativeAdJson(mEcNativeResponse));
                    }

                }
            });
        }
    }

    //------------ 百度 APK 下载状态
    private void notifyBDAppDownloadStatus() {
        // Translates the SDK's download status: 0 to 100 is progress, 101 finished, 102 paused,
        // 103 installed, 104 failed, and anything else idle. Reports go out for any style and are
        // deduplicated on mAdDownloadState, or on hasAdDownloadStarted for progress. Host
        // callbacks happen only when style is 0. Example: status 101 seen twice sends one result
        // report but calls onDownloadFinished twice.
        if (mBaiduResponse != null) {
            if (!AdDataUtils.isDownloadAd(mBaiduResponse)) {
                return;
            }
            boolean isDispatch = style == 0;

            int state = mBaiduResponse.getDownloadStatus();
            if (state >= 0 && state <= 100) {
                // Only style 0 reaches the host listener; a Baidu ad of another style still sends
                // the report below.
                if (isDispatch && mAppDownloadListener != null) {
                    int progress = state;
                    // Progress is logged every ten percent: 30 is logged, 35 is not, and both
                    // reach the host.
                    if (progress %  10 == 0) {
                        Log.i("bd download progress: " + progress);
                    }
                    mAppDownloadListener.onProgressUpdate(progress);
                }
                if (!hasAdDownloadStarted) {
                    hasAdDownloadStarted = true;
                    AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "APP_DOWNLOAD_START", null, AdReportJsonBuilder.baiduNativeAdJson(mBaiduResponse));
                }
            } else if (state == 101) {

                if (mAdDownloadState != AppStatus.STATE_FINISHED) {
                    mAdDownloadState = AppStatus.STATE_FINISHED;
                    Map<String, String> map = new HashMap<>();
                    map.put("success", AppStatus.SUCCESS);
                    AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "APP_DOWNLOAD_RESULT", map, AdReportJsonBuilder.baiduNativeAdJson(mBaiduResponse));
                }
                if (isDispatch && mAppDownloadListener != null) {
                    Log.i("bd download success");
                    mAppDownloadListener.onDownloadFinished();
                }
            } else if (state == 102) {

                if (mAdDownloadState != AppStatus.STATE_PAUSED) {
                    mAdDownloadState = AppStatus.STATE_PAUSED;
                    AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "APP_DOWNLOAD_PAUSE", null, AdReportJsonBuilder.baiduNativeAdJson(mBaiduResponse));
                }
                if (isDispatch && mAppDownloadListener != null) {
                    Log.i("bd download pause");
                    mAppDownloadListener.onDownloadPaused();
                }
            } else if (state == 103) {

                if (mAdDownloadState != AppStatus.STATE_INSTALLED) {
                    mAdDownloadState = AppStatus.STATE_INSTALLED;
                    AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "APP_INSTALL_SUCCESS", null, AdReportJsonBuilder.baiduNativeAdJson(mBaiduResponse));
                }
                if (isDispatch && mAppDownloadListener != null) {
                    Log.i("bd download installed");
                    mAppDownloadListener.onInstalled();
                }
            } else if (state == 104) {

                if (mAdDownloadState != AppStatus.STATE_FAILED) {
                    mAdDownloadState = AppStatus.STATE_FAILED;
                    Map<String, String> map = new HashMap<>();
                    map.put("success", AppStatus.FAILURE);
                    AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "APP_DOWNLOAD_RESULT", map, AdReportJsonBuilder.baiduNativeAdJson(mBaiduResponse));
                }
                if (isDispatch && mAppDownloadListener != null) {
                    Log.i("bd download failed");
                    mAppDownloadListener.onDownloadFailed();
                }
            } else {
                if (isDispatch && mAppDownloadListener != null) {
                    Log.i("bd download idle");
                    mAppDownloadListener.onIdle();
                }
            }
        }
    }

    /**
     * Same translation for GDT statuses: 1 installed, 4 downloading with getProgress(), 8
     * finished, 16 failed, 32 paused, and 0, 2 or anything else idle. Reports are deduplicated
     * through allowDownloadAnalytics, while host callbacks fire on every call. Non-app ads return
     * at once.
     */
    private void notifyGDTAppDownloadStatus(NativeUnifiedADData nativeUnifiedADData) {
        if (nativeUnifiedADData != null) {
            if (!nativeUnifiedADData.isAppAd()) {
                return;
            }
            int state = nativeUnifiedADData.getAppStatus();
            switch (state) {
                case 1:
                    if (allowDownloadAnalytics(AppStatus.STATE_INSTALLED)) {
                        mAdDownloadState = AppStatus.STATE_INSTALLED;
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "APP_INSTALL_SUCCESS", null, AdReportJsonBuilder.gdtUnifiedAdJson(nativeUnifiedADData));
                    }
                    if (mAppDownloadListener != null) {
                        Log.i("gdt download installed");
                        mAppDownloadListener.onInstalled();
                    }
                    break;
                case 4:
                    // The first call in status 4 reports APP_DOWNLOAD_START; every call passes
                    // getProgress() to the host.
                    if (!hasAdDownloadStarted) {
                        hasAdDownloadStarted = true;
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "APP_DOWNLOAD_START", null, AdReportJsonBuilder.gdtUnifiedAdJson(nativeUnifiedADData));
                    }
                    if (mAppDownloadListener != null) {
                        mAppDownloadListener.onProgressUpdate(nativeUnifiedADData.getProgress());
                    }
                    break;
                case 8:
                    if (allowDownloadAnalytics(AppStatus.STATE_FINISHED)) {
                        mAdDownloadState = AppStatus.STATE_FINISHED;
                        Map<String, String> map = new HashMap<>();
                        map.put("success", AppStatus.SUCCESS);
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "APP_DOWNLOAD_RESULT", map, AdReportJsonBuilder.gdtUnifiedAdJson(nativeUnifiedADData));
                    }
                    if (mAppDownloadListener != null) {
                        Log.i("gdt download success");
                        mAppDownloadListener.onDownloadFinished();
                    }
                    break;
                case 16:
                    if (allowDownloadAnalytics(AppStatus.STATE_FAILED)) {
                        mAdDownloadState = AppStatus.STATE_FAILED;
                        Map<String, String> map = new HashMap<>();
                        map.put("success", AppStatus.FAILURE);
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "APP_DOWNLOAD_RESULT", map, AdReportJsonBuilder.gdtUnifiedAdJson(nativeUnifiedADData));
                    }
                    if (mAppDownloadListener != null) {
                        Log.i("gdt download failed");
                        mAppDownloadListener.onDownloadFailed();
                    }
                    break;
                case 32:
                    if (allowDownloadAnalytics(AppStatus.STATE_PAUSED)) {
                        mAdDownloadState = AppStatus.STATE_PAUSED;
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "APP_DOWNLOAD_PAUSE", null, AdReportJsonBuilder.gdtUnifiedAdJson(nativeUnifiedADData));
                    }
                    if (mAppDownloadListener != null) {
                        Log.i("gdt download pause");
                        mAppDownloadListener.onDownloadPaused();
                    }
                    break;
                case 0:
                case 2:
                default:
                    if (mAppDownloadListener != null) {
                        Log.i("gdt download idle");
                        mAppDownloadListener.onIdle();
                    }
                    break;
            }
        }
    }

    /**
     * 整理自渲染广告容器，把容器中的子视图放入内层容器
     */
    private void purifyAdContainer(ViewGroup containerView) {
        // Produces the layout the self-render binders expect: the outer container ends with one
        // child, an inner container at index 0. On first use every child of the outer container
        // moves into a new inner container and is tagged "NativeAdsResponse", replacing any tag
        // the host had set. Later calls find the existing inner container and rebuild it from its
        // tagged children. Nothing happens without mContext.
        if (containerView instanceof NativeSelfRenderAdContainer && mContext != null) {
            NativeSelfRenderAdContainer adContainer = (NativeSelfRenderAdContainer) containerView;
            FrameLayout container = getInnerContainer(containerView);
            int count;
            ArrayList<View> adContainerChildViews = new ArrayList<>();
            ArrayList<View> containerViews = null;

            // Example: an outer container [image, title] becomes [inner[image, title]]. After a
            // GDT bind it is [NativeAdContainer[inner[image, title]]], and a second call restores
            // [inner'[image, title]].
            if (container != null) {
                NativeSelfRenderAdInnerContainer adView = new NativeSelfRenderAdInnerContainer(mContext);
                count = container.getChildCount();

                for (int i = 0; i < count; i++) {
                    View view = container.getChildAt(i);
                    adContainerChildViews.add(view);
                }

                // Every child leaves the old inner container, but only tagged ones move on, so
                // views the host added to the inner container after the first call are dropped.
                for (View view : adContainerChildViews) {
                    container.removeView(view);
                    if ("NativeAdsResponse".equals(view.getTag())) {
                        adView.addView(view);
                    }
                }
                // removeAllViews drops whatever else the outer container held, such as a GDT or
                // Tanx wrapper or a shake view, before the fresh inner container goes in.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            } else {
                NativeSelfRenderAdInnerContainer adView = new NativeSelfRenderAdInnerContainer(mContext);
                count = adContainer.getChildCount();
                containerViews = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    View view = adContainer.getChildAt(i);
                    containerViews.add(view);
                }

                for (View view : containerViews) {
                    adContainer.removeView(view);
                    // The tag marks the views that belong to the ad, so a later call can tell them
                    // apart from anything else in the inner container.
                    view.setTag("NativeAdsResponse");
                    adView.addView(view);
                }

                adContainer.addView(adView);
            }
        }
    }

    /**
     * Depth-first search. It returns the given group itself when that is an inner container, and
     * otherwise the first inner container found among its descendants. Any exception yields null.
     */
    private NativeSelfRenderAdInnerContainer getInnerContainer(ViewGroup containerView) {
        try {
            if (containerView instanceof NativeSelfRenderAdInnerContainer) {
                return (NativeSelfRenderAdInnerContainer) containerView;
            } else if (containerView.getChildCount() > 0) {
                int count = containerView.getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = containerView.getChildAt(i);
                    if (view instanceof ViewGroup) {
                        NativeSelfRenderAdInnerContainer adInnerContainer = getInnerContainer((ViewGroup) view);
                        if (adInnerContainer != null) {
                            return adInnerContainer;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * True when state differs from the last GDT or Baidu state reported, which lets the caller
     * report that state and record it.
     */
    private boolean allowDownloadAnalytics(int state) {
        return mAdDownloadState != state;
    }

    /**
     * Undoes the GDT wrapping. When the outer container holds only a NativeAdContainer, that
     * wrapper is removed and its first child goes back under the outer container with its own
     * layout params. The GDT SDK check comes first, because the instanceof test needs the class.
     */
    private ViewGroup removeGDTView(ViewGroup viewGroup) {
        if (!isGDTIntegration()) {
            return viewGroup;
        }

        if (viewGroup instanceof NativeSelfRenderAdContainer
                && viewGroup.getChildCount() == 1 && viewGroup.getChildAt(0) instanceof NativeAdContainer) {

            NativeAdContainer adViewContainer = (NativeAdContainer) viewGroup.getChildAt(0);
            viewGroup.removeView(adViewContainer);
            View realContainer = adViewContainer.getChildAt(0);
            if (realContainer != null) {
                adViewContainer.removeView(realContainer);
                viewGroup.addView(realContainer, realContainer.getLayoutParams());
            }
        }

        return viewGroup;
    }

//------------------- public api -------------------

    /**
     * 主动绑定广告视图与广告事件
     *
     * @param viewGroup Native SelfRender 广告容器视图
     */
    public void registerNativeClickableView(ViewGroup viewGroup) {
        registerNativeClickableView(viewGroup, null);
    }

    /**
     * 主动绑定广告视图与广告事件
     *
     * @param viewGroup    Native 广告容器视图
     * @param creativeView 创意视图
     */
    public void registerNativeClickableView(ViewGroup viewGroup, View creativeView) {
        registerNativeClickableView(viewGroup, null, creativeView);
    }

    /**
     * 主动绑定广告视图与广告事件
     *
     * @param viewGroup    Native 广告容器视图
     * @param context      Activity Context
     * @param creativeView 创意视图
     */

    public void registerNativeClickableView(ViewGroup viewGroup, Context context, View creativeView) {
        // A null container is logged and ignored.
        if (viewGroup == null) {
            Log.e("registerNativeClickableView viewGroup can not be null");
            return;
        }

        // The context is chosen in this order: the container's own context if it is an Activity,
        // else the argument if it is an Activity, else the container's context, else mContext.
        // Example: a container whose context is a non-Activity wrapper, registered with an
        // Activity argument, binds with the Activity.
        Context localContext = viewGroup.getContext();
        Log.d("registerNativeClickableView:getActivityInfo-getContext=" + localContext);
        if ((localContext == null || !(localContext instanceof Activity)) && context != null && context instanceof Activity) {
            localContext = context;
        }
        if (localContext == null) {
            localContext = mContext;
        }
        // 广告被回收掉
        if (localContext == null) {
            Log.i("registerNativeClickableView context be recycled");
            return;
        }

        // Visibility tracking starts before binding, runs independently of the SDK impression
        // callbacks and reports once per instance.
        setVisibility(localContext, viewGroup);

        // Only self-render containers are reshaped; express containers reach the binders as they
        // are.
        if (style == 0) {
            purifyAdContainer(viewGroup);
        }

        // Exactly one binder runs, chosen by mAdSource. An aggregated ad whose channel source is
        // not listed here gets no SDK binding.
        if (mAdSource == AdSource.FENVEZO) {
            bindFenvezoAdToView(viewGroup, localContext);
        } else if (mAdSource == AdSource.GDT) {
            bindGdtAdToView(localContext, viewGroup, creativeView);
        } else if (mAdSource == AdSource.TOUTIAO) {
            bindTTAdToView(viewGroup, creativeView);
        } else if (mAdSource == AdSource.KUAISHOU) {
            bindKSAdToView(localContext, viewGroup, creativeView);
        } else if (mAdSource == AdSource.BAIDU) {
            bindBaiduAdToView(viewGroup, creativeView);
        } else if (mAdSource == AdSource.EC) {
            bindECAdToView(viewGroup);
        } else if (mAdSource == AdSource.TANX) {
            bindTanxAdToView(localContext, viewGroup);
        } else if (mAdSource == AdSource.YYBAPI || mAdSource == AdSource.HWAPI || mAdSource == AdSource.DYCPS) {
            // This branch receives the context argument as passed, not localContext.
            // bindFenvezoApiAdToView binds nothing unless that argument is an Activity, and the one-
            // and two-argument overloads pass null for it.
            bindFenvezoApiAdToView(context, viewGroup);
        }

        // The Baidu privacy listener is installed on every call and only logs.
        if (mBaiduResponse != null) {
            mBaiduResponse.setAdPrivacyListener(new NativeResponse.AdDownloadWindowListener() {
                @Override
                public void adDownloadWindowShow() {
                    Log.i("adDownloadWindowShow");
                }

                @Override
                public void adDownloadWindowClose() {
                    Log.i("adDownloadWindowClose");
                }

                @Override
                public void onADPermissionShow() {
                    Log.i("onADPermissionShow");
                }

                @Override
                public void onADPermissionClose() {
                    Log.i("onADPermissionClose");
                }

                @Override
                public void onADPrivacyClick() {
                    Log.i("onADPrivacyClick");
                }
            });
        }
        // FenveZo ads count as shown as soon as they are registered, not when they become visible.
        // hasAdShown limits this to one show report per instance.
        if (fenvezoResponse != null) {
            if (!hasAdShown) {
                hasAdShown = true;
                mChannel.reportShow(localContext, null);
                getNativeActionListener().onAdShow();
            }
            // For FenveZo ads the outer container becomes the click target. The URL returned by
            // setAdClick, which receives mContext rather than the registration context, goes to
            // the host's onAdClick.
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fenvezoResponse != null) {
                        String url = fenvezoResponse.setAdClick(mContext);
                        getNativeActionListener().onAdClick(url);
                        mChannel.reportClick(mContext, clickSize, null);
                    }
                }
            });

        }

    }

    /**
     * Reports a close-button click for self-render ads whenever a channel exists, and for express
     * ads only when mContext is also set. Example: an express ad with a null mContext reports
     * nothing.
     */
    public void onCloseBtnClicked() {
        if (mChannel != null) {
            if (!isExpressAd() || mContext != null) {
                mChannel.reportCloseButtonClick(mContext, null);
            }
        }
    }

    /**
     * 通知广告被关闭
     *
     * @param info
     * @param filterWord
     */
    public void notifyNativeAdClosed(JSONObject info, String filterWord) {
        // The close report needs both channel and context, but the host's onAdClose is attempted
        // regardless, carrying filterWord.
        if (mChannel != null && mContext != null) {
            mChannel.reportClose(mContext, info, filterWord);
        }
        Log.i("dislike dialog clicked");
        getNativeActionListener().onAdClose(filterWord);
    }

    //接口定义
    public interface NativeActionListener {
        /**
         * 广告曝光
         */
        void onAdShow();

        /**
         * 广告点击
         */
        void onAdClick(String str);

        /**
         * 广告关闭
         */
        void onAdClose(String str);

        /**
         * 广告模板渲染成功
         */
        void onExpressRenderSuccess(View view, float width, float height);

        /**
         * 模板渲染失败 模板类型广告所用接口，其它类型可以不处理该监听
         */
        void onExpressRenderFail(String error);

        /**
         * 广告模板渲染超时
         */
        void onExpressRenderTimeout();

        /**
         * 广告加载错误
         */
        void onError(String error);

        /**
         * 广告不喜欢弹出窗口展示的监听
         */
        void onDislikeDialogShow();

        /**
         * 当下载确认监听的对话框被关闭时，告知应用侧
         */
        void onDownloadConfirmDialogDismissed();
    }

    /**
     * Fired from onAdClick when clickSize reaches zero or below and the channel's click limit is
     * non-zero.
     */
    public interface NativeClickRemoveListener {
        void onClickRemove();
    }

    /**
     * Private, so instances come only from the newInstance factories, each of which sets
     * mAdSource, mChannel, mContext and style.
     */
    private NativeAdsResponse() {

    }

    /**
     * Shared by all instances, in milliseconds; it applies to render() calls made afterwards.
     */
    public static void setExpressRenderTimeOut(long timeout) {
        expressRenderTimeout = timeout;
    }

    /**
     * Returns the first non-null SDK object in this fixed order. Baidu express, Tanx, aggregated
     * and FenveZo ads return null.
     */
    public Object getAdObject() {
        if (mGdtResponse != null) {
            return mGdtResponse;
        } else if (mEcNativeResponse != null) {
            return mEcNativeResponse;
        } else if (mGdtSelfRenderAdData != null) {
            return mGdtSelfRenderAdData;
        } else if (mTTResponse != null) {
            return mTTResponse;
        } else if (mKsResponse != null) {
            return mKsResponse;
        } else if (mKsSelfRenderResponse != null) {
            return mKsSelfRenderResponse;
        } else if (mBaiduResponse != null) {
            return mBaiduResponse;
        } else if (mTTExpressResponse != null) {
            return mTTExpressResponse;
        }

        return null;
    }

    public AdSource getmAdSource() {
        return mAdSource;
    }

    public String getAppName() {
        // Set by the GDT, KS and Baidu self-render factories and by both aggregated factories; ""
        // otherwise.
        return appName;
    }

    public float getAppScore() {
        // Set only by the GDT and KS self-render factories; 0.0 otherwise.
        return appScore;
    }

    /**
     * 广点通自渲染广告的应用状态，其它返回 -1
     */
    public int getAppStatus() {
        // Returns the GDT self-render status, using the codes notifyGDTAppDownloadStatus
        // interprets; any other ad returns -1.
        if (mAdSource == AdSource.GDT) {
            if (mGdtSelfRenderAdData != null) {
                return mGdtSelfRenderAdData.getAppStatus();
            }
        }
        return -1;
    }

    /**
     * 返回 软件版本号：
     */
    public String getAppVersion() {
        // Copied from the SDK's app info by the TT, GDT, KS and Baidu self-render factories; null
        // for other ads.
        return AppVersion;
    }

    /**
     * 广点通 自渲染广告 注册点击区域
     *
     * @param button
     * @return 返回 false 则获取控件失败
     */
    public boolean bindCtaView(View button) {
        // For GDT self-render ads it registers the one view as a CTA view and returns true; any
        // other ad returns false without touching the view.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(button);

        if (this.mGdtSelfRenderAdData != null) {
            this.mGdtSelfRenderAdData.bindCTAViews(clickableViews);
        } else {
            return false;
        }

        return true;
    }

    /**
     * 广点通 暂停下载
     */
    public void pauseAppDownload() {
        // Acts only for GDT self-render ads; the GDT click handler also calls it for status 4 when
        // pausing is enabled.
        if (mAdSource == AdSource.GDT) {
            if (mGdtSelfRenderAdData != null) {
                mGdtSelfRenderAdData.pauseAppDownload();
            }
        }
    }

    /**
     * 广点通 继续下载
     */
    public void resumeAppDownload() {
        // Acts only for GDT self-render ads; the GDT click handler also calls it for status 32
        // when pausing is enabled.
        if (mAdSource == AdSource.GDT) {
            if (mGdtSelfRenderAdData != null) {
                mGdtSelfRenderAdData.resumeAppDownload();
            }
        }
    }

    /**
     * 广点通 应用在前台
     */
    public void onResume() {
        // Forwards to the GDT self-render ad's resume(); other sources ignore it.
        if (mGdtSelfRenderAdData != null) {
            mGdtSelfRenderAdData.resume();
        }
    }

    /**
     * 聚合Api广告的下载接口
     */
    public void bindNativeApiDownloadListener() {
        // Each callback switches to the main thread through TaskExecutor2 and reads
        // mAppDownloadListener when it runs there, so the listener current at that moment receives
        // the event. Progress 0 is dropped. The listener goes to iNativeAd when present, else to
        // iNativeExpressAd, and nowhere when neither is set.
        AdDownloadListener downloadListener = new AdDownloadListener() {
            @Override
            public void onProgressUpdate(final int progress) {
                TaskExecutor2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAppDownloadListener != null) {
                            if(progress != 0){
                                mAppDownloadListener.onProgressUpdate(progress);
                            }
                        }
                    }
                });
            }

            @Override
            public void onIdle() {
                Log.i("bind Native Api DownloadListener onIdle");
                TaskExecutor2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAppDownloadListener != null) {
                            mAppDownloadListener.onIdle();
                        }
                    }
                });
            }

            @Override
            public void onDownloadFinished() {
                Log.i("bind Native Api DownloadListener onDownloadFinished");
                TaskExecutor2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAppDownloadListener != null) {
                            mAppDownloadListener.onDownloadFinished();
                        }
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                Log.i("bind Native Api DownloadListener onDownloadFailed");
                TaskExecutor2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAppDownloadListener != null) {
                            mAppDownloadListener.onDownloadFailed();
                        }
                    }
                });
            }

            @Override
            public void onInstalled() {
                Log.i("bind Native Api DownloadListener onInstalled");
                TaskExecutor2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAppDownloadListener != null) {
                            mAppDownloadListener.onInstalled();
                        }
                    }
                });
            }

            @Override
            public void onDownloadPaused() {
                Log.i("bind Native Api DownloadListener onDownloadPaused");
                TaskExecutor2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAppDownloadListener != null) {
                            mAppDownloadListener.onDownloadPaused();
                        }
                    }
                });
            }
        };

        if (iNativeAd != null) {
            iNativeAd.setDownloadListener(downloadListener);
        } else if (iNativeExpressAd != null) {
            iNativeExpressAd.setDownloadListener(downloadListener);
        }
    }

    /**
     * Only the GDT self-render factory sets it; "" otherwise.
     */
    public String getCtaText() {
        return ctaText;
    }

    /**
     * 获取自渲染广告视频控件
     *
     * @return
     */
    public View getVideoView() {
        // Returns a video view for TT, GDT and KS self-render ads, checked in that order. GDT
        // returns the MediaView, which exists only for pattern type 2. Every other source returns
        // null.
        View view = null;
        if (mTTResponse != null) {
            view = mTTResponse.getAdView();
        } else if (mGdtSelfRenderAdData != null) {
            view = mGdtSelfRenderMediaView;
        } else if (mKsSelfRenderResponse != null) {
            view = mKsSelfRenderResponse.getVideoView(mContext, mKsVideoPlayConfig);
        }

        return view;
    }

    /**
     * 获取模板广告视图
     *
     * @return
     */
    public View getExpressAdView(Context context) {

        // Works only for express ads and only while mContext is set. Sources are checked in a
        // fixed order. The Baidu self-render branch builds a new FeedNativeView on every call,
        // using the given context or else mContext, and returns it directly. The aggregated branch
        // passes the context argument through unchanged.
        View view = null;

        if (!isExpressAd()) {
            return null;
        }

        if (mContext == null) {
            return null;
        }


        if (mTTExpressResponse != null) {
            // 获取穿山甲模板的广告view
            view = mTTExpressResponse.getExpressAdView();

        } else if (mGdtResponse != null) {

            view = mGdtResponse;

        } else if (mKsResponse != null) {
            view = mKsResponse.getFeedView(mContext);

        } else if (mBaiduExpressResponse != null) {
            view = mBaiduExpressResponse.getExpressAdView();

        } else if (mBaiduResponse != null) {
            FeedNativeView adView;
            if(context == null){
                adView = new FeedNativeView(mContext);
            }else{
                adView = new FeedNativeView(context);
            }

            if(adView.getParent() != null){
                ViewGroup parent = (ViewGroup) adView.getParent();
                parent.removeView(adView);
            }


            // This branch casts mBaiduResponse to XAdNativeResponse and reads requestConfig, so
            // both must hold. The dialog frame follows the confirm-dialog setting, and a dislike
            // closes the ad with an empty filter word.
            XAdNativeResponse response = (XAdNativeResponse) mBaiduResponse;
            adView.setAdData(response);
            StyleParams param = new StyleParams.Builder().setShowDialogFrame(requestConfig.isShowDownloadConfirmDialog()).build();
            adView.changeViewLayoutParams(param);
            response.setAdDislikeListener(new NativeResponse.AdDislikeListener() {
                @Override
                public void onDislikeClick() {
                    notifyNativeAdClosed(AdReportJsonBuilder.baiduNativeAdJson(mBaiduResponse), "");
                }
            });
            return adView;
        } else if (iNativeExpressAd != null) {
            view = iNativeExpressAd.getAdView(context);
        }
        return view;
    }

    /**
     * GDT self-render data and the TT express ad are destroyed; the KS, Baidu express and TT feed
     * references are only cleared. The GDT express view is destroyed 200 ms later on the main
     * handler, whose removeCallbacksAndMessages(null) then also cancels any pending render timeout
     * or dialog callback. Afterwards, getters for the cleared fields return null.
     */
    public void onDestroy() {
        if (mGdtSelfRenderAdData != null) {
            mGdtSelfRenderAdData.destroy();
        }
        if (mGdtSelfRenderMediaView != null) {
            mGdtSelfRenderMediaView = null;
        }
        if (mTTExpressResponse != null) {
            mTTExpressResponse.destroy();
        }
        if (mKsResponse != null) {
            mKsResponse = null;
        }
        if (mBaiduExpressResponse != null) {
            mBaiduExpressResponse = null;
        }
        if (mTTResponse != null) {
            mTTResponse = null;
        }

        // 延迟销毁广点通模板广告
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mGdtResponse != null) {
                    mGdtResponse.destroy();
                }
                mHandler.removeCallbacksAndMessages(null);
            }
        }, 200);
        destroy();
    }


//    --------------广告操作---------

    /**
     * 广点通下载确认弹窗，1 模板广告，0 自渲染广告
     */
    public void setGDTDownloadConfirmDialogDismissListener(int style) {

        // The listener returns when the activity is null or finishing. It shows
        // DownloadConfirmDialog only when GDT self-render data exists and its status is 2 or 0,
        // the statuses notifyGDTAppDownloadStatus treats as idle. The SDK's callback goes to the
        // dialog, and after dismissal the host is told 200 ms later through mHandler.
        DownloadConfirmListener gdtDownloadConfirmListener = new DownloadConfirmListener() {
            @Override
            public void onDownloadConfirm(Activity act, int i, String s, DownloadConfirmCallBack cb) {
                if (act == null) {
                    return;
                }

                if (act.isFinishing()) {
                    return;
                }

                if (mGdtSelfRenderAdData != null
                        && ((mGdtSelfRenderAdData.getAppStatus() == 2
                        || mGdtSelfRenderAdData.getAppStatus() == 0))) {
                    DownloadConfirmDialog dialog = new DownloadConfirmDialog(act, s, cb);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (mHandler == null) {
                                mHandler = new Handler(Looper.getMainLooper());
                            }
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getNativeActionListener().onDownloadConfirmDialogDismissed();
                                }
                            }, 200);
                        }
                    });
                    dialog.show();
                }
            }
        };

        // The style argument picks the express ad (1) or the self-render ad (0). requestConfig
        // must be non-null, and the listener is installed only when the confirm dialog is on.
        if (style == 1 && mGdtResponse != null && requestConfig.isShowDownloadConfirmDialog()) {
            mGdtResponse.setDownloadConfirmListener(gdtDownloadConfirmListener);
        } else if (style == 0 && mGdtSelfRenderAdData != null && requestConfig.isShowDownloadConfirmDialog()) {
            mGdtSelfRenderAdData.setDownloadConfirmListener(gdtDownloadConfirmListener);
        }

    }

    /**
     * 设置模板广告的不喜欢弹窗
     */
    public void setTTDefaultDislikeDialog(Activity activity) {
        // Needs an Activity, which is also bound to a Baidu express ad. A TT dislike selection
        // closes the ad with the selected value as filter word; showing the dialog forwards
        // onDislikeDialogShow, and cancelling does nothing.
        if (activity == null) {
            Log.e("setTTDefaultDislikeDialog需要传入上下文为空");
            return;
        }
        if (mBaiduExpressResponse != null) {
            mBaiduExpressResponse.bindInteractionActivity(activity);
        }
        if (mTTExpressResponse != null) {
            mTTExpressResponse.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    notifyNativeAdClosed(AdReportJsonBuilder.toutiaoExpressAdJson(mTTExpressResponse), value);
                }

                @Override
                public void onShow() {
                    getNativeActionListener().onDislikeDialogShow();
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * 渲染模板广告
     */
    public void render() {

        // Starts rendering for each express SDK, then arms the timeout. TT renders first and then
        // installs an interaction listener equivalent to the one set at construction. GDT express
        // adds a media listener for pattern type 2 before rendering. Baidu express wires its
        // listeners and renders only while the ad is available. Any other ad gets a render success
        // with a null view 200 ms later.
        if (mTTExpressResponse != null) {
            mTTExpressResponse.render();
            mTTExpressResponse.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    Log.i("mTTExpressResponse onAdClicked");
                    getNativeActionListener().onAdClick("");
                    mChannel.reportClick(mContext, clickSize, AdReportJsonBuilder.toutiaoExpressAdJson(mTTExpressResponse));
                }

                @Override
                public void onAdShow(View view, int type) {
                    Log.i("mTTExpressResponse onAdShow");
                    if (!hasAdShown) {
                        hasAdShown = true;
                        mChannel.reportShow(mContext, AdReportJsonBuilder.toutiaoExpressAdJson(mTTExpressResponse));
                        getNativeActionListener().onAdShow();
                    }
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    Log.i("mTTExpressResponse onRenderFail: " + code + msg);
                    isExpressRenderEnd = true;
                    getNativeActionListener().onExpressRenderFail("code: " + code
                            + " msg: " + msg);
                    Map<String, String> map = new HashMap<>();
                    map.put("err_code", "" + code);
                    map.put("err_msg", msg);
                    map.put("success", AppStatus.FAILURE);
                    AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "AD_RENDER_RESULT", map, AdReportJsonBuilder.toutiaoExpressAdJson(mTTExpressResponse));
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    Log.i("mTTExpressResponse onRenderSuccess--w: "
                            + width + " h: "
                            + height);
                    isExpressRenderEnd = true;
                    getNativeActionListener().onExpressRenderSuccess(view, width, height);
                    Map<String, String> map = new HashMap<>();
                    map.put("success", AppStatus.SUCCESS);
                    AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "AD_RENDER_RESULT", map, AdReportJsonBuilder.toutiaoExpressAdJson(mTTExpressResponse));
                }
            });
        } else if (mGdtResponse != null) {
            // GDT express video events are reported with gdtExpressViewJson. VIDEO_READY carries
            // the duration argument, and VIDEO_LOAD_RESULT follows onVideoCached.
            if (mGdtResponse.getBoundData().getAdPatternType() == 2) {
                mGdtResponse.setMediaListener(new NativeExpressMediaListener() {
                    @Override
                    public void onVideoInit(NativeExpressADView nativeExpressADView) {
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "VIDEO_INIT", null, AdReportJsonBuilder.gdtExpressViewJson(mGdtResponse));
                    }

                    @Override
                    public void onVideoLoading(NativeExpressADView nativeExpressADView) {
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "VIDEO_LOADING", null, AdReportJsonBuilder.gdtExpressViewJson(mGdtResponse));
                    }

                    @Override
                    public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
                        Map<String, String> map = new HashMap<>();
                        map.put("duration", "" + l);
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "VIDEO_READY", map, AdReportJsonBuilder.gdtExpressViewJson(mGdtResponse));
                    }

                    @Override
                    public void onVideoCached(NativeExpressADView nativeExpressADView) {
                        Map<String, String> map = new HashMap<>();
                        map.put("success", AppStatus.SUCCESS);
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "VIDEO_LOAD_RESULT", map, AdReportJsonBuilder.gdtExpressViewJson(mGdtResponse));
                    }

                    @Override
                    public void onVideoStart(NativeExpressADView nativeExpressADView) {
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "VIDEO_START", null, AdReportJsonBuilder.gdtExpressViewJson(mGdtResponse));
                    }

                    @Override
                    public void onVideoPause(NativeExpressADView nativeExpressADView) {
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "VIDEO_PAUSE", null, AdReportJsonBuilder.gdtExpressViewJson(mGdtResponse));

                    }

                    @Override
                    public void onVideoComplete(NativeExpressADView nativeExpressADView) {
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "VIDEO_COMPLETE", null, AdReportJsonBuilder.gdtExpressViewJson(mGdtResponse));

                    }

                    @Override
                    public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                        Map<String, String> map = null;
                        if (adError != null) {
                            map = new HashMap<>();
                            map.put("err_code", "" + adError.getErrorCode());
                            map.put("err_msg", adError.getErrorMsg());
                        }
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "VIDEO_ERROR", map, AdReportJsonBuilder.gdtExpressViewJson(mGdtResponse));
                    }

                    @Override
                    public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "VIDEO_PAGE_OPEN", null, AdReportJsonBuilder.gdtExpressViewJson(mGdtResponse));
                    }

                    @Override
                    public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
                        AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "VIDEO_PAGE_CLOSE", null, AdReportJsonBuilder.gdtExpressViewJson(mGdtResponse));

                    }
                });
            }
            // Nothing in this class sets isExpressRenderEnd on the GDT express path, so unless
            // setExpressRenderEnd(true) is called, the timeout check calls onExpressRenderTimeout
            // for it.
            mGdtResponse.render();
        } else if (mBaiduExpressResponse != null) {
            // Clicks are forwarded and reported, and union clicks are only logged. Both render
            // results end the render window and report AD_RENDER_RESULT; success passes the
            // response's express view with size -1.
            mBaiduExpressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                @Override
                public void onAdClick() {
                    Log.i("BaiduSDK ExpressAd onAdClick");
                    getNativeActionListener().onAdClick("");
                    mChannel.reportClick(mContext, clickSize, AdReportJsonBuilder.baiduExpressAdJson(mBaiduExpressResponse));
                }

                @Override
                public void onAdUnionClick() {
                    Log.i("BaiduSDK ExpressAd onAdUnionClick");
                }

                @Override
                public void onAdRenderFail(View view, String message, int code) {
                    Log.i("BaiduSDK ExpressAd onAdRenderFail");
                    setExpressRenderEnd(true);
                    getNativeActionListener().onExpressRenderFail("BaiduSDK ExpressAd onAdRenderFailed：" + code + message);
                    Map<String, String> map = new HashMap<>();
                    map.put("success", AppStatus.FAILURE);
                    AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "AD_RENDER_RESULT", map, AdReportJsonBuilder.baiduExpressAdJson(mBaiduExpressResponse));
                }

                @Override
                public void onAdRenderSuccess(View view, float width, float height) {
                    Log.i("BaiduSDK ExpressAd onAdRenderSuccess");
                    setExpressRenderEnd(true);
                    getNativeActionListener().onExpressRenderSuccess(mBaiduExpressResponse.getExpressAdView(), -1, -1);
                    Map<String, String> map = new HashMap<>();
                    map.put("success", AppStatus.SUCCESS);
                    AdReportJsonBuilder.reportEventWithAdInfo(mContext, mChannel, "AD_RENDER_RESULT", map, AdReportJsonBuilder.baiduExpressAdJson(mBaiduExpressResponse));
                }

                @Override
                public void onAdExposed() {
                    Log.i("BaiduSDK ExpressAd onAdExposed");
                    mChannel.reportShow(mContext, AdReportJsonBuilder.baiduExpressAdJson(mBaiduExpressResponse));
                    getNativeActionListener().onAdShow();
                }
            });
            mBaiduExpressResponse.setAdPrivacyListener(new ExpressResponse.ExpressAdDownloadWindowListener() {
                @Override
                public void adDownloadWindowShow() {
                    Log.i("BaiduSDK ExpressAd adDownloadWindowShow");
                }

                @Override
                public void adDownloadWindowClose() {
                    Log.i("BaiduSDK ExpressAd adDownloadWindowClose");
                }

                @Override
                public void onADPermissionShow() {
                    Log.i("BaiduSDK ExpressAd onADPermissionShow");
                }

                @Override
                public void onADPermissionClose() {
                    Log.i("BaiduSDK ExpressAd onADPermissionClose");
                }

                @Override
                public void onADPrivacyClick() {
                    Log.i("BaiduSDK ExpressAd onADPrivacyClick");
                }
            });
            // Showing the dislike window forwards onDislikeDialogShow, and picking a reason closes
            // the ad with that reason as filter word.
            mBaiduExpressResponse.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
                @Override
                public void onDislikeWindowShow() {
                    Log.i("BaiduSDK ExpressAd onDislikeWindowShow");
                    getNativeActionListener().onDislikeDialogShow();
                }

                @Override
                public void onDislikeItemClick(String reason) {
                    Log.i("BaiduSDK ExpressAd onDislikeItemClick");
                    notifyNativeAdClosed(AdReportJsonBuilder.baiduExpressAdJson(mBaiduExpressResponse), reason);
                }

                @Override
                public void onDislikeWindowClose() {
                    Log.i("BaiduSDK ExpressAd onDislikeWindowClose");
                }
            });
            // When the ad is no longer available nothing renders and no render callback arrives,
            // so the timeout check fires after expressRenderTimeout.
            if (mBaiduExpressResponse.isAdAvailable()) {
                mBaiduExpressResponse.render();
            }

        } else {
            // The fallback sets isExpressRenderEnd before calling the host, so the timeout armed
            // below stays silent as long as expressRenderTimeout exceeds 200 ms; self-render ads
            // fail the isExpressAd test in any case.
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExpressRenderEnd = true;
                    getNativeActionListener().onExpressRenderSuccess(null, -1, -1);
                }
            }, 200);

        }

        callBackRenderTimeoutIfNeeded();

    }

    /**
     * Tears down the visibility tracker when one exists. Called from onDestroy and after the first
     * visible report.
     */
    private void destroy() {
        if (visibilityTracker != null) {
            visibilityTracker.destroy();
            visibilityTracker = null;
        }

    }

    /**
     * Tracks the view until it counts as mostly visible, then reports visibility once.
     * isVisibility is set only when a channel exists, so without a channel the tracker is still
     * destroyed, but a later call starts a new one. Errors are printed and swallowed.
     */
    public void setVisibility(final Context context, final View view) {
        try {
            if (isVisibility.get()) {
                return;
            }
            // The tracker runs on the application context, while the visible report uses the
            // context passed in.
            visibilityTracker = new VisibilityTracker(context.getApplicationContext());
            visibilityTracker.addView(view, 0, null);
            visibilityTracker.setVisibilityListener(new VisibilityTracker.VisibilityListener() {
                @Override
                public void onVisibilityChanged(List<View> mostViews, List<View> lastView) {
                    if (mostViews != null) {
                        try {
                            for (int i = 0; i < mostViews.size(); i++) {
                                // On the first callback that lists the view, the view leaves the
                                // tracker, the visible report goes out and the tracker is
                                // destroyed.
                                if (mostViews.get(i) == view) {
                                    visibilityTracker.removeView(view);
                                    if (mChannel != null) {
                                        isVisibility.set(true);
                                        mChannel.reportVisible(context);
                                    }
                                    destroy();
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Stays false until the first reportVisible; after that setVisibility returns at once.
     * Declared last, but like every field initializer it is set when the object is constructed.
     */
    private AtomicBoolean isVisibility = new AtomicBoolean(false);
}
