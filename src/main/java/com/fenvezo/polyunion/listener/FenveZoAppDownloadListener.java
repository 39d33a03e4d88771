package com.fenvezo.polyunion.listener;

/**
 * An ad's app-download progress, as NativeAdsResponse reports it to the app.
 */
public interface FenveZoAppDownloadListener {
    void onIdle();

    void onProgressUpdate(int progress);

    void onDownloadPaused();

    void onDownloadFailed();

    void onDownloadFinished();

    void onInstalled();
}
