/*
 * Turns ad objects from several ad SDKs into flat JSON descriptions, and posts event reports that
 * carry them to a report URL as JSON over HTTP. Each per-SDK builder reads one ad object and
 * writes keys such as ecpm, action, media_type and media_style into a new JSONObject. It swallows
 * exceptions, so the caller always gets an object back, though it may be empty. buildAdInfoJson
 * picks a builder from the channel's platform and the ad's runtime type. The report methods
 * combine an event map with device, media and ad-parameter sections from buildBaseParams or
 * buildSearchParams, then give the text to postJsonAsync, which enqueues it on a shared
 * OkHttpClient built on first use.
 */
package com.fenvezo.polyunion;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fenvezo.polyunion.util.Log;
import app.retry.RetryInterceptor;
import com.fenvezo.sdk.ecommerce.core.EcNativeAdResponse;
import com.fenvezo.union.AdView;
import com.fenvezo.union.NativeVideoResponse;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.bean.CreativeItem;
import com.alimm.tanx.ui.ad.express.feed.ITanxFeedExpressAd;
import com.alimm.tanx.ui.ad.express.reward.ITanxRewardExpressAd;
import com.alimm.tanx.ui.ad.express.splash.ITanxSplashExpressAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.SplashAd;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.pi.AdData;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdReportJsonBuilder
{
    /**
     * Shared client for every report; it stays null until the first getHttpClient call builds it.
     */
    private static OkHttpClient httpClient = null;

    /**
     * Builds the client on first use and returns the same instance afterwards. The outer null
     * check skips locking once the client exists. The inner check runs while the lock is held, so
     * a caller that waited on the lock does not build a second client after another caller already
     * has. The lock object is HttpClientProvider's class object, not this class's, so this also
     * waits on any other code that locks that same object.
     */
    public static OkHttpClient getHttpClient()
    {
        if (httpClient == null)
        {
            synchronized (HttpClientProvider.class)
            {
                if (httpClient == null)
                {
                    // OkHttp runs application interceptors in the order they are added, so
                    // CodecInterceptor sees each outgoing request before RetryInterceptor does,
                    // and sees each response after it.
                    httpClient = new OkHttpClient.Builder()
                            .connectTimeout(3000, TimeUnit.MILLISECONDS) // 连接超时时间 3s
                            .writeTimeout(3000, TimeUnit.MILLISECONDS) // 写超时时间 3s
                            .readTimeout(2000, TimeUnit.MILLISECONDS) // 读超时时间 2s
                            .addInterceptor(new CodecInterceptor())
                            .addInterceptor(new RetryInterceptor(3))
                            .build();
                }
            }
        }
        return httpClient;
    }

    /**
     * Package details cached by loadPackageInfo and shared by all reports; 0 and null mean not
     * loaded yet or the lookup failed.
     */
    private static int appVersionCode = 0;
    /**
     * In this class it is only read by loadPackageInfo's cache check; no report puts it into its
     * JSON.
     */
    private static String appVersionName = null;
    private static String appPackageName = null;

    /**
     * Describes a unified native ad: title, text, price fields, app fields for app ads, and media
     * keys chosen by pattern type. A null ad gives an empty object. Any exception from an SDK
     * getter or from put is swallowed, so the result keeps the keys written before it. A getter
     * that returns null leaves its key out, because JSONObject.put with a null value removes the
     * key instead of storing it.
     */
    public static JSONObject gdtUnifiedAdJson(NativeUnifiedADData nativeUnifiedADData)
    {
        JSONObject adJson = new JSONObject();
        if (nativeUnifiedADData == null)
            return adJson;
        try
        {
            adJson.put("title", nativeUnifiedADData.getTitle());
            adJson.put("desc", nativeUnifiedADData.getDesc());
            adJson.put("ecpm", nativeUnifiedADData.getECPM());
            adJson.put("ecpm_level", nativeUnifiedADData.getECPMLevel());

            /*素材信息*/
            if (nativeUnifiedADData.isAppAd() == true)
            {
                // App ads get action 3 plus the app fields below; all other ads get action 2.
                adJson.put("action", 3);
                adJson.put("app_status", getGdtAppStatus(nativeUnifiedADData));
                adJson.put("app_progress", nativeUnifiedADData.getProgress());
                // The download count is stored as a string by concatenation, unlike the numeric
                // fields around it.
                adJson.put("app_count", "" + nativeUnifiedADData.getDownloadCount());
                adJson.put("app_score", (double) nativeUnifiedADData.getAppScore());
                // The package name is taken from the APK info URL by AdDataUtils rather than read
                // from the ad.
                adJson.put("app_pkg", AdDataUtils.getApkPackageName(nativeUnifiedADData.getApkInfoUrl()));

                // JSONObject.put(String, double) throws JSONException for NaN and infinities.
                // Without this guard that exception would end the try block, and the media keys
                // below would never be written.
                if (Double.isNaN(nativeUnifiedADData.getAppPrice()) == false
                        && Double.isInfinite(nativeUnifiedADData.getAppPrice()) == false)
                    adJson.put("app_price", nativeUnifiedADData.getAppPrice());

            } else
                /*如果为链接素材*/
            {
                adJson.put("action", 2);
            }

            // Pattern type 2 gives media_type 2 with duration. Type 1 gives media_type 1 and
            // media_style 1, type 4 gives media_style 2, and type 3 gives media_style 3 plus
            // img_list. Any other value gives media_type -1 with no style, icon or image keys.
            switch (nativeUnifiedADData.getAdPatternType())
            {
                case 2:
                    adJson.put("media_type", 2);
                    adJson.put("duration", nativeUnifiedADData.getVideoDuration());
                    break;
                case 1:
                    adJson.put("media_type", 1);
                    adJson.put("media_style", 1);
                    adJson.put("icon", nativeUnifiedADData.getIconUrl());
                    adJson.put("img", nativeUnifiedADData.getImgUrl());
                    break;
                case 3:
                    adJson.put("media_type", 1);
                    adJson.put("media_style", 3);
                    adJson.put("icon", nativeUnifiedADData.getIconUrl());
                    adJson.put("img", nativeUnifiedADData.getImgUrl());

                    // img_list is added only when the SDK returns a non-empty list; a null or
                    // empty list leaves the key out rather than writing an empty array.
                    JSONArray jsonArray = new JSONArray();
                    List<String> imgList = nativeUnifiedADData.getImgList();
                    if (imgList != null && imgList.isEmpty() == false)
                    {
                        for (String url : imgList)
                            jsonArray.put(url);
                        adJson.put("img_list", jsonArray);
                    }
                    break;
                case 4:
                    adJson.put("media_type", 1);
                    adJson.put("media_style", 2);
                    adJson.put("icon", nativeUnifiedADData.getIconUrl());
                    adJson.put("img", nativeUnifiedADData.getImgUrl());
                    break;
                default:
                    adJson.put("media_type", -1);
                    break;
            }
        } catch (Exception e)
        {
        }
        return adJson;
    }

    /**
     * Builds the media section used by both report shapes: version code, package, client id and
     * channel. A null context gives an empty object. If the package lookup failed, v_code is 0 and
     * package is left out, because put with null removes the key.
     */
    private static JSONObject getCommonParams(Context context)
    {
        JSONObject mediaJson = new JSONObject();
        if (context == null)
            return mediaJson;

        try
        {
            // This must run before the static fields are read, because it is what fills them on
            // first use.
            loadPackageInfo(context);
            mediaJson.put("v_code", appVersionCode);
            mediaJson.put("package", appPackageName);
            mediaJson.put("clientid", AppConfig.getClientId());
            mediaJson.put("channel", AppConfig.getChannel());
        } catch (Exception e)
        {

        }
        return mediaJson;

    }


    /**
     * Posts an AD_RESPONSE event. Each event map entry is copied as a string into edata, the route
     * array is added, and the base sections are built from the channel. It returns quietly on a
     * null context and swallows any exception while building, so nothing is sent in that case.
     */
    public static void reportAdResponse(Context context, AdRequestInfo.AdChannel adChannel, Map<String, String> eventMap, JSONArray routeArray)
    {
        if (context == null)
            return;

        try
        {
            JSONObject eventData = new JSONObject();
            if (eventMap != null)
                for (Map.Entry<String, String> entry : eventMap.entrySet())
                    eventData.put(entry.getKey(), entry.getValue());

            // This is written after the map entries, so a non-null routeArray replaces any "route"
            // entry the map carried.
            if (routeArray != null)
                eventData.put("route", routeArray);

            // The application context is passed on, both for building the device and media
            // sections and for the post.
            JSONObject reportJson = buildBaseParams(context.getApplicationContext(), adChannel);
            reportJson.put("eid", "AD_RESPONSE");
            reportJson.put("edata", eventData);

            // The event id also serves as the log tag inside postJsonAsync.
            postJsonAsync(context.getApplicationContext(), "AD_RESPONSE", ApiUrls.getReportUrl(), reportJson.toString());
        } catch (Exception e)
        {
        }
    }

    /**
     * Posts a search event with a caller-chosen event id. Its adparam section is built from the
     * explicit ids and codes given here, not from a channel, and its device section has rom and
     * ram removed. Event map entries go into edata just as in reportAdResponse.
     */
    public static void reportSearchEvent(Context context, String eid, String appId, String slotId, String searchId, int criteriaId, int dspCode, Map<String, String> eventMap)
    {
        if (context == null)
            return;

        try
        {
            JSONObject eventData = new JSONObject();
            if (eventMap != null)
                for (Map.Entry<String, String> entry : eventMap.entrySet())
                    eventData.put(entry.getKey(), entry.getValue());

            // buildSearchParams can return an object holding only some sections if a step inside
            // it fails; the event keys are still added and posted.
            JSONObject reportJson = buildSearchParams(context.getApplicationContext(), appId, slotId, searchId, criteriaId, dspCode);
            reportJson.put("eid", eid);
            reportJson.put("edata", eventData);

            postJsonAsync(context.getApplicationContext(), eid, ApiUrls.getReportUrl(), reportJson.toString());
        } catch (Exception e)
        {
        }
    }

    /**
     * Posts an event that also carries an adinfo section, usually produced by buildAdInfoJson or
     * one of the per-SDK builders. Event map entries go into edata. The base sections come from
     * the channel.
     */
    public static void reportEventWithAdInfo(Context context, AdRequestInfo.AdChannel adChannel, String eid, Map<String, String> eventMap, JSONObject adInfo)
    {
        if (context == null)
            return;

        try
        {
            JSONObject eventData = new JSONObject();
            if (eventMap != null)
                for (Map.Entry<String, String> entry : eventMap.entrySet())
                    eventData.put(entry.getKey(), entry.getValue());

            JSONObject reportJson = buildBaseParams(context.getApplicationContext(), adChannel);
            reportJson.put("eid", eid);
            reportJson.put("edata", eventData);
            // A null adInfo is replaced by a new object, so the report still carries an adinfo
            // section when the caller passed none.
            if (adInfo == null)
                adInfo = new JSONObject();
            // render_type is the inverse of the channel's render mode: mode 1 writes 0, and any
            // other mode, for example 2, writes 1. The put goes into the caller's own JSONObject,
            // so the caller sees render_type added afterwards. With no channel, no render_type is
            // written.
            if (adChannel != null)
            {
                if (adChannel.getRenderMode() == 1)
                    adInfo.put("render_type", 0);
                else
                    adInfo.put("render_type", 1);
            }
            reportJson.put("adinfo", adInfo);


            postJsonAsync(context.getApplicationContext(), eid, ApiUrls.getReportUrl(), reportJson.toString());
        } catch (Exception e)
        {
        }
    }

    /**
     * Maps a CSJ splash ad's interaction type to an action code: 2 gives 1, 3 gives 2, 4 gives 3
     * and 5 gives 4. Any other value, or a null ad, leaves the object with no action key.
     * csjSplashAdJson uses the same mapping but also always writes card_type.
     */
    public static JSONObject csjSplashActionJson(CSJSplashAd csjSplashAd)
    {
        JSONObject adJson = new JSONObject();
        if (csjSplashAd == null)
            return adJson;
        try
        {
            /*素材信息*/
            switch (csjSplashAd.getInteractionType())
            {
                case 2:
                    adJson.put("action", 1);
                    break;
                case 3:
                    adJson.put("action", 2);
                    break;
                case 4:
                    adJson.put("action", 3);
                    break;
                case 5:
                    adJson.put("action", 4);
                    break;
            }
        } catch (Exception e)
        {
        }
        return adJson;
    }

    /**
     * Builds the device, media, adparam and time sections shared by channel-based reports. The
     * report object is created first inside the try, so it is never null on return. If a later
     * step throws, it holds only the sections put before that step.
     */
    private static JSONObject buildBaseParams(Context context, AdRequestInfo.AdChannel adChannel)
    {
        JSONObject reportJson = null;
        try
        {
            reportJson = new JSONObject();

            // If the device lookup returns null, the put below removes the key, and the report has
            // no device section.
            JSONObject deviceJson = getDeviceInfoJson(context);
            reportJson.put("device", deviceJson);

            JSONObject mediaJson = getCommonParams(context);
            reportJson.put("media", mediaJson);

            JSONObject adParamJson = buildAdParams(adChannel);
            reportJson.put("adparam", adParamJson);

            // The timestamp is in epoch milliseconds, taken when the report is built rather than
            // when the request is sent.
            reportJson.put("time", System.currentTimeMillis());
        } catch (Exception e)
        {

        }
        return reportJson;
    }

    /**
     * Builds the sections for search reports from explicit values instead of a channel. Unlike
     * buildBaseParams, it puts time before adparam and trims the device section.
     */
    private static JSONObject buildSearchParams(Context context, String appId, String slotId, String searchId, int adCriteriaId, int dspCode)
    {
        JSONObject reportJson = null;
        try
        {
            reportJson = new JSONObject();

            JSONObject deviceJson = getDeviceInfoJson(context);
            // rom and ram are removed from the device object that AdView returned. If the device
            // lookup returns null, this call throws and the catch returns the report with no keys
            // yet.
            deviceJson.remove("rom");
            deviceJson.remove("ram");
            reportJson.put("device", deviceJson);

            JSONObject mediaJson = getCommonParams(context);
            reportJson.put("media", mediaJson);
            reportJson.put("time", System.currentTimeMillis());

            JSONObject adParamJson = new JSONObject();
            adParamJson.put("appid", appId);
            adParamJson.put("slotid", slotId);
            adParamJson.put("criteriaid", adCriteriaId);
            adParamJson.put("searchid", searchId);
            adParamJson.put("dspcode", dspCode);
            // sdk_ver comes from the AdView class in the polyunion view package. It is not the
            // imported com.fenvezo.union.AdView that supplies device info.
            adParamJson.put("sdk_ver", com.fenvezo.polyunion.view.AdView.getSDKVersion());
            reportJson.put("adparam", adParamJson);

        } catch (Exception e)
        {

        }
        return reportJson;
    }

    /**
     * Builds the adparam section from the channel's own and third-party ids, its criteria, search
     * and DSP values, the SDK version and the channel. A null channel gives an empty object. An
     * exception keeps the keys written before it.
     */
    private static JSONObject buildAdParams(AdRequestInfo.AdChannel adChannel)
    {
        JSONObject adParamJson = new JSONObject();
        if (adChannel != null)
        {
            try
            {
                adParamJson.put("appid", adChannel.getAppId());
                adParamJson.put("slotid", adChannel.getSlotId());

                adParamJson.put("third_appid", adChannel.getThirdAppId());
                adParamJson.put("third_slotid", adChannel.getThirdSlotId());

                adParamJson.put("criteriaid", adChannel.getCriteriaId());
                adParamJson.put("searchid", adChannel.getSearchId());
                adParamJson.put("dspcode", adChannel.getDspCode());
                adParamJson.put("sdk_ver", com.fenvezo.polyunion.view.AdView.getSDKVersion());

                adParamJson.put("channel", adChannel.getChannel());

            } catch (Exception e)
            {

            }
        }
        return adParamJson;
    }

    /**
     * Looks up the app's package info while either the version name or the package name is still
     * null; once both are set, later calls skip the lookup. Any Throwable is swallowed, for
     * example when the package manager cannot find the package. The fields then keep their
     * unloaded values, and the lookup is tried again on the next report.
     */
    private static void loadPackageInfo(Context context)
    {
        if (appVersionName == null || appPackageName == null)
        {
            try
            {
                PackageInfo packageInfo = null;
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // versionCode is the integer version reported as v_code; versionName is kept only
                // for the cache check above.
                appVersionCode = packageInfo.versionCode;
                appVersionName = packageInfo.versionName;
                appPackageName = packageInfo.packageName;
            } catch (Throwable e)
            {

            }
        }
    }

    /**
     * Sends body as a JSON POST to postUrl without blocking, and returns at once. The context is
     * only null-checked and used to get the user agent. The outcome goes to the log and is never
     * passed back to the caller. A null context sends nothing.
     */
    public static void postJsonAsync(final Context context, final String tag, String postUrl, final String body)
    {
        if (context == null)
            return;
        try
        {
            // Both the body's media type and the explicit header below declare JSON; the body's
            // media type also fixes the text encoding as UTF-8.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
            // Request.Builder.url throws IllegalArgumentException for a malformed or non-HTTP URL.
            // The outer catch logs that failure together with the body instead of letting it reach
            // the caller.
            Request request = new Request.Builder()
                    .url(postUrl)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("User-Agent", AdUtils.getUserAgent(context))
                    .post(requestBody)
                    .build();
            // enqueue hands the call to OkHttp's dispatcher, so the callbacks below run on an
            // OkHttp worker thread, not the caller's thread.
            AdReportJsonBuilder.getHttpClient().newCall(request).enqueue(new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    // The full body is logged under the tag, then the stack trace is turned into
                    // text through a StringWriter, because Log takes a single string.
                    Log.i("<" + tag + "> FAILED: " + body);
                    StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));
                    Log.i(sw.toString());

                    // The call is cancelled after a failure, so no further work is left running
                    // for it.
                    if (call != null)
                        call.cancel();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException
                {
                    if (response != null && response.isSuccessful())
                    {
                        // response.body().string() reads and consumes the whole body. Each branch
                        // reads it at most once, because a body can only be consumed once.
                        if (response.body() != null)
                            Log.i("<" + tag + "> SUCCESS: " + response.code() + " " + response.body().string() + " " + body);
                        else
                            Log.i("<" + tag + "> SUCCESS: " + response.code() + "Response: " + body);
                    } else
                    {
                        if (response != null)
                        {
                            if (response.body() != null)
                                Log.i("<" + tag + "> FAILED: " + response.code() + " " + response.body().string() + " " + body);
                            else
                                Log.i("<" + tag + "> FAILED: " + response.code() + " " + "Response: " + body);
                        } else
                            Log.i("<" + tag + "> FAILED: " + body);

                    }

                    // Closing the response releases its body and the connection behind it once
                    // logging is done.
                    if (response != null)
                        response.close();

                }
            });
        } catch (Throwable e)
        {
            Log.i("<" + tag + "> FAILED: " + body);
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Log.i(sw.toString());

        }
    }

    /**
     * Returns the SDK's own app status code unchanged, or NOT_INSTALLED for a null ad.
     */
    private static int getGdtAppStatus(NativeUnifiedADData nativeUnifiedADData)
    {
        if (nativeUnifiedADData != null)
            return nativeUnifiedADData.getAppStatus();
        else
            return AppStatus.NOT_INSTALLED;
    }

    /**
     * Maps a download status number to an AppStatus constant. A null response counts as
     * NOT_INSTALLED.
     */
    private static int getBaiduAppStatus(NativeResponse nativeResponse)
    {
        if (nativeResponse != null)
        {
            int status = nativeResponse.getDownloadStatus();
            // 0 to 100 all count as DOWNLOADING. After that, 101 is DOWNLOADED, 102 PAUSED, 103
            // INSTALLED and 104 FAILED. For example, 37 gives DOWNLOADING, while -1 or 105 fall
            // through to NOT_INSTALLED.
            if (status >= 0 && status <= 100)
            {
                return AppStatus.DOWNLOADING;
            } else if (status == 101)
            {
                return AppStatus.DOWNLOADED;
            } else if (status == 102)
            {
                return AppStatus.PAUSED;
            } else if (status == 103)
            {
                return AppStatus.INSTALLED;
            } else if (status == 104)
            {
                return AppStatus.FAILED;
            } else
            {
                return AppStatus.NOT_INSTALLED;
            }
        } else
        {
            return AppStatus.NOT_INSTALLED;
        }
    }

    /**
     * Describes a native ad with title, text, price level, logo, source, images, app fields when
     * it is a download ad, and media keys chosen by material type. A null response gives an empty
     * object. Exceptions keep the keys written before them.
     */
    public static JSONObject baiduNativeAdJson(NativeResponse nativeResponse)
    {
        JSONObject adJson = new JSONObject();

        if (nativeResponse == null)
            return adJson;

        try
        {
            adJson.put("title", nativeResponse.getTitle());
            adJson.put("desc", nativeResponse.getDesc());
            adJson.put("ecpm_level", nativeResponse.getECPMLevel());

            adJson.put("logo", nativeResponse.getAdLogoUrl());
            adJson.put("source", nativeResponse.getBrandName());
            // img_list is written here for every material type; the NORMAL branch below writes it
            // again.
            List<String> imgList = nativeResponse.getMultiPicUrls();
            if (imgList != null && imgList.isEmpty() == false)
            {
                JSONArray jsonArray = new JSONArray();
                for (String url : imgList)
                    jsonArray.put(url);
                adJson.put("img_list", jsonArray);
            }

            /*素材信息*/
            if (AdDataUtils.isDownloadAd(nativeResponse) == true)
            {
                // Download ads get action 3 and the app fields; both source and app_name hold the
                // brand name.
                adJson.put("action", 3);
                adJson.put("icon", nativeResponse.getIconUrl());
                adJson.put("app_name", nativeResponse.getBrandName());
                adJson.put("app_pkg", nativeResponse.getAppPackage());
                adJson.put("app_ver", nativeResponse.getAppVersion());
                adJson.put("app_size", nativeResponse.getAppSize());
                adJson.put("app_status", getBaiduAppStatus(nativeResponse));
            } else
            /*如果为链接素材*/
            {
                adJson.put("action", 2);
            }

            // A switch on a null enum throws NullPointerException. The catch absorbs it, leaving
            // the keys above and no media_type.
            NativeResponse.MaterialType materialType = nativeResponse.getMaterialType();
            switch (materialType)
            {
                // Video ads get media_type 2 with video URL and duration; NORMAL ads get
                // media_type 1; any other material type gives -1.
                case VIDEO:
                    adJson.put("media_type", 2);
                    adJson.put("video_url", nativeResponse.getVideoUrl());
                    adJson.put("duration", nativeResponse.getDuration());
                    break;
                case NORMAL:
                    adJson.put("media_type", 1);
                    String url = nativeResponse.getImageUrl();
                    // img is written only when AdUtils.isNotBlank accepts the URL, so a blank
                    // image URL leaves the key out.
                    if (AdUtils.isNotBlank(url) == true)
                        adJson.put("img", url);

                    // This re-reads the multi-picture list and replaces the img_list written
                    // above.
                    imgList = nativeResponse.getMultiPicUrls();
                    if (imgList != null && imgList.isEmpty() == false)
                    {
                        JSONArray jsonArray = new JSONArray();
                        for (String iurl : imgList)
                            jsonArray.put(iurl);
                        adJson.put("img_list", jsonArray);
                    }

                    break;
                default:
                    adJson.put("media_type", -1);
                    break;
            }
        } catch (Exception e)
        {
        }
        return adJson;
    }


    /**
     * Reports the price level and an action code from the ad action type. Type 1 gives action 2
     * (link), type 2 gives action 3 (download), and type 3 gives action 0. Any other type writes
     * no action. Unlike most builders here, it logs the exception it catches.
     */
    public static JSONObject baiduExpressAdJson(ExpressResponse expressResponse)
    {
        JSONObject jsonObject = new JSONObject();
        if (expressResponse != null)
        {
            try
            {
                jsonObject.put("ecpm_level", expressResponse.getECPMLevel());
                switch (expressResponse.getAdActionType())
                {
                    case 1:
                        jsonObject.put("action", 2);//链接类型
                        break;
                    case 2:
                        jsonObject.put("action", 3);//下载类型
                        break;
                    case 3:
                        jsonObject.put("action", 0);
                        break;
                }
            } catch (Exception e)
            {
                Log.e("getAdInfoImpl:" + e.toString());
            }
        }
        return jsonObject;
    }

    /**
     * Reports only the price level. A null ad, or any Throwable from the SDK, gives an empty
     * object.
     */
    public static JSONObject baiduExpressInterstitialJson(ExpressInterstitialAd mExpressInterstitialAd)
    {
        JSONObject jsonObject = new JSONObject();
        if (mExpressInterstitialAd != null)
        {
            try
            {
                jsonObject.put("ecpm_level", mExpressInterstitialAd.getECPMLevel());
            } catch (Throwable e)
            {
            }
        }
        return jsonObject;
    }

    /**
     * Same single-field shape as the interstitial builder above: price level only, and an empty
     * object on null or failure.
     */
    public static JSONObject baiduSplashAdJson(SplashAd mSplashAd)
    {
        JSONObject jsonObject = new JSONObject();
        if (mSplashAd != null)
        {
            try
            {
                jsonObject.put("ecpm_level", mSplashAd.getECPMLevel());
            } catch (Throwable e)
            {
            }
        }
        return jsonObject;
    }

    /**
     * Reports price, price level and package name for a splash ad. The action is 3 when the APK
     * info URL is non-empty, and 2 when it is null or empty, since TextUtils.isEmpty treats both
     * alike.
     */
    public static JSONObject gdtSplashAdJson(SplashAD splashAD)
    {
        JSONObject adJson = new JSONObject();
        if (splashAD != null)
        {
            try
            {
                adJson.put("ecpm_level", splashAD.getECPMLevel());
                adJson.put("ecpm", splashAD.getECPM());
                adJson.put("app_pkg", AdDataUtils.getApkPackageName(splashAD.getApkInfoUrl()));
                /*如果为下载素材*/
                if (!TextUtils.isEmpty(splashAD.getApkInfoUrl()))
                    adJson.put("action", 3);
                else
                    adJson.put("action", 2);
            } catch (Exception e)
            {
            }
        }
        return adJson;
    }

    /**
     * Same fields and the same action rule as the splash builder above, read from a banner view.
     */
    public static JSONObject gdtBannerAdJson(UnifiedBannerView splashAD)
    {
        JSONObject adJson = new JSONObject();
        if (splashAD != null)
        {
            try
            {
                adJson.put("ecpm", splashAD.getECPM());
                adJson.put("ecpm_level", splashAD.getECPMLevel());
                adJson.put("app_pkg", AdDataUtils.getApkPackageName(splashAD.getApkInfoUrl()));
                /*如果为下载素材*/
                if (!TextUtils.isEmpty(splashAD.getApkInfoUrl()))
                {
                    adJson.put("action", 3);
                } else
                    adJson.put("action", 2);
            } catch (Exception e)
            {
            }
        }
        return adJson;
    }


    /**
     * Same price, package and action rule as the GDT splash builder, plus the pattern-type media
     * mapping used by gdtUnifiedAdJson. Here there are no duration, icon or image keys: type 2
     * gives media_type 2, types 1, 4 and 3 give media_type 1 with styles 1, 2 and 3, and anything
     * else gives -1.
     */
    public static JSONObject gdtInterstitialAdJson(UnifiedInterstitialAD mInterstitialAD)
    {
        JSONObject adJson = new JSONObject();

        if (mInterstitialAD != null)
        {
            try
            {
                adJson.put("ecpm", mInterstitialAD.getECPM());
                adJson.put("ecpm_level", mInterstitialAD.getECPMLevel());
                adJson.put("app_pkg", AdDataUtils.getApkPackageName(mInterstitialAD.getApkInfoUrl()));
                /*如果为下载素材*/
                if (!TextUtils.isEmpty(mInterstitialAD.getApkInfoUrl()))
                {
                    adJson.put("action", 3);
                } else
                    adJson.put("action", 2);

                switch (mInterstitialAD.getAdPatternType())
                {
                    case 2:
                        adJson.put("media_type", 2);
                        break;
                    case 1:
                        adJson.put("media_type", 1);
                        adJson.put("media_style", 1);
                        break;
                    case 3:
                        adJson.put("media_type", 1);
                        adJson.put("media_style", 3);
                        break;
                    case 4:
                        adJson.put("media_type", 1);
                        adJson.put("media_style", 2);
                        break;
                    default:
                        adJson.put("media_type", -1);
                        break;
                }
            } catch (Exception e)
            {
            }
        }
        return adJson;
    }

    /**
     * Describes an express view from the data bound to it. A null view or null bound data gives an
     * empty object. Exceptions are printed and the partial object is returned.
     */
    public static JSONObject gdtExpressViewJson(NativeExpressADView nativeExpressADView)
    {
        JSONObject adJson = new JSONObject();
        if (nativeExpressADView == null)
            return adJson;
        try
        {
            AdData data = nativeExpressADView.getBoundData();
            if (data != null)
            {
                adJson.put("title", data.getTitle());
                adJson.put("desc", data.getDesc());
                adJson.put("ecpm", data.getECPM());
                adJson.put("ecpm_level", data.getECPMLevel());

                // Package name and action come from the view's APK info URL, while every other
                // field comes from the bound data.
                adJson.put("app_pkg", AdDataUtils.getApkPackageName(nativeExpressADView.getApkInfoUrl()));
                /*如果为下载素材*/
                if (!TextUtils.isEmpty(nativeExpressADView.getApkInfoUrl()))
                {
                    adJson.put("action", 3);
                } else
                    adJson.put("action", 2);

                // Same pattern mapping as gdtUnifiedAdJson, with duration for video but no icon or
                // image keys.
                switch (data.getAdPatternType())
                {
                    case 2:
                        adJson.put("media_type", 2);
                        adJson.put("duration", data.getVideoDuration());
                        break;
                    case 1:
                        adJson.put("media_type", 1);
                        adJson.put("media_style", 1);
                        break;
                    case 3:
                        adJson.put("media_type", 1);
                        adJson.put("media_style", 3);
                        break;
                    case 4:
                        adJson.put("media_type", 1);
                        adJson.put("media_style", 2);
                        break;
                    default:
                        adJson.put("media_type", -1);
                        break;
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return adJson;
    }

    /**
     * Device info comes from com.fenvezo.union.AdView. buildSearchParams later removes keys from
     * the object returned here.
     */
    private static JSONObject getDeviceInfoJson(Context context)
    {
        JSONObject deviceJson = AdView.getDeviceInfo(context);
        return deviceJson;
    }

    /**
     * Reports price, price level, video duration, reward type, package name and the APK-URL action
     * rule for a reward video. A null ad gives an empty object.
     */
    public static JSONObject gdtRewardAdJson(RewardVideoAD rewardVideoAD)
    {
        JSONObject adJson = new JSONObject();

        if (rewardVideoAD != null)
        {

            try
            {
                adJson.put("ecpm", rewardVideoAD.getECPM());
                adJson.put("ecpm_level", rewardVideoAD.getECPMLevel());
                adJson.put("duration", rewardVideoAD.getVideoDuration());
                // The SDK's reward type is stored as it is, unlike toutiaoRewardAdJson, which maps
                // its values to its own codes.
                adJson.put("reward_type", rewardVideoAD.getRewardAdType());
                adJson.put("app_pkg", AdDataUtils.getApkPackageName(rewardVideoAD.getApkInfoUrl()));
                /*如果为下载素材*/
                if (!TextUtils.isEmpty(rewardVideoAD.getApkInfoUrl()))
                {
                    adJson.put("action", 3);
                } else
                    adJson.put("action", 2);

            } catch (Exception e)
            {
            }
        }
        return adJson;
    }

    /**
     * Reads everything from the bid info, so a null ad or null bid info gives an empty object.
     * Both ecpm and ecpm_level hold the bid price. logo comes from the bid info. title, desc, icon
     * and img_list come from its creative item when there is one, and icon holds the item's
     * advertiser logo.
     */
    public static JSONObject tanxSplashAdJson(ITanxSplashExpressAd splashAd)
    {
        JSONObject adJson = new JSONObject();

        try
        {
            if (splashAd != null)
            {
                if (splashAd.getBidInfo() != null)
                {
                    adJson.put("ecpm_level", splashAd.getBidInfo().getBidPrice());
                    adJson.put("ecpm", splashAd.getBidInfo().getBidPrice());
                    adJson.put("logo", splashAd.getBidInfo().getAdvLogo());

                    CreativeItem software = splashAd.getBidInfo().getCreativeItem();
                    if (software != null)
                    {
                        adJson.put("title", software.getTitle());
                        adJson.put("desc", software.getDescription());
                        adJson.put("icon", software.getAdvLogo());
                        // img_list holds whatever getImageUrl returns, stored directly rather than
                        // copied into a JSONArray as the other builders do.
                        adJson.put("img_list", software.getImageUrl());
                    }
                }
            }

        } catch (Exception e)
        {
        }

        return adJson;
    }


    /**
     * Same fields and the same null rules as tanxSplashAdJson, read from a reward ad's bid info.
     */
    public static JSONObject tanxRewardAdJson(ITanxRewardExpressAd ad)
    {
        JSONObject adJson = new JSONObject();
        try
        {
            if (ad != null)
            {
                if (ad.getBidInfo() != null)
                {
                    adJson.put("ecpm", ad.getBidInfo().getBidPrice());
                    adJson.put("ecpm_level", ad.getBidInfo().getBidPrice());
                    adJson.put("logo", ad.getBidInfo().getAdvLogo());

                    CreativeItem software = ad.getBidInfo().getCreativeItem();
                    if (software != null)
                    {
                        adJson.put("title", software.getTitle());
                        adJson.put("desc", software.getDescription());
                        adJson.put("icon", software.getAdvLogo());
                        adJson.put("img_list", software.getImageUrl());
                    }
                }
            }

        } catch (Exception e)
        {
        }

        return adJson;
    }

    /**
     * Same fields and the same null rules as tanxSplashAdJson, read from a feed express ad's bid
     * info.
     */
    public static JSONObject tanxFeedExpressAdJson(ITanxFeedExpressAd ad)
    {
        JSONObject adJson = new JSONObject();
        try
        {
            if (ad != null)
            {
                if (ad.getBidInfo() != null)
                {
                    adJson.put("ecpm", ad.getBidInfo().getBidPrice());
                    adJson.put("ecpm_level", ad.getBidInfo().getBidPrice());
                    adJson.put("logo", ad.getBidInfo().getAdvLogo());
                    CreativeItem software = ad.getBidInfo().getCreativeItem();
                    if (software != null)
                    {
                        adJson.put("title", software.getTitle());
                        adJson.put("desc", software.getDescription());
                        adJson.put("icon", software.getAdvLogo());
                        adJson.put("img_list", software.getImageUrl());
                    }
                }
            }

        } catch (Exception e)
        {
        }
        return adJson;
    }

    /**
     * Same fields and the same null rules as tanxSplashAdJson, read from a feed ad's bid info.
     */
    public static JSONObject tanxFeedAdJson(ITanxFeedAd ad)
    {
        JSONObject adJson = new JSONObject();
        try
        {
            if (ad != null)
            {
                if (ad.getBidInfo() != null)
                {
                    adJson.put("ecpm", ad.getBidInfo().getBidPrice());
                    adJson.put("ecpm_level", ad.getBidInfo().getBidPrice());
                    adJson.put("logo", ad.getBidInfo().getAdvLogo());
                    CreativeItem software = ad.getBidInfo().getCreativeItem();
                    if (software != null)
                    {
                        adJson.put("title", software.getTitle());
                        adJson.put("desc", software.getDescription());
                        adJson.put("icon", software.getAdvLogo());
                        adJson.put("img_list", software.getImageUrl());
                    }
                }
            }

        } catch (Exception e)
        {
        }
        return adJson;
    }

    /**
     * Reports title, text, icon, image URLs and shop type. A null ad gives an empty object. No
     * action or media keys are written.
     */
    public static JSONObject ecNativeAdJson(EcNativeAdResponse ad)
    {
        JSONObject adJson = new JSONObject();
        try
        {
            if (ad != null)
            {
                adJson.put("title", ad.getTitle());
                adJson.put("desc", ad.getDesc());
                adJson.put("icon", ad.getIconUrl());
                adJson.put("img_list", ad.getImageUrls());
                adJson.put("shop_type", ad.getShopType());
            }

        } catch (Exception e)
        {
        }
        return adJson;
    }

    /**
     * Reports price, action and media keys for an interstitial. The action is the raw interaction
     * type, not mapped the way ksFeedAdJson maps it. Material 1 gives media_type 2, material 2
     * gives media_type 1 with no style, and material 3 gives media_type 1 with style 3. Any other
     * value writes no media keys.
     */
    public static JSONObject ksInterstitialAdJson(KsInterstitialAd mKsInterstitialAd)
    {
        JSONObject adJson = new JSONObject();

        if (mKsInterstitialAd != null)
        {
            try
            {
                adJson.put("ecpm", mKsInterstitialAd.getECPM());
                adJson.put("action", mKsInterstitialAd.getInteractionType());

                switch (mKsInterstitialAd.getMaterialType())
                {
                    case 1:
                        adJson.put("media_type", 2);
                        break;
                    case 2:
                        adJson.put("media_type", 1);
                        // Returning here gives the same result as break, because nothing follows
                        // the switch.
                        return adJson;
                    case 3:
                        adJson.put("media_type", 1);
                        adJson.put("media_style", 3);
                        break;
                    default:
                        break;
                }
            } catch (Exception e)
            {
            }
        }
        return adJson;
    }

    /**
     * card_type 1 is written before the null check, so even a null ad gives a one-key object. The
     * interaction mapping matches csjSplashActionJson: 2, 3, 4 and 5 become actions 1, 2, 3 and 4.
     * The early returns give the same result as a break would.
     */
    public static JSONObject csjSplashAdJson(CSJSplashAd csjSplashAd)
    {
        JSONObject adJson = new JSONObject();
        try
        {
            adJson.put("card_type", 1);
            if (csjSplashAd == null)
                return adJson;
            /*素材信息*/
            switch (csjSplashAd.getInteractionType())
            {
                case 2:
                    adJson.put("action", 1);
                    return adJson;
                case 3:
                    adJson.put("action", 2);
                    return adJson;
                case 4:
                    adJson.put("action", 3);
                    return adJson;
                case 5:
                    adJson.put("action", 4);
                    return adJson;
            }
        } catch (Exception e)
        {
        }
        return adJson;
    }

    /**
     * Uses the same interaction-to-action mapping for a full-screen video, with no card_type. A
     * null ad, or an unlisted type, gives no action key.
     */
    public static JSONObject toutiaoFullScreenAdJson(TTFullScreenVideoAd ttFullScreenVideoAd)
    {
        JSONObject adJson = new JSONObject();
        if (ttFullScreenVideoAd == null)
            return adJson;
        try
        {
            /*素材信息*/
            switch (ttFullScreenVideoAd.getInteractionType())
            {
                case 2:
                    adJson.put("action", 1);
                    return adJson;
                case 3:
                    adJson.put("action", 2);
                    return adJson;
                case 4:
                    adJson.put("action", 3);
                    return adJson;
                case 5:
                    adJson.put("action", 4);
                    return adJson;
            }
        } catch (Exception e)
        {
        }
        return adJson;
    }

    /**
     * Maps interaction type to action (2 to 1, 3 to 2, 4 to 3, 5 to 4, other none), then maps
     * image mode to media keys. A null ad gives an empty object.
     */
    public static JSONObject toutiaoExpressAdJson(TTNativeExpressAd ttNativeExpressAd)
    {
        JSONObject adJson = new JSONObject();
        if (ttNativeExpressAd == null)
            return adJson;

        try
        {
            /*素材信息*/
            switch (ttNativeExpressAd.getInteractionType())
            {
                case 2:
                    adJson.put("action", 1);
                    break;
                case 3:
                    adJson.put("action", 2);
                    break;
                case 4:
                    adJson.put("action", 3);
                    break;
                case 5:
                    adJson.put("action", 4);
                    break;
            }

            switch (ttNativeExpressAd.getImageMode())
            {
                // Modes 15 and 5 share one branch and both give media_type 2 with no style. Modes
                // 16 and 3 give style 1, mode 2 gives style 2, and mode 4 gives style 3.
                case 15:
                case 5:
                    adJson.put("media_type", 2);
                    break;
                case 16:
                    adJson.put("media_type", 1);
                    adJson.put("media_style", 1);
                    return adJson;
                case 2:
                    adJson.put("media_type", 1);
                    adJson.put("media_style", 2);
                    return adJson;
                case 3:
                    adJson.put("media_type", 1);
                    adJson.put("media_style", 1);
                    return adJson;
                case 4:
                    adJson.put("media_type", 1);
                    adJson.put("media_style", 3);
                    return adJson;
                default:
                    // Unknown modes write media_type -1 and also media_style 0, whereas the GDT
                    // builders leave style out for unknown patterns.
                    adJson.put("media_type", -1);
                    adJson.put("media_style", 0);
            }
        } catch (Exception e)
        {
        }

        return adJson;
    }

    /**
     * Maps the reward type as 0 to 1, 1 to 2, 2 to 3 and anything else to 0. It maps the
     * interaction type as 2 to 1, 3 to 2, 4 to 3, 5 to 4 and anything else to 0. For example,
     * reward type 1 with interaction 4 gives reward_type 2 and action 3. Unlike the other CSJ
     * builders, both keys always get a value once the ad is non-null.
     */
    public static JSONObject toutiaoRewardAdJson(TTRewardVideoAd ttFullScreenVideoAd)
    {
        JSONObject adJson = new JSONObject();
        if (ttFullScreenVideoAd == null)
            return adJson;

        try
        {
            switch (ttFullScreenVideoAd.getRewardVideoAdType())
            {
                case 0:
                {
                    adJson.put("reward_type", 1);
                    break;
                }
                case 1:
                {
                    adJson.put("reward_type", 2);
                    break;
                }
                case 2:
                {
                    adJson.put("reward_type", 3);
                    break;
                }
                default:
                    adJson.put("reward_type", 0);
            }

            /*素材信息*/
            switch (ttFullScreenVideoAd.getInteractionType())
            {
                case 2:
                    adJson.put("action", 1);
                    break;
                case 3:
                    adJson.put("action", 2);
                    break;
                case 4:
                    adJson.put("action", 3);
                    break;
                case 5:
                    adJson.put("action", 4);
                    break;
                default:
                    adJson.put("action", 0);
            }
        } catch (Exception e)
        {
        }

        return adJson;
    }

    /**
     * Describes a native ad with title, text, source and icon, then action, app fields, media keys
     * and images. A null ad gives an empty object; an exception keeps the keys written before it.
     */
    public static JSONObject toutiaoNativeAdJson(TTNativeAd ttNativeAd)
    {
        JSONObject adJson = new JSONObject();
        if (ttNativeAd == null)
            return adJson;
        try
        {
            adJson.put("title", ttNativeAd.getTitle());
            adJson.put("desc", ttNativeAd.getDescription());
            adJson.put("source", ttNativeAd.getSource());

            TTImage icon = ttNativeAd.getIcon();
            if (icon != null)
                adJson.put("icon", icon.getImageUrl());

            /*素材信息*/
            switch (ttNativeAd.getInteractionType())
            {
                case 2:
                    adJson.put("action", 1);
                    break;
                case 3:
                    /*如果为链接素材*/
                    adJson.put("action", 2);
                    break;
                case 4:
                    /*如果为下载素材*/
                    adJson.put("action", 3);
                    // App size, score and package are written only for interaction type 4. Size is
                    // widened to long and score to double before being stored.
                    adJson.put("app_size", (long) ttNativeAd.getAppSize());
                    adJson.put("app_score", (double) ttNativeAd.getAppScore());
                    adJson.put("app_pkg", AdDataUtils.getAppPackageName(ttNativeAd));

                    break;
                case 5:
                    adJson.put("action", 4);
                    break;
            }

            // Uses the same image-mode mapping as toutiaoExpressAdJson, but with break instead of
            // return, so the image list below is always processed.
            switch (ttNativeAd.getImageMode())
            {
                case 15:
                case 5:
                    adJson.put("media_type", 2);
                    break;
                case 16:
                    adJson.put("media_type", 1);
                    adJson.put("media_style", 1);
                    break;
                case 2:
                    adJson.put("media_type", 1);
                    adJson.put("media_style", 2);
                    break;
                case 3:
                    adJson.put("media_type", 1);
                    adJson.put("media_style", 1);
                    break;
                case 4:
                    adJson.put("media_type", 1);
                    adJson.put("media_style", 3);
                    break;
                default:
                    adJson.put("media_type", -1);
                    adJson.put("media_style", 0);
                    break;
            }

            List<TTImage> imageList = ttNativeAd.getImageList();
            if (imageList != null && imageList.isEmpty() == false)
            {
                JSONArray jsonArray = new JSONArray();
                for (TTImage image : imageList)
                {
                    // Null images are skipped, so img_list can be shorter than the SDK's list; for
                    // example, three entries with one null give two URLs.
                    if (image == null)
                        continue;
                    jsonArray.put(image.getImageUrl());
                }
                adJson.put("img_list", jsonArray);
            }

        } catch (Exception e)
        {
        }

        return adJson;
    }

    /**
     * Reports price and the enable flag. Interaction type 1 gives action 3 and any other type
     * gives 2, so type 2 gives action 2. A null ad gives an empty object.
     */
    public static JSONObject ksRewardAdJson(KsRewardVideoAd ksRewardVideoAd)
    {
        JSONObject adJson = new JSONObject();

        if (ksRewardVideoAd != null)
        {
            try
            {
                adJson.put("ecpm", ksRewardVideoAd.getECPM());
                adJson.put("ad_enable", ksRewardVideoAd.isAdEnable());
                if (ksRewardVideoAd.getInteractionType() == 1)
                    adJson.put("action", 3);
                else
                    adJson.put("action", 2);
            } catch (Exception e)
            {
            }
        }
        return adJson;
    }

    /**
     * Reports price, the same 1-to-3-else-2 action rule, and the same material mapping as
     * ksInterstitialAdJson: 1 gives media_type 2, 2 gives media_type 1, and 3 gives media_type 1
     * with style 3.
     */
    public static JSONObject ksFeedAdJson(KsFeedAd ksFeedAd)
    {
        JSONObject adJson = new JSONObject();

        if (ksFeedAd != null)
        {
            try
            {
                adJson.put("ecpm", ksFeedAd.getECPM());
                if (ksFeedAd.getInteractionType() == 1)
                    adJson.put("action", 3);
                else
                    adJson.put("action", 2);

                switch (ksFeedAd.getMaterialType())
                {
                    case 1:
                        adJson.put("media_type", 2);
                        break;
                    case 2:
                        adJson.put("media_type", 1);
                        return adJson;
                    case 3:
                        adJson.put("media_type", 1);
                        adJson.put("media_style", 3);
                        break;
                    default:
                        break;
                }
            } catch (Exception e)
            {
            }
        }
        return adJson;
    }

    /**
     * media_type is written twice: first from isVideo, then again by the material switch. For
     * example, a video ad with material type 2 ends with media_type 1. The isVideo value survives
     * only for material types outside 1 to 3.
     */
    public static JSONObject ksSplashAdJson(KsSplashScreenAd splashScreenAd)
    {
        JSONObject adJson = new JSONObject();

        if (splashScreenAd != null)
        {
            try
            {
                adJson.put("ecpm", splashScreenAd.getECPM());
                adJson.put("ad_enable", splashScreenAd.isAdEnable());

                if (splashScreenAd.isVideo())
                    adJson.put("media_type", 2);
                else
                    adJson.put("media_type", 1);

                if (splashScreenAd.getInteractionType() == 1)
                    adJson.put("action", 3);
                else
                    adJson.put("action", 2);

                switch (splashScreenAd.getMaterialType())
                {
                    case 1:
                        adJson.put("media_type", 2);
                        break;
                    case 2:
                        adJson.put("media_type", 1);
                        return adJson;
                    case 3:
                        adJson.put("media_type", 1);
                        adJson.put("media_style", 3);
                        break;
                    default:
                        break;
                }
            } catch (Exception e)
            {
            }
        }
        return adJson;
    }

    /**
     * Describes a native ad with description, title (taken from the action description), price and
     * source, then download fields and media keys. A null ad gives an empty object; an exception
     * keeps the keys written before it.
     */
    public static JSONObject ksNativeAdJson(KsNativeAd ksNativeAd)
    {
        JSONObject adJson = new JSONObject();

        if (ksNativeAd != null)
        {
            try
            {
                adJson.put("desc", ksNativeAd.getAdDescription());
                adJson.put("title", ksNativeAd.getActionDescription());
                adJson.put("ecpm", ksNativeAd.getECPM());
                adJson.put("source", ksNativeAd.getAdSource());


                /*如果为下载素材*/
                if (ksNativeAd.getInteractionType() == 1)
                {
                    // Interaction type 1 counts as a download ad and adds icon and app fields;
                    // every other type gets action 2 with no app fields.
                    adJson.put("action", 3);
                    adJson.put("icon", ksNativeAd.getAppIconUrl());
                    adJson.put("app_name", ksNativeAd.getAppName());
                    adJson.put("app_count", ksNativeAd.getAppDownloadCountDes());
                    adJson.put("app_score", ksNativeAd.getAppScore());
                    adJson.put("app_pkg", ksNativeAd.getAppPackageName());
                } else
                    /*如果为链接素材*/
                {
                    adJson.put("action", 2);
                }

                switch (ksNativeAd.getMaterialType())
                {
                    case 1:
                        adJson.put("media_type", 2);
                        adJson.put("video_url", ksNativeAd.getVideoUrl());
                        adJson.put("duration", ksNativeAd.getVideoDuration());
                        break;
                    case 2:
                        adJson.put("media_type", 1);
                        List<KsImage> imgList = ksNativeAd.getImageList();
                        // Material type 2 keeps only the first image's URL as img; material type 3
                        // below puts every image's URL into img_list.
                        if (imgList != null && imgList.isEmpty() == false)
                            adJson.put("img", imgList.get(0).getImageUrl());
                        break;
                    case 3:
                        adJson.put("media_type", 1);
                        adJson.put("media_style", 3);
                        imgList = ksNativeAd.getImageList();
                        if (imgList != null && imgList.isEmpty() == false)
                        {
                            JSONArray jsonArray = new JSONArray();
                            for (KsImage image : imgList)
                            {
                                jsonArray.put(image.getImageUrl());
                            }
                            adJson.put("img_list", jsonArray);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e)
            {
            }
        }
        return adJson;
    }

    /**
     * Copies title, text, image, image list and logo. The SDK's native type is stored as
     * media_type without mapping. No action key is written. A null response gives an empty object.
     */
    public static JSONObject fenvezoNativeAdJson(NativeVideoResponse nativeResponse)
    {
        JSONObject adJson = new JSONObject();


        if (nativeResponse == null)
            return adJson;

        try
        {
            adJson.put("title", nativeResponse.getTitle());
            adJson.put("desc", nativeResponse.getDesc());
            adJson.put("img", nativeResponse.getImg_url());
            adJson.put("img_list", nativeResponse.getImgUrls());
            adJson.put("logo", nativeResponse.getLogo_url());
            adJson.put("media_type", nativeResponse.getNative_type());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return adJson;
    }

    /**
     * Chooses a builder from the channel's platform and the ad's runtime type. A null ad, channel
     * or platform gives an empty object.
     */
    public static JSONObject buildAdInfoJson(AdRequestInfo.AdChannel adChannel, Object ad)
    {
        // The platform is checked before the switch, because a switch on a null enum value throws
        // NullPointerException.
        if (ad == null || adChannel == null || adChannel.getPlatform() == null)
            return new JSONObject();

        switch (adChannel.getPlatform())
        {
            case BAIDU:
                if (ad instanceof NativeResponse)
                    return baiduNativeAdJson((NativeResponse) ad);
                break;
            case GDT:
                if (ad instanceof NativeExpressADView)
                    return gdtExpressViewJson((NativeExpressADView) ad);
                else if (ad instanceof NativeUnifiedADData)
                    return gdtUnifiedAdJson((NativeUnifiedADData) ad);
                break;
            case TOUTIAO:
                // A TTFeedAd goes to toutiaoNativeAdJson, which takes a TTNativeAd, so every
                // TTFeedAd is a TTNativeAd. Express ads go to the express builder.
                if (ad instanceof TTFeedAd)
                    return toutiaoNativeAdJson((TTFeedAd) ad);
                else if (ad instanceof TTNativeExpressAd)
                    return toutiaoExpressAdJson((TTNativeExpressAd) ad);
                break;
            case KUAISHOU:
                if (ad instanceof KsFeedAd)
                    return ksFeedAdJson((KsFeedAd) ad);
                else if (ad instanceof KsNativeAd)
                    return ksNativeAdJson((KsNativeAd) ad);
                break;
            case FENVEZO:
                if (ad instanceof NativeVideoResponse)
                    return fenvezoNativeAdJson((NativeVideoResponse) ad);
                break;
            case EC:
                if (ad instanceof EcNativeAdResponse)
                    return ecNativeAdJson((EcNativeAdResponse) ad);
                break;
        }

        // Platforms with no case here, and listed platforms whose ad type matches no branch, for
        // example a KsInterstitialAd under KUAISHOU, get an empty object.
        return new JSONObject();
    }
}
