package com.fenvezo.polyunion;

import android.app.Activity;

import java.util.List;

/**
 * An API self-render ad: its material, and the click and impression the app's view reports.
 */
public interface AdItemV2 {
    String getTitle();

    String getDesc();

    String getImageUrl();

    List<String> getImageUrls();

    String getLogoUrl();

    String getAppName();

    void handleClick(Activity activity);

    void reportImpression();

    void setDownloadListener(AdDownloadListener listener);
}
