package com.fenvezo.polyunion;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Static entry point. Every loader needs init() first.
 */
public final class AdSdk {
  private static AdLoaderService sdk;

  /**
   * Only the first call's context and configCache take effect; later calls return at once.
   * synchronized keeps concurrent first calls from creating two factories.
   */
  public static synchronized void init(Context context, boolean configCache) {
    if (sdk != null) {
      return;
    }
    sdk = new AdLoaderFactory();
    sdk.init(context);
    SdkOptions.setConfigCache(configCache);
    ReportSender.init(context);
  }

  /**
   * Before init(), the listener gets error 20000 and null is returned, so callers must check for
   * null. The other loaders below follow the same rule.
   */
  public static AdLoader<AdRequest2, InsertAd> loadInterstitial(@NonNull Context context, @NonNull AdRequest2 adRequest, LoadListener<InsertAd> listener) {
    if (sdk == null) {
      if (listener != null) {
        listener.onLoadFailed(new AdError2(20000, "SDK not initialized!"));
      }
      return null;
    }
    return sdk.loadInterstitial(adRequest, listener);
  }

  public static AdLoader<AdRequest2, AdItemV2> loadNative(@NonNull Context context, @NonNull AdRequest2 adRequest, LoadListener<AdItemV2> listener) {
    if (sdk == null) {
      if (listener != null) {
        listener.onLoadFailed(new AdError2(20000, "SDK not initialized!"));
      }
      return null;
    }

    return sdk.loadNative(adRequest, listener);
  }

  public static AdLoader<AdRequest2, AdEventListener3> loadFeed(@NonNull Context context, @NonNull AdRequest2 adRequest, LoadListener<AdEventListener3> listener) {
    if (sdk == null) {
      if (listener != null) {
        listener.onLoadFailed(new AdError2(20000, "SDK not initialized!"));
      }
      return null;
    }
    return sdk.loadFeed(adRequest, listener);
  }

  public static AdLoader<AdRequest2, AdItem> loadSplash(@NonNull Context context, @NonNull AdRequest2 adRequest, LoadListener<AdItem> listener) {
    if (sdk == null) {
      if (listener != null) {
        listener.onLoadFailed(new AdError2(20000, "SDK not initialized!"));
      }
      return null;
    }
    return sdk.loadSplash(adRequest, listener);
  }

  public static AdLoader<AdRequest2, NativeAdProvider> loadReward(@NonNull Context context, @NonNull AdRequest2 adRequest, LoadListener<NativeAdProvider> listener) {
    if (sdk == null) {
      if (listener != null) {
        listener.onLoadFailed(new AdError2(20000, "SDK not initialized!"));
      }
      return null;
    }
    return sdk.loadReward(adRequest, listener);
  }

}
