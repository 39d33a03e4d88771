package com.fenvezo.polyunion.view;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.fenvezo.polyunion.util.SplashClickEyeManager;

/**
 * Click-eye events of a CSJ splash ad: the floating eye is allowed only over the home page, and
 * closing it clears the shared manager and the splash container.
 */
class SplashClickEyeListener implements CSJSplashAd.SplashClickEyeListener {
    private final Activity activity;
    private final CSJSplashAd splashAd;
    private final FrameLayout container;
    private final boolean openPageIsHomePage;

    public SplashClickEyeListener(Activity activity, CSJSplashAd splashAd, FrameLayout container, boolean openPageIsHomePage) {
        this.activity = activity;
        this.splashAd = splashAd;
        this.container = container;
        this.openPageIsHomePage = openPageIsHomePage;
    }

    @Override
    public void onSplashClickEyeReadyToShow(CSJSplashAd ad) {
        SplashClickEyeManager.getInstance(activity).setSupportSplashClickEye(openPageIsHomePage);
    }

    @Override
    public void onSplashClickEyeClose() {
        SplashClickEyeManager manager = SplashClickEyeManager.getInstance(activity);
        manager.setSupportSplashClickEye(false);
        manager.clearSplashStaticData();
        if (container != null) {
            container.removeAllViews();
        }
    }
}
