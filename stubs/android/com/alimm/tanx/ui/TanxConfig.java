// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.ui;

import com.alimm.tanx.core.image.ITanxImageLoader;
import com.alimm.tanx.ui.constant.SettingConfig;

public class TanxConfig {
    String appName;
    String appId;
    String appKey;
    boolean idAllSwitch;
    boolean netDebug;
    boolean debug;
    ITanxImageLoader imageLoader;
    SettingConfig dark;

    public ITanxImageLoader getImageLoader() {
        return imageLoader;
    }

    public static class Builder {
        private final TanxConfig config = new TanxConfig();

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder idAllSwitch(boolean idAllSwitch) {
            config.idAllSwitch = idAllSwitch;
            return this;
        }

        public Builder netDebug(boolean netDebug) {
            config.netDebug = netDebug;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder imageLoader(ITanxImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public Builder dark(SettingConfig dark) {
            config.dark = dark;
            return this;
        }

        public TanxConfig build() {
            return config;
        }
    }
}
