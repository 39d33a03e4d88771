package com.fenvezo.polyunion.view;

/**
 * One ad request's settings (slot id, sizes, count, video and download options), built with Builder.
 */
public class AdRequestConfig {

    public enum VideoAutoPlayPolicy {
        ALWAYS, NEVER
    }

    private String slotId;
    private int widthDp;
    private int heightDp;
    private int widthPx;
    private int heightPx;
    private int requestCount = 1;
    private boolean videoVoiceOn;
    private boolean showDownloadConfirmDialog;
    private boolean showConfirmDownloadNoWifi;
    private boolean cache;
    private boolean adNeedRemoveDuplicates;
    private boolean nativeAd = true;
    private long requestTimeout = 5000;
    private VideoAutoPlayPolicy videoAutoPlayPolicy = VideoAutoPlayPolicy.ALWAYS;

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

    public static class Builder {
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

        public AdRequestConfig build() { return c; }
    }
}
