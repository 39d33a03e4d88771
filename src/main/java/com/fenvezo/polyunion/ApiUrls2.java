package com.fenvezo.polyunion;

/**
 * Addresses of the SDK's own ad API. In test mode they are on SdkSettings' test host.
 */
public class ApiUrls2 {
    /**
     * API ads (banner, interstitial, splash, feed): POST, reply {code, data{ads|ad{nativeMaterial[]}}}.
     */
    public static String getAdRequestUrl() {
        return SdkSettings.isTestMode() ? SdkSettings.getTestHost() + "/api/ad/v2" : "https://api.example/api/ad/v2";
    }

    /**
     * App details for a download ad: POST with searchAdsParams, same reply shape.
     */
    public static String getSearchAdsUrl() {
        return SdkSettings.isTestMode() ? SdkSettings.getTestHost() + "/api/searchAds/v2" : "https://api.example/api/searchAds/v2";
    }
}
