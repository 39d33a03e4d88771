// Stand-in for the CSJ (bytedance) ad SDK: the app details an app-download ad carries.
package com.bytedance.sdk.openadsdk;

import java.util.Map;

public interface ComplianceInfo {
    String getAppName();

    String getAppVersion();

    String getDeveloperName();

    String getPrivacyUrl();

    Map<String, String> getPermissionsMap();
}
