/*
 * Static setters and preLoad fill process-wide state that the static JSON builders and every
 * instance's request read: ids, network type and per-slot sizes. An instance loads when a listener
 * is set or a banner refresh fires. AdSdk's callbacks are posted to the main thread, and the first
 * item becomes the current ad. loaded then notifies a reward listener, shows the picture inline,
 * or for interstitials waits for a show call that opens showInDialog. onDestroyAd sets destroyed,
 * which later loads, results and shows check.
 */
package com.fenvezo.union;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.fenvezo.polyunion.AdError2;
import com.fenvezo.polyunion.AdItemV2;
import com.fenvezo.polyunion.AdLoader;
import com.fenvezo.polyunion.AdRequest2;
import com.fenvezo.polyunion.AdSdk;
import com.fenvezo.polyunion.AdUtils;
import com.fenvezo.polyunion.AppConfig;
import com.fenvezo.polyunion.LoadListener;
import com.fenvezo.polyunion.util.Log;
import com.fenvezo.union.util.DeviceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The union (first-party) ad view: loads one API ad for its slot through AdSdk and shows its picture,
 * inside itself (banner, splash) or in a dialog when asked to (interstitial, reward video). Also
 * builds the request description the SDK sends to its servers: the media, the device and the
 * asked-for slots.
 */
public class AdView extends RelativeLayout {
    /**
     * Width and height per slot id, set by setAdSize and read by getOtherSDKCheckJson and by each
     * load. A slot without an entry sends no width or height.
     */
    private static final Map<String, int[]> AD_SIZES = new ConcurrentHashMap<>();
    private static Context appContext;
    private static String clientId = "";
    private static String channelId = "";
    /**
     * Fallback OAID: the check JSON uses AppConfig's OAID when that is non-empty and this value
     * only otherwise.
     */
    private static String oaid = "";
    private static int allowedNetworkType;
    private static boolean logSwitch;
    private static boolean debug;

    private final AdSize adSize;
    private final String appId;
    private final String slotId;
    private final API api;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks can cancel a pending banner refresh before a
     * new one is posted.
     */
    private final Runnable reloadBanner = this::load;
    private AdViewListener listener;
    private RewardVideoListener rewardVideoListener;
    private VideoPlayListener videoListener;
    private int bannerInterval;
    private int rewardVideoOrientation;
    /**
     * Set by onDestroyAd and never cleared, so a destroyed view cannot load or show again.
     */
    private boolean destroyed;
    private AdLoader<AdRequest2, AdItemV2> loader;
    /**
     * The first item of the last successful load. It stays null until then, which gates the dialog
     * shows and isVideoAdOk.
     */
    private AdItemV2 ad;

    public AdView(Context context, AdSize adSize, String appId, String slotId, API api) {
        super(context);
        this.adSize = adSize;
        this.appId = appId;
        this.slotId = slotId;
        this.api = api;
    }

    public static void preLoad(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Nulls become empty strings, so the check JSON always carries client_id and channel as
     * strings.
     */
    public static void preLoad(Context context, String client, String channel, String oaidValue) {
        preLoad(context);
        clientId = client == null ? "" : client;
        channelId = channel == null ? "" : channel;
        oaid = oaidValue == null ? "" : oaidValue;
    }

    public static void setAllowedNetworkType(int type) {
        allowedNetworkType = type;
    }

    public static void setLogSwitch(boolean on) {
        logSwitch = on;
    }

    public static void setIsDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void setAdSize(String slotId, int width, int height) {
        AD_SIZES.put(slotId, new int[]{width, height});
    }

    public static JSONObject getDeviceInfo(Context context) {
        JSONObject device = new JSONObject();
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            device.put("os", "android")
                    .put("os_ver", Build.VERSION.RELEASE)
                    .put("api_level", Build.VERSION.SDK_INT)
                    .put("brand", Build.BRAND)
                    .put("model", Build.MODEL)
                    .put("width", dm.widthPixels)
                    .put("height", dm.heightPixels)
                    .put("density", dm.density);
        } catch (Exception e) {
            Log.e(e);
        }
        return device;
    }

    /**
     * The frequency request's body: media, ids, device, client and the one asked-for slot.
     */
    public static String getOtherSDKCheckJson(Context context, String appId, String slotId, int adType, boolean warmStart) {
        JSONObject json = new JSONObject();
        try {
            String appVer = "";
            // A missing package info or a null versionName gives an empty app_ver instead of
            // failing the whole body.
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVer = info.versionName == null ? "" : info.versionName;
            } catch (Exception ignored) {
            }
            JSONObject media = new JSONObject()
                    .put("app_id", appId)
                    .put("app_name", AppConfig.getAppName())
                    .put("pkg", context.getPackageName())
                    .put("app_ver", appVer)
                    .put("client_id", clientId)
                    .put("channel", channelId);
            // Three id entries in a fixed order: oaid, android_id, uuid. getUUID creates and
            // stores a uuid on its first use.
            JSONArray ids = new JSONArray()
                    .put(new JSONObject().put("type", "oaid").put("value", AppConfig.getOaid().isEmpty() ? oaid : AppConfig.getOaid()))
                    .put(new JSONObject().put("type", "android_id").put("value", DeviceUtil.getAndroidId(context)))
                    .put(new JSONObject().put("type", "uuid").put("value", DeviceUtil.getUUID(context)));
            // warm_start is 1 or 0. network_type is whatever setAllowedNetworkType last stored, or
            // 0 if it was never called.
            JSONObject client = new JSONObject()
                    .put("network_type", allowedNetworkType)
                    .put("warm_start", warmStart ? 1 : 0);
            JSONObject slot = new JSONObject().put("id", slotId).put("type", adType);
            int[] size = AD_SIZES.get(slotId);
            if (size != null) {
                slot.put("width", size[0]).put("height", size[1]);
            }
            json.put("media", media)
                    .put("ids", ids)
                    .put("device", getDeviceInfo(context))
                    .put("client", client)
                    .put("adslots", new JSONArray().put(slot));
        } catch (Exception e) {
            // On a JSON error the partly filled object is still serialized, so a caller may get a
            // body that lacks some parts.
            Log.e(e);
        }
        return json.toString();
    }

    /**
     * The request part of a tracking URL, URL-encoded.
     */
    public static String getOtherDspReqparams(Context context, String appId, String slotId, boolean cached) {
        try {
            // is_cache is 2 for a cached ad and 1 otherwise. The JSON text is URL-encoded as
            // UTF-8, so braces, quotes and colons become percent escapes that can sit in a query
            // string. Any failure returns an empty string.
            JSONObject json = new JSONObject()
                    .put("appid", appId)
                    .put("slotid", slotId)
                    .put("uuid", DeviceUtil.getUUID(context))
                    .put("is_cache", cached ? 2 : 1);
            return URLEncoder.encode(json.toString(), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Setting a listener also starts a load, so setting both listeners sends two requests.
     */
    public void setListener(AdViewListener listener) {
        this.listener = listener;
        load();
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.rewardVideoListener = listener;
        load();
    }

    public void setVideoListener(VideoPlayListener listener) {
        this.videoListener = listener;
    }

    /**
     * Takes effect from the next successful banner load. A value of 0 or less means no automatic
     * refresh.
     */
    public void setBannerInterval(int seconds) {
        this.bannerInterval = seconds;
    }

    public void setRewardVideoOrientation(int orientation) {
        this.rewardVideoOrientation = orientation;
    }

    public void refreshBannerNow() {
        load();
    }

    /** 0 for a picture ad once loaded, -1 before. */
    public int getSplashAdMaterialType() {
        return ad == null ? -1 : 0;
    }

    public boolean isVideoAdOk() {
        return ad != null && !destroyed;
    }

    /**
     * The reward video, interstitial and popup shows all open the same picture dialog.
     */
    public void showVideoAd() {
        showInDialog();
    }

    public void showInterstialAd(int from) {
        showInDialog();
    }

    public void showInterstialAdByPopup(int from) {
        showInDialog();
    }

    public void onDestroyAd() {
        destroyed = true;
        // Drops pending banner refreshes and any posted load results that have not run yet.
        // Results that arrive later still meet the destroyed checks.
        mainHandler.removeCallbacksAndMessages(null);
        if (loader != null) {
            loader.onDestroy();
        }
        removeAllViews();
    }

    private void load() {
        if (destroyed) {
            return;
        }
        // A missing size or api becomes empty strings in the request, not nulls.
        int[] size = AD_SIZES.get(slotId);
        AdRequest2 request = new AdRequest2();
        request.setParams(appId, slotId, "1", api == null ? "" : api.getChannel(),
                size == null ? "" : String.valueOf(size[0]), size == null ? "" : String.valueOf(size[1]),
                AdUtils.getUserAgent(getContext()), api == null ? "" : api.getExtra());
        // Both callbacks post their work to the main handler, so views and listeners are touched
        // only on the main thread.
        loader = AdSdk.loadNative(getContext(), request, new LoadListener<AdItemV2>() {
            @Override
            public void onSuccess(final List<AdItemV2> adItems) {
                mainHandler.post(() -> {
                    if (destroyed) return;
                    // Only the first item is used. A null or empty list, or a null first item, is
                    // reported as "no ad".
                    if (adItems == null || adItems.isEmpty() || adItems.get(0) == null) {
                        failed("no ad");
                        return;
                    }
                    ad = adItems.get(0);
                    loaded();
                });
            }

            @Override
            public void onError(final AdError2 error) {
                mainHandler.post(() -> failed(error == null ? "load failed" : error.getCode() + " " + error.getMessage()));
            }
        });
    }

    private void loaded() {
        // A reward listener takes precedence: the ad is only announced as ready, and nothing is
        // drawn until showVideoAd.
        if (rewardVideoListener != null) {
            rewardVideoListener.onAdReady();
            return;
        }
        // Without either listener, a loaded ad is kept but not shown.
        if (listener == null) {
            return;
        }
        listener.onAdReady();
        // Interstitials are announced here but wait for a show call to open the dialog.
        if (adSize == AdSize.InterstitialAd) {
            return;
        }
        removeAllViews();
        addView(picture(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The impression is reported as soon as the picture is added, possibly before Glide has
        // finished loading the image.
        ad.reportImpression();
        listener.onAdShow();
        // Example: with bannerInterval 30, load runs again after 30000 ms. Removing the callback
        // first keeps at most one refresh pending, and the cycle re-arms only after a successful
        // load.
        if ((adSize == AdSize.Banner || adSize == AdSize.NativeBanner) && bannerInterval > 0) {
            mainHandler.removeCallbacks(reloadBanner);
            mainHandler.postDelayed(reloadBanner, bannerInterval * 1000L);
        }
    }

    private void failed(String msg) {
        if (destroyed) return;
        if (rewardVideoListener != null) rewardVideoListener.onAdFailed(msg);
        if (listener != null) listener.onAdFailed(msg);
    }

    private ImageView picture() {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(getContext()).load(ad.getImageUrl()).into(image);
        // The click keeps the ad this image was built for, even if a later load replaces the
        // current ad.
        final AdItemV2 shown = ad;
        image.setOnClickListener(v -> {
            // The ad handles the click only when the view's context is an Activity. The listeners
            // are told either way, with an empty URL.
            if (getContext() instanceof Activity) shown.handleClick((Activity) getContext());
            if (listener != null) listener.onAdClick("");
            if (rewardVideoListener != null) rewardVideoListener.onAdClick("");
        });
        return image;
    }

    private void showInDialog() {
        if (ad == null || destroyed) {
            return;
        }
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(picture());
        // For the reward listener, closing the dialog counts as a completed play, followed by its
        // dismiss.
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onDialogDismissed();
                listener.onAdDismissed();
            }
            if (rewardVideoListener != null) {
                rewardVideoListener.onPlayCompleted();
                rewardVideoListener.onAdDismiss();
            }
        });
        dialog.show();
        // Each show reports another impression, so showing the same ad twice reports it twice.
        ad.reportImpression();
        if (listener != null) {
            listener.onDialogShow();
            listener.onAdShow();
        }
        if (rewardVideoListener != null) {
            rewardVideoListener.onDialogShow();
            rewardVideoListener.onAdShow();
        }
    }
}
