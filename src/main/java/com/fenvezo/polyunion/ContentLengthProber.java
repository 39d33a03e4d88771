/*
 * Runs on a worker thread and reports onStarted first. The result then comes through
 * onLengthResolved, onProbeError or onPaused. cancel() only sets a flag, which is read after the
 * reply code arrives or after a failure. The connection is disconnected in every case.
 */
package com.fenvezo.polyunion;

import android.content.Context;

import com.fenvezo.ads.union.downloader.DownloadException;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the server for an APK's length with a one-byte range request: a 206 reply means the file
 * can be fetched in ranges (chunked), a 200 reply gives the length only. cancel() stops it, which
 * is reported as a pause.
 */
public class ContentLengthProber implements Runnable {
    private final Context context;
    private final DownloadInfo3 info;
    private final ProbeCallback callback;
    /**
     * volatile, so a cancel() called on another thread is seen by the running probe.
     */
    private volatile boolean cancelled = false;

    public ContentLengthProber(Context context, DownloadInfo3 info, ProbeCallback callback) {
        this.context = context;
        this.info = info;
        this.callback = callback;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        callback.onStarted();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setRequestProperty("Range", "bytes=0-0");
            int code = conn.getResponseCode();
            // The flag is checked only after a blocking step. cancel does not interrupt a
            // connection in progress, but the 20-second timeouts bound the wait.
            if (cancelled) {
                callback.onPaused();
                return;
            }
            long length;
            boolean chunked;
            if (code == 206) {
                String range = conn.getHeaderField("Content-Range");
                // The length is the text after the last '/' of Content-Range, so "bytes
                // 0-0/52428800" gives 52428800. A missing header gives -1, which turns chunked
                // off. A non-numeric total throws, and the failure is reported as error 902.
                length = range == null ? -1 : Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
                chunked = length > 0;
            } else if (code == 200) {
                // Returns -1 when the server sends no length; this value is passed on unchanged
                // with chunked off.
                length = conn.getContentLengthLong();
                chunked = false;
            } else {
                // Code 903 marks an unexpected status code; code 902 below marks an exception.
                callback.onProbeError(new DownloadException(903, "probe response code:" + code));
                return;
            }
            callback.onLengthResolved(length, chunked);
        } catch (Exception e) {
            if (cancelled) {
                callback.onPaused();
            } else {
                callback.onProbeError(new DownloadException(902, String.valueOf(e.getMessage())));
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
