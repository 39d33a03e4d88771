// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.ui.constant;

public class SettingConfig {
    private boolean night;

    /** Turns the SDK's night (dark) look on. */
    public SettingConfig setNightConfig() {
        night = true;
        return this;
    }
}
