// Stand-in for the Xiaomi push SDK (not served): a push message and its extra fields.
package com.xiaomi.mipush.sdk;

import java.util.Map;

public class MiPushMessage {
    private final Map<String, String> extra;

    public MiPushMessage(Map<String, String> extra) {
        this.extra = extra;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
