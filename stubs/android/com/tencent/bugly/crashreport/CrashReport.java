// Stand-in for the Bugly crash reporter (kept offline): takes its settings and reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.Map;

public class CrashReport {
    public static abstract class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage,
                                                      String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public void setDeviceID(String deviceId) {
        }

        public void setDeviceModel(String model) {
        }

        public void setAppChannel(String channel) {
        }

        public void setAppVersion(String version) {
        }

        public void setAppPackageName(String packageName) {
        }

        public void setUploadProcess(boolean upload) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
        }
    }

    /**
     * Installs no crash handler, so a CrashHandleCallback set on the strategy is never called,
     * unlike Bugly.
     */
    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
    }

    public static void setUserId(String userId) {
    }
}
