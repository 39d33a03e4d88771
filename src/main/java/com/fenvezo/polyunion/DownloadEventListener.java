package com.fenvezo.polyunion;

import com.fenvezo.ads.union.downloader.DownloadException;

/**
 * What a range worker (BaseDownloadTask) reports to its download task.
 */
public interface DownloadEventListener {
    void onBytesWritten(long bytes);

    void finishDownload();

    void markCompleted();

    void pauseDownload();

    void cancelDownload();

    void onError(DownloadException exception);
}
