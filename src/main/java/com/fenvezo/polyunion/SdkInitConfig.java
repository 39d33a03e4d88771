/*
 * Holds the EC source's app id, set through the nested builder. The id is never null, since it
 * defaults to "" and a null argument is stored as "". build returns the builder's own instance, so
 * setAppId after build still changes it.
 */
package com.fenvezo.polyunion;

/**
 * Settings of the e-commerce (EC) ad source.
 */
public class SdkInitConfig {
    private String appId = "";

    public String getAppId() {
        return appId;
    }

    public static class EcSdkConfigBuilder {
        private final SdkInitConfig config = new SdkInitConfig();

        public EcSdkConfigBuilder setAppId(String appId) {
            config.appId = appId == null ? "" : appId;
            return this;
        }

        public SdkInitConfig build() {
            return config;
        }
    }
}
