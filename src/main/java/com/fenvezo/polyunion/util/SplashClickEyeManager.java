package com.fenvezo.polyunion.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import java.lang.ref.WeakReference;

/**
 * Keeps the CSJ splash ad whose view may shrink into a floating "click eye" once the splash ends:
 * the ad, its view, the decor view it was shown over and the activity.
 */
public class SplashClickEyeManager {
    private static volatile SplashClickEyeManager instance;

    private boolean supportSplashClickEye;
    private CSJSplashAd splashAd;
    private View splashView;
    private View decorView;
    private WeakReference<Activity> activityRef;

    public static SplashClickEyeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SplashClickEyeManager.class) {
                if (instance == null) {
                    instance = new SplashClickEyeManager();
                }
            }
        }
        return instance;
    }

    public void setSupportSplashClickEye(boolean support) {
        this.supportSplashClickEye = support;
    }

    public void setSplashInfo(CSJSplashAd splashAd, View splashView, View decorView, Activity activity) {
        this.splashAd = splashAd;
        this.splashView = splashView;
        this.decorView = decorView;
        this.activityRef = new WeakReference<>(activity);
    }

    public void clearSplashStaticData() {
        splashAd = null;
        splashView = null;
        decorView = null;
        activityRef = null;
    }
}
