// Stand-in for the GDT ad SDK (com.qq.e): video playing options of an ad.
package com.qq.e.ads.cfg;

public class VideoOption {
    private final boolean autoPlayMuted;
    private final int autoPlayPolicy;
    private final boolean needProgressBar;
    private final boolean enableUserControl;
    private final boolean enableDetailPage;

    /**
     * This stub keeps the built options but offers no way to read them, so they change nothing
     * here.
     */
    private VideoOption(Builder b) {
        autoPlayMuted = b.autoPlayMuted;
        autoPlayPolicy = b.autoPlayPolicy;
        needProgressBar = b.needProgressBar;
        enableUserControl = b.enableUserControl;
        enableDetailPage = b.enableDetailPage;
    }

    public static final class AutoPlayPolicy {
        public static final int WIFI = 0;
        public static final int ALWAYS = 1;
        public static final int NEVER = 2;
    }

    public static final class Builder {
        private boolean autoPlayMuted = true;
        private int autoPlayPolicy = AutoPlayPolicy.ALWAYS;
        private boolean needProgressBar = true;
        private boolean enableUserControl;
        private boolean enableDetailPage = true;

        public Builder setAutoPlayMuted(boolean muted) {
            autoPlayMuted = muted;
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            autoPlayPolicy = policy;
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            needProgressBar = need;
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            enableUserControl = enable;
            return this;
        }

        public Builder setEnableDetailPage(boolean enable) {
            enableDetailPage = enable;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
