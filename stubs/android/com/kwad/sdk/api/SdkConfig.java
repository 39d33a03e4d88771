// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): the init settings.
package com.kwad.sdk.api;

public class SdkConfig {
    public final String appId;
    public final boolean showNotification;
    public final KsCustomController customController;

    private SdkConfig(Builder builder) {
        appId = builder.appId;
        showNotification = builder.showNotification;
        customController = builder.customController;
    }

    public static class Builder {
        private String appId;
        private boolean showNotification;
        private KsCustomController customController;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder showNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public Builder customController(KsCustomController customController) {
            this.customController = customController;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
