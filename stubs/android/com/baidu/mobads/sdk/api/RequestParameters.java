// Stand-in for the Baidu ad SDK (com.baidu.mobads): the parameters of one ad request.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

public class RequestParameters {
    public static final int DOWNLOAD_APP_CONFIRM_ONLY_MOBILE = 1;
    public static final int DOWNLOAD_APP_CONFIRM_NEVER = 3;

    private final int downloadAppConfirmPolicy;
    private final Map<String, String> extras;

    private RequestParameters(Builder builder) {
        downloadAppConfirmPolicy = builder.downloadAppConfirmPolicy;
        extras = new HashMap<>(builder.extras);
    }

    public int getDownloadAppConfirmPolicy() {
        return downloadAppConfirmPolicy;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public static class Builder {
        private int downloadAppConfirmPolicy = DOWNLOAD_APP_CONFIRM_ONLY_MOBILE;
        private final Map<String, String> extras = new HashMap<>();

        public Builder downloadAppConfirmPolicy(int policy) {
            downloadAppConfirmPolicy = policy;
            return this;
        }

        public Builder addExtra(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
