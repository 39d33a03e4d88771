// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): how a full-screen ad's video plays.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    private final boolean showLandscape;
    private final boolean videoSoundEnable;

    private KsVideoPlayConfig(Builder builder) {
        showLandscape = builder.showLandscape;
        videoSoundEnable = builder.videoSoundEnable;
    }

    public boolean isShowLandscape() {
        return showLandscape;
    }

    public boolean isVideoSoundEnable() {
        return videoSoundEnable;
    }

    public static class Builder {
        private boolean showLandscape;
        private boolean videoSoundEnable;

        public Builder showLandscape(boolean showLandscape) {
            this.showLandscape = showLandscape;
            return this;
        }

        public Builder videoSoundEnable(boolean videoSoundEnable) {
            this.videoSoundEnable = videoSoundEnable;
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig(this);
        }
    }
}
