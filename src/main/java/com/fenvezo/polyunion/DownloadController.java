/*
 * Declares a download controller that can start and pause, plus a status listener whose callbacks
 * each receive the DownloadTransferModel for that change.
 */
package com.fenvezo.polyunion;

public interface DownloadController {
    interface DownloadStatusListener {
        void onIdle(DownloadTransferModel model);

        void onDownloadStarted(DownloadTransferModel model);

        void onDownloadPaused(DownloadTransferModel model);

        void onDownloadFailed(DownloadTransferModel model);

        void onDownloadFinished(DownloadTransferModel model);

        void onInstalled(DownloadTransferModel model);

        void onProgressUpdate(DownloadTransferModel downloadTransferModel);
    }

    void start();

    void pause();
}
