// Stand-in for the Baidu ad SDK (com.baidu.mobads): a self-render ad as the app sees it.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getImageUrl();

    List<String> getMultiPicUrls();

    String getIconUrl();

    String getBaiduLogoUrl();

    String getAdLogoUrl();

    String getBrandName();

    String getPublisher();

    String getAppPackage();

    String getAppVersion();

    long getAppSize();

    String getAppPrivacyLink();

    String getAppPermissionLink();

    /** 1: opens a page, 2: downloads an app. */
    int getAdActionType();

    /** 0 to 100: download progress; 101 finished, 102 paused, 103 installed, 104 failed; other: none. */
    int getDownloadStatus();

    String getECPMLevel();

    String getAdMaterialType();

    MaterialType getMaterialType();

    String getVideoUrl();

    int getDuration();

    void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    void setAdPrivacyListener(AdDownloadWindowListener listener);

    void setAdDislikeListener(AdDislikeListener listener);

    enum MaterialType {
        NORMAL("normal"), VIDEO("video"), HTML("html");

        private final String value;

        MaterialType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /** The type whose value is given, or null for none. */
        public static MaterialType parse(String value) {
            for (MaterialType type : values()) {
                if (type.value.equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }

    interface AdDownloadWindowListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPermissionShow();

        void onADPermissionClose();

        void onADPrivacyClick();
    }

    interface AdDislikeListener {
        void onDislikeClick();
    }
}
