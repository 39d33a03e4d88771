// Stand-in for the GDT ad SDK (com.qq.e): the compliance details of a download ad's app.
package com.qq.e.ads.nativ;

public class NativeUnifiedADAppMiitInfo {
    private final String appName;
    private final String authorName;
    private final String versionName;
    private final String permissionsUrl;
    private final String privacyAgreement;

    public NativeUnifiedADAppMiitInfo(String appName, String authorName, String versionName, String permissionsUrl, String privacyAgreement) {
        this.appName = appName;
        this.authorName = authorName;
        this.versionName = versionName;
        this.permissionsUrl = permissionsUrl;
        this.privacyAgreement = privacyAgreement;
    }

    public String getAppName() {
        return appName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPermissionsUrl() {
        return permissionsUrl;
    }

    public String getPrivacyAgreement() {
        return privacyAgreement;
    }
}
