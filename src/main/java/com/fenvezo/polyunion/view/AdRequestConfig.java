/*
 * Holds the settings of one ad request; the Builder writes straight into a single instance and
 * build returns that instance. Only slot, sizes, count, voice, download dialogs, caching,
 * duplicate removal, native flag, timeout and autoplay policy have setters; the other fields keep
 * their initial values.
 */
package com.fenvezo.polyunion.view;

/**
 * One ad request's settings (slot id, sizes, count, video and download options), built with Builder.
 */
public class AdRequestConfig {

    public enum VideoAutoPlayPolicy {
        ALWAYS, WIFI, NEVER
    }

    private String slotId;
    /**
     * Sizes in dp and in pixels are stored separately; nothing converts one into the other, and
     * each stays 0 unless set.
     */
    private int widthDp;
    private int heightDp;
    private int widthPx;
    private int heightPx;
    /**
     * One ad unless requestCount sets another; no setter checks its value, so zero or negative
     * counts are kept as given.
     */
    private int requestCount = 1;
    private boolean videoVoiceOn;
    private boolean showDownloadConfirmDialog;
    /**
     * Read through confirmDownloadWhenNoWifi and set through showConfirmDownloadNoWifi.
     */
    private boolean showConfirmDownloadNoWifi;
    private boolean cache;
    private boolean adNeedRemoveDuplicates;
    private boolean nativeAd = true;
    /**
     * 5000 unless requestTimeOutMillis sets another value.
     */
    private long requestTimeout = 5000;
    /**
     * ALWAYS unless videoAutoPlayPolicy sets another policy; a null passed to the Builder is
     * stored as null.
     */
    private VideoAutoPlayPolicy videoAutoPlayPolicy = VideoAutoPlayPolicy.ALWAYS;
    // Read by the other formats' loaders; the app's feed requests leave them at these defaults.
    private int adSize;
    private android.view.ViewGroup splashContainer;
    private boolean showCountdown = true;
    private int countdownTime = 5;
    private int nativeInterstialAdShowType;
    private long gdtSplashTimeoutMillis;
    /**
     * Starts at 3600 while the other splash timeout starts at 0.
     */
    private int toutiaoSplashTimeoutMillis = 3600;
    private boolean openPageIsHomePage;
    /**
     * Stays null: no member of this class sets it.
     */
    private com.baidu.mobads.sdk.api.RequestParameters baiduNativeRequestParameters;
    private boolean adDetailPageEnabled = true;
    private boolean gdtDownloadPause;

    public String getSlotId() { return slotId; }
    public int getWidthDp() { return widthDp; }
    public int getHeightDp() { return heightDp; }
    public int getWidthPx() { return widthPx; }
    public int getHeightPx() { return heightPx; }
    public int getRequestAdCount() { return requestCount; }
    public boolean isVideoVoiceOn() { return videoVoiceOn; }
    public boolean isShowDownloadConfirmDialog() { return showDownloadConfirmDialog; }
    public boolean confirmDownloadWhenNoWifi() { return showConfirmDownloadNoWifi; }
    public boolean isCache() { return cache; }
    public boolean isAdNeedRemoveDuplicates() { return adNeedRemoveDuplicates; }
    public boolean isNativeAd() { return nativeAd; }
    public long getRequestTimeout() { return requestTimeout; }
    public VideoAutoPlayPolicy getVideoAutoPlayPolicy() { return videoAutoPlayPolicy; }
    public int getAdSize() { return adSize; }
    public android.view.ViewGroup getSplashContainer() { return splashContainer; }
    public boolean isShowCountdown() { return showCountdown; }
    public int getCountdownTime() { return countdownTime; }
    public int getNativeInterstialAdShowType() { return nativeInterstialAdShowType; }
    public long getGdtSplashTimeoutMillis() { return gdtSplashTimeoutMillis; }
    public int getToutiaoSplashTimeoutMillis() { return toutiaoSplashTimeoutMillis; }
    public boolean ismOpenPageIsHomePage() { return openPageIsHomePage; }
    public com.baidu.mobads.sdk.api.RequestParameters getBaiduNativeRequestParameters() { return baiduNativeRequestParameters; }
    public boolean isAdDetailPageEnabled() { return adDetailPageEnabled; }
    public boolean isGDTDownloadPause() { return gdtDownloadPause; }

    public static class Builder {
        /**
         * Every setter writes into this one instance, so calling setters after build changes a
         * config already handed out, and calling build twice returns the same object.
         */
        private final AdRequestConfig c = new AdRequestConfig();

        public Builder slotId(String v) { c.slotId = v; return this; }
        public Builder widthDp(int v) { c.widthDp = v; return this; }
        public Builder heightDp(int v) { c.heightDp = v; return this; }
        public Builder widthPX(int v) { c.widthPx = v; return this; }
        public Builder heightPX(int v) { c.heightPx = v; return this; }
        public Builder requestCount(int v) { c.requestCount = v; return this; }
        public Builder isVideoVoiceOn(boolean v) { c.videoVoiceOn = v; return this; }
        public Builder showDownloadConfirmDialog(boolean v) { c.showDownloadConfirmDialog = v; return this; }
        public Builder showConfirmDownloadNoWifi(boolean v) { c.showConfirmDownloadNoWifi = v; return this; }
        public Builder isCache(boolean v) { c.cache = v; return this; }
        public Builder isAdNeedRemoveDuplicates(boolean v) { c.adNeedRemoveDuplicates = v; return this; }
        public Builder isNativeAd(boolean v) { c.nativeAd = v; return this; }
        public Builder requestTimeOutMillis(long v) { c.requestTimeout = v; return this; }
        public Builder videoAutoPlayPolicy(VideoAutoPlayPolicy v) { c.videoAutoPlayPolicy = v; return this; }

        /**
         * Returns the builder's instance itself, not a copy.
         */
        public AdRequestConfig build() { return c; }
    }
}
