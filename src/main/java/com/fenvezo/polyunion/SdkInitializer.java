/*
 * Starts a third-party ad SDK for a given AdSource and reports the result through an InitCallback.
 * initSdk switches on the source, runs that SDK's setup with the application context captured when
 * the singleton was created, marks the source initialized and signals success. TOUTIAO marks the
 * source and reports only from its SDK's asynchronous callback. TANX marks the source at once and
 * reports through the Tanx listener. Sources without a case fail with code -1. NativeAdDispatcher
 * calls this whenever a channel's source is not yet initialized.
 */
package com.fenvezo.polyunion;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.fenvezo.polyunion.bean.AdSource;
import com.fenvezo.polyunion.listener.InitCallback;
import com.fenvezo.polyunion.util.Log;
import com.fenvezo.union.AdView;
import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.ui.TanxConfig;
import com.alimm.tanx.ui.TanxSdk;
import com.alimm.tanx.ui.constant.SettingConfig;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsCustomController;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.comm.managers.GDTAdSdk;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkInitializer {
    private static volatile SdkInitializer instance;
    private Context appContext;

    private SdkInitializer(Context context) {
        if (context == null) {
            return;
        }

        // Stores the application context rather than the caller's context, so the singleton does
        // not hold on to a shorter-lived one. If the first caller passes null, appContext stays
        // null.
        appContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; the context passed on later calls is ignored once the
     * instance exists.
     */
    public static SdkInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (SdkInitializer.class) {
                if (instance == null) {
                    instance = new SdkInitializer(context);
                }
            }
        }
        return instance;
    }

    /**
     * For the synchronous sources, setInitialized(true) runs before success(), so a request made
     * from the callback already sees the source as initialized and does not start init again.
     */
    public void initSdk(@NonNull AdSource adSource, @NonNull String appId, int shakeAdsValue, InitCallback initCallback) {
        switch (adSource) {
            case FENVEZO:
                AdView.preLoad(appContext);
                adSource.setInitialized(true);
                initCallback.success();
                break;
            case BAIDU:
                initBaidu(appContext, appId);
                adSource.setInitialized(true);
                initCallback.success();
                break;
            case GDT:
                GDTAdSdk.init(appContext, appId);
                adSource.setInitialized(true);
                initCallback.success();
                break;
            case KUAISHOU:
                // Kuaishou is refused location reading but allowed to read installed packages.
                KsAdSDK.init(appContext, new SdkConfig.Builder()
                        .appId(appId)
                        .showNotification(true)
                        .customController(new KsCustomController() {
                            @Override
                            public boolean canReadLocation() {
                                return false;
                            }

                            @Override
                            public boolean canReadInstalledPackages() {
                                return true;
                            }
                        })
                        .build());
                adSource.setInitialized(true);
                initCallback.success();
                break;
            case TOUTIAO:
                try {
                    // The shake flag goes in as a one-element JSON array; shakeAdsValue 1 gives
                    // [{"name":"is_shake_ads","value":"1"}]. If building or pushing it throws, the
                    // error is printed and init still goes ahead.
                    JSONObject shakeObj = new JSONObject();
                    shakeObj.put("name", "is_shake_ads");
                    shakeObj.put("value", shakeAdsValue+"");
                    JSONArray dynamicConfigs = new JSONArray();
                    dynamicConfigs.put(shakeObj);
                    TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(dynamicConfigs.toString()).build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This init is asynchronous. The source is marked initialized only in the success
                // callback, so after a failure it stays uninitialized and the next request for it
                // runs init again.
                TTAdSdk.init(appContext, new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(true)
                        .appName(AppConfig.getAppName())
                        .titleBarTheme(AppConfig.getTitleBarTheme())
                        .allowShowNotify(true)
                        .allowShowPageWhenScreenLock(false)
                        .customController(new TTCustomController() {
                            @Override
                            public boolean alist() {
                                return super.alist();
                            }

                            @Override
                            public boolean isCanUseLocation() {
                                return false;
                            }

                            @Override
                            public boolean isCanUsePhoneState() {
                                // Each device capability is granted to the SDK only when the app
                                // itself holds the matching Android permission; location is
                                // refused whatever the app holds.
                                if (AdUtils.hasPermission(appContext, Manifest.permission.READ_PHONE_STATE)) {
                                    return true;
                                } else {
                                    return false;
                                }
                            }

                            @Override
                            public boolean isCanUseWifiState() {
                                if (AdUtils.hasPermission(appContext, Manifest.permission.ACCESS_WIFI_STATE)) {
                                    return true;
                                } else {
                                    return false;
                                }
                            }

                            @Override
                            public boolean isCanUseWriteExternal() {
                                if (AdUtils.hasPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        })
                        .directDownloadNetworkType(AppConfig.getDownloadNetworkType())
                        .supportMultiProcess(false)
                        .build(), new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        adSource.setInitialized(true);
                        initCallback.success();
                    }

                    @Override
                    public void fail(int i, String s) {
                        Log.i("穿山甲初始化失败" + i + s);
                        initCallback.fail(i, s);
                    }
                });
                break;
            case TANX:
                // initTanx returns before its listener fires, so the source is marked initialized
                // even if Tanx later reports an error. Success or failure reaches initCallback
                // only through that listener.
                initTanx(adSource, appId, initCallback);
                adSource.setInitialized(true);
                break;
            case DYCPS:
            // These sources only need the same AdView preload as FENVEZO.
            case YYBAPI:
            case HWAPI:
                AdView.preLoad(appContext);
                adSource.setInitialized(true);
                initCallback.success();
                break;
            case EC:
                // The EC config carries only the app id, and success is reported as soon as
                // initialize returns.
                SdkInitConfig config = new SdkInitConfig.EcSdkConfigBuilder()
                        .setAppId(appId)
                        .build();

                AdSdkManager.initialize(appContext, config);
                adSource.setInitialized(true);
                initCallback.success();
                break;
            default:
                // The source stays uninitialized, and the dispatcher reacts to this failure by
                // moving to the next DSP.
                initCallback.fail(-1, "");
                break;
        }
    }

    /**
     * Static accessor for the stored application context; it is null if the singleton was first
     * created with a null context.
     */
    public static Context getContext(SdkInitializer sdkInitializer) {
        return sdkInitializer.appContext;
    }

    /**
     * Unlike initSdk, this tolerates a null initCallback, in which case the listener's outcome is
     * dropped.
     */
    public void initTanx(@NonNull AdSource adSource, @NonNull String appId, InitCallback initCallback) {
        // 1.组装配置
        TanxConfig tanxConfig = new TanxConfig.Builder()
                .appName(AppConfig.appName)
                .appId(appId)
                .appKey(AppConfig.getAppKey())
                .idAllSwitch(true)//开启全局加密
                .netDebug(false)//网络调试模式
                .debug(false)//是否开启调试模式
                .imageLoader(new TanxImageLoader())
                .dark(new SettingConfig().setNightConfig())
                .build();

        // 2.执行初始化
        TanxSdk.init((Application) appContext, tanxConfig, new TanxInitListener() {
            //初始化失败
            @Override
            public void error(String info) {
                if (initCallback != null) {
                    initCallback.fail(-1, info);
                }
            }

            //初始化成功
            @Override
            public void succ() {
                if (initCallback != null) {
                    initCallback.success();
                }
            }
        });
    }



    /**
     * HTTPS is on unless AppConfig disables it. Device-ID reading follows the READ_PHONE_STATE
     * permission, location is always off and app-list reading is always on.
     */
    private void initBaidu(Context context, String appId) {
        new BDAdConfig.Builder()
                //是否开启使用https链接请求广告
                .setHttps(!AppConfig.isHttpsDisabled())
                .setAppsid(appId)
                .build(appContext).init();

        if (AdUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            MobadsPermissionSettings.setPermissionReadDeviceID(true);
        } else {
            MobadsPermissionSettings.setPermissionReadDeviceID(false);
        }

        MobadsPermissionSettings.setPermissionLocation(false);

        // Storage access is checked against WRITE_EXTERNAL_STORAGE only on API levels M up to, but
        // not including, Q; on every other level it is set to true without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (AdUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                MobadsPermissionSettings.setPermissionStorage(true);
            } else {
                MobadsPermissionSettings.setPermissionStorage(false);
            }
        } else {
            MobadsPermissionSettings.setPermissionStorage(true);
        }

        MobadsPermissionSettings.setPermissionAppList(true);
    }
}
