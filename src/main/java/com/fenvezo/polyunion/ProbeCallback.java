package com.fenvezo.polyunion;

import com.fenvezo.ads.union.downloader.DownloadException;

/**
 * Outcome of ContentLengthProber.
 */
public interface ProbeCallback {
    /**
     * chunked: the server serves byte ranges, so the file can be fetched in parts.
     */
    void onLengthResolved(long length, boolean chunked);

    void onStarted();

    void onPaused();

    void onCanceled();

    void onProbeError(DownloadException e);
}
