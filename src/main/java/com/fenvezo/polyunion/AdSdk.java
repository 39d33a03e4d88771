/*
 * Static entry point that holds one AdLoaderProvider, built once by init, and hands each load call
 * to a matching provider factory method. Until init has finished, every load method reports error
 * 20000 to its listener, if one is given, and returns null.
 */
package com.fenvezo.polyunion;

import android.content.Context;

import androidx.annotation.NonNull;

public final class AdSdk {
  /**
   * This field is volatile so that a provider assigned inside the synchronized init is seen by the
   * unsynchronized load methods. It is assigned only after attach, the option and ReportSender
   * setup complete, so a non-null value means setup is done.
   */
  private static volatile AdLoaderProvider sdk;

  public static synchronized void init(Context context, boolean configCache) {
    // Repeated init calls are ignored, including the configCache value they pass.
    if (sdk != null) {
      return;
    }
    AdLoaderProvider provider = new AdLoaderFactory();
    provider.attach(context);
    SdkOptions.setConfigCache(configCache);
    ReportSender.init(context);
    sdk = provider;
  }

  /**
   * Interstitial loads go through createNativeAdLoader; each of the other load methods maps to its
   * own factory method in the same way.
   */
  public static AdLoader<AdRequest2, InsertAd> loadInterstitial(@NonNull Context context, @NonNull AdRequest2 adRequest, LoadListener<InsertAd> listener) {
    if (sdk == null) {
      if (listener != null) {
        listener.onError(new AdError2(20000, "SDK not initialized!"));
      }
      return null;
    }
    return sdk.createNativeAdLoader(adRequest, listener);
  }

  public static AdLoader<AdRequest2, AdItemV2> loadNative(@NonNull Context context, @NonNull AdRequest2 adRequest, LoadListener<AdItemV2> listener) {
    if (sdk == null) {
      if (listener != null) {
        listener.onError(new AdError2(20000, "SDK not initialized!"));
      }
      return null;
    }

    return sdk.createAdListLoaderV2(adRequest, listener);
  }

  public static AdLoader<AdRequest2, AdEventListener3> loadFeed(@NonNull Context context, @NonNull AdRequest2 adRequest, LoadListener<AdEventListener3> listener) {
    if (sdk == null) {
      if (listener != null) {
        listener.onError(new AdError2(20000, "SDK not initialized!"));
      }
      return null;
    }
    return sdk.createAdListLoaderV3(adRequest, listener);
  }

  public static AdLoader<AdRequest2, AdItem> loadSplash(@NonNull Context context, @NonNull AdRequest2 adRequest, LoadListener<AdItem> listener) {
    if (sdk == null) {
      if (listener != null) {
        listener.onError(new AdError2(20000, "SDK not initialized!"));
      }
      return null;
    }
    return sdk.createAdListLoader(adRequest, listener);
  }

  public static AdLoader<AdRequest2, NativeAdProvider> loadReward(@NonNull Context context, @NonNull AdRequest2 adRequest, LoadListener<NativeAdProvider> listener) {
    if (sdk == null) {
      if (listener != null) {
        listener.onError(new AdError2(20000, "SDK not initialized!"));
      }
      return null;
    }
    return sdk.createJsonAdLoader(adRequest, listener);
  }

  /**
   * Whether the SDK caches its channel config.
   */
  static class SdkOptions {
    /**
     * Written by init before the provider is published.
     */
    private static volatile boolean configCache;

    static void setConfigCache(boolean configCache) {
      SdkOptions.configCache = configCache;
    }
  }
}
