// Stand-in for the Baidu ad SDK (com.baidu.mobads): the init settings; init() keeps them as the
// ones in force.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    private static BDAdConfig current;

    private final Context context;
    private final String appsid;
    private final boolean https;

    private BDAdConfig(Context context, Builder builder) {
        this.context = context.getApplicationContext();
        appsid = builder.appsid;
        https = builder.https;
    }

    /**
     * Only records this config as current here, while the Baidu SDK's init also starts the SDK.
     */
    public void init() {
        current = this;
    }

    public static class Builder {
        private String appsid;
        private boolean https = true;

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setHttps(boolean https) {
            this.https = https;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(context, this);
        }
    }
}
