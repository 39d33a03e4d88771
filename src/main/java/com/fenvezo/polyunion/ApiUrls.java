/*
 * Builds the endpoint URLs the SDK calls, choosing on every call between the test host from
 * SdkSettings and fixed production hosts. The path suffix is the same in both branches.
 */
package com.fenvezo.polyunion;

public class ApiUrls {
    public ApiUrls() {
    }

    /**
     * 获取上报的URL
     */
    public static String getReportUrl() {
        // Test mode is read each time this is called, so a change in SdkSettings applies to the
        // next URL requested.
        return SdkSettings.isTestMode() ? SdkSettings.getTestHost() + "/send/v2" : "https://report.example/send/v2";
    }

    /**
     * 获取频次控制的URL
     */
    public static String getFrequencyUrl() {
        return SdkSettings.isTestMode() ? SdkSettings.getTestHost() + "/strategy/frequency/v2" : "https://gateway.example/strategy/frequency/v2";
    }

    /**
     * 获取缓存配置的URL
     */
    public static String getCacheConfigUrl() {
        return SdkSettings.isTestMode() ? SdkSettings.getTestHost() + "/cache/config/v2" : "https://gateway.example/cache/config/v2";
    }

    /**
     * 获取上报跟踪的URL（埋点）
     */
    public static String getTrackUrl() {
        // Unlike the other URLs, this one ends in '?', so callers append query parameters
        // directly.
        return SdkSettings.isTestMode() ? SdkSettings.getTestHost() + "/track.shtml/v2?" : "https://gateway.example/track.shtml/v2?";
    }

    /**
     * 获取商品搜索的URL
     */
    public static String getGoodsSearchUrl() {
        return SdkSettings.isTestMode() ? SdkSettings.getTestHost() + "/sdk/goods/search/v2" : "https://shop.example/sdk/goods/search/v2";
    }
}
