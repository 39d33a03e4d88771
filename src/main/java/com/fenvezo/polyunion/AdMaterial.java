package com.fenvezo.polyunion;

import java.util.ArrayList;
import java.util.List;

/**
 * The app behind a download ad: what AppDetailDialog shows and what the download reports.
 */
public class AdMaterial {
    protected String packageName;
    protected String appName;
    protected String versionName;
    protected String developer;
    protected String updateDate;
    protected String iconUrl;
    protected String description;
    protected String downloadUrl;
    protected String privacyPolicyUrl;
    protected List<String> screenshots = new ArrayList<>();
    protected List<String> permissions = new ArrayList<>();
    protected List<String> downloadClickUrls = new ArrayList<>();
    protected List<String> downloadStartUrls = new ArrayList<>();
    protected List<String> downloadPausedUrls = new ArrayList<>();
    protected List<String> downloadFailedUrls = new ArrayList<>();
    protected List<String> downloadFinishedUrls = new ArrayList<>();
    protected List<String> installStartUrls = new ArrayList<>();

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public List<String> getScreenshots() {
        return screenshots;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public List<String> getDownloadClickUrls() {
        return downloadClickUrls;
    }

    public List<String> getDownloadStartUrls() {
        return downloadStartUrls;
    }

    public List<String> getDownloadPausedUrls() {
        return downloadPausedUrls;
    }

    public List<String> getDownloadFailedUrls() {
        return downloadFailedUrls;
    }

    public List<String> getDownloadFinishedUrls() {
        return downloadFinishedUrls;
    }

    public List<String> getInstallStartUrls() {
        return installStartUrls;
    }
}
