package com.fenvezo.polyunion;

import android.content.Context;
import android.view.View;

/**
 * An API express ad: it builds its own view and reports its events to the lifecycle listener.
 */
public interface AdEventListener3 {
    String getAppName();

    String getPkgName();

    View getAdView(Context context);

    void setAdListener(Context context, AdLifecycleListener listener);

    void setDownloadListener(AdDownloadListener listener);
}
