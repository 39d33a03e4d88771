package com.fenvezo.polyunion.listener;

/**
 * Download state of a Kuaishou app-download ad.
 */
public interface KsApkDownloadListener {
    void onIdle();

    void onDownloadStarted();

    void onProgressUpdate(int progress);

    void onPaused(int progress);

    void onDownloadFailed();

    void onDownloadFinished();

    void onInstalled();
}
