package com.fenvezo.polyunion;

/**
 * Download state of an app-download ad.
 */
public interface AdDownloadListener {
    void onIdle();

    void onProgressUpdate(int progress);

    void onDownloadPaused();

    void onDownloadFailed();

    void onDownloadFinished();

    void onInstalled();
}
