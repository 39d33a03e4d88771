/*
 * Downloads one segment of a file over HTTP on the thread that calls run, writing into a
 * RandomAccessFile that the subclass opens at the segment's offset. run records the segment in the
 * AdCacheManager, then calls tryDownload repeatedly. Each attempt opens a connection with the
 * subclass's headers, follows 302 redirects, streams the body through downloadBody and reports the
 * outcome through dispatchStatus. The volatile status field is shared with other threads: cancel
 * and invalidate change it, and downloadBody stops writing once it is no longer 105. Failures are
 * broadcast as analytics intents, and a final error reaches the listener through notifyError.
 */
package com.fenvezo.polyunion;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fenvezo.ads.union.downloader.DownloadException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public abstract class BaseDownloadTask implements Runnable {

    public DownloadInfo2 downloadInfo;

    public DownloadEventListener listener;

    public AdCacheManager downloadStore;

    private Context context;

    private String packageName;

    /**
     * Only used after invalidate: dispatchStatus puts it into the DownloadException it reports for
     * status 109.
     */
    public int errorCode = -1;

    /**
     * Starts at 101 and becomes 105 in run. cancel sets 106, invalidate sets 109, and
     * dispatchStatus sets 108 after a normal finish. It is volatile so that a cancel from another
     * thread is seen inside the read loop.
     */
    public volatile int status;

    /**
     * First lines already broadcast by sendExceptionEvent; cleared when run gives up, so a later
     * run reports the same errors again.
     */
    private Set<String> reportedErrors = new HashSet<>();

    /**
     * Matches a tab, carriage return or line feed; trimToFirstLine uses it to cut a message at its
     * first line break.
     */
    private Pattern lineBreakPattern = Pattern.compile("\t|\r|\n");

    private DownloadException lastException = null;

    public BaseDownloadTask(Context context,String packageName,DownloadInfo2 downloadInfo, DownloadEventListener listener,AdCacheManager downloadStore) {
        this.downloadInfo = downloadInfo;
        this.listener = listener;
        this.status = 101;
        this.downloadStore = downloadStore;
        this.context = context;
        this.packageName = packageName;
    }

    /**
     * The response code tryDownload accepts directly; any other code except 302 fails the attempt
     * with error 931.
     */
    abstract public int getSuccessCode();

    /**
     * Called with start plus finished as fileOffset; downloadBody writes through the returned file
     * and closes it.
     */
    abstract public RandomAccessFile openFile(String filename,long fileOffset) throws IOException;

    /**
     * May return null, in which case only the GET method and the timeouts are set.
     */
    abstract public Map<String,String> getRequestHeaders();

    /**
     * Only codes 932, 940 and 941 reach the fail broadcast and the listener; any other code is
     * dropped without a report.
     */
    public void notifyError(DownloadException exception){

        int errorCode = exception.getErrorCode();
        if (errorCode == 932 || errorCode == 940 || errorCode == 941){
            sendFailEvent(exception.getErrorMessage());
            listener.onError(exception);
        }
    }

    public int getStatus(){
        return status;
    }

    public void cancel(){
        // Only changes status. downloadBody sees it before the next write and returns, and
        // dispatchStatus then reports pauseDownload.
        status = 106;
    }

    @Override
    public void run() {
        status = 105;
        boolean success = false;
        // The segment is saved only if the store lacks it, so an existing record and its stored
        // progress stay as they are.
        prepareDownload(downloadInfo);
        // At most 99 attempts, since i runs from 1 to 99. A cancel during downloadBody still
        // counts as success, because dispatchStatus then reports pauseDownload and the loop ends.
        for (int i = 1; i < 100; i++) {
            success = tryDownload();
            // An interrupt, including one restored after the retry sleep, stops further attempts.
            if(success || Thread.currentThread().isInterrupted()){
                break;
            }
        }
        // lastException reflects the most recent IOException's mapping and may be null; in that
        // case the generic 932 retry error is sent instead.
        if(!success){
            if(lastException!=null){
                notifyError(lastException);
            }else {
                DownloadException exception = new DownloadException(932,"retry max count");
                notifyError(exception);
            }
            reportedErrors.clear();
        }
    }

    /**
     * Maps an IOException to a storage error, or to null when none applies. An ENOSPC message is
     * checked first; otherwise DiskSpaceChecker is asked about the file length plus 20971520 bytes
     * (20 × 1024 × 1024) under the cache directory. Result 2 gives 940, result 0 gives 941, and
     * any other result gives null.
     */
    private DownloadException toDownloadException(IOException e) {
        if (e == null) {
            return null;
        }
        String msg = e.getMessage();
        if (msg != null) {
            String lower = msg.toLowerCase();
            if (lower.contains("enospc") || lower.contains("no space left on device")) {
                return new DownloadException(940, "No space left on device");
            }
        }
        // require 20 MB on top of the file size
        int available = DiskSpaceChecker.checkSpace(downloadInfo.getLength() + 20971520L, downloadInfo.getCacheDir());
        if (available == 2) {
            return new DownloadException(940, "No space left on device");
        }
        if (available == 0) {
            return new DownloadException(941, "SD card not available");
        }
        return null;
    }

    private boolean tryDownload() {
        HttpURLConnection urlConnection = null;
        boolean succed = false;
        try {
            URL curURL = new URL(downloadInfo.getUrl());
            urlConnection = (HttpURLConnection) curURL.openConnection();
            applyRequestHeaders(getRequestHeaders(), urlConnection);
            int code = urlConnection.getResponseCode();
            if (code == getSuccessCode()) {
                downloadBody(urlConnection);
                dispatchStatus();
                succed = true;
            } else {
                if (code == 302) {
                    String redirectUrl = "";
                    // Follows up to 100 Location hops. Each hop disconnects the previous
                    // connection before replacing it, so the finally block only has the last one
                    // to close.
                    for (int hop = 0; hop < 100; hop++) {
                        redirectUrl = urlConnection.getHeaderField("Location");
                        if(!TextUtils.isEmpty(redirectUrl)){
                            curURL = new URL(redirectUrl);
                            urlConnection.disconnect();
                            urlConnection = (HttpURLConnection) curURL.openConnection();
                            applyRequestHeaders(getRequestHeaders(), urlConnection);
                            code = urlConnection.getResponseCode();
                            // The first response that is not 302 is taken as the body without
                            // comparing it to getSuccessCode.
                            if (code != 302) {
                                downloadBody(urlConnection);
                                dispatchStatus();
                                succed = true;
                                break;
                            }
                        }
                    }
                } else {
                    // Caught by the DownloadException handler below: it is broadcast but leaves
                    // lastException unchanged and leads to the usual retry sleep.
                    throw new DownloadException(931,"UnSupported response code:" + code);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            reportException(e);
        } catch (IOException e) {
            e.printStackTrace();
            reportException(e);
            lastException = toDownloadException(e);
            // A storage error returns at once, skipping the 5-second wait; an unmapped IO error
            // falls through to the sleep.
            if (lastException != null) {
                return false;
            }
        } catch (DownloadException e) {
            e.printStackTrace();
            sendExceptionEvent(e.getErrorMessage());
        } catch (final Exception e) {
            e.printStackTrace();
            reportException(e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        if (succed) {
            return true;
        } else {
            try {
                // Each failed attempt waits 5 s before run tries again. An interrupt during the
                // wait is restored on the thread so that run's loop stops.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            return false;
        }
    }

    /**
     * 下载文件
     * @param urlConnection
     * @throws IOException
     */
    private void downloadBody(HttpURLConnection urlConnection) throws IOException {
        BufferedInputStream in = null;
        RandomAccessFile out = null;
        try{
            in = new BufferedInputStream(urlConnection.getInputStream());
            long writeOffset;
            // Resumes after the bytes already finished in this segment: with start 1000 and
            // finished 300, the file is opened at offset 1300.
            writeOffset = downloadInfo.getStart() + downloadInfo.getFinished();
            out = openFile(downloadInfo.getFilePath(), writeOffset);
            byte[] buffer = new byte[16384];
            long lastUpdateTime = SystemClock.uptimeMillis();
            int bufferLength;
            long lastBytes = 0;
            long currentBytes = 0;
            // Ends at end of stream or when currentBytes equals getTotalBytes; currentBytes counts
            // only the bytes read in this call.
            for (; currentBytes != downloadInfo.getTotalBytes() && ((bufferLength = in.read(buffer)) != -1); ){
                if(!isRunning()){
                    // On cancel or invalidate this returns with no final progress report, and the
                    // finally block still closes both streams.
                    return;
                }
                out.write(buffer, 0, bufferLength);
                // Advances the finished count that the next openFile offset and persistProgress
                // rely on.
                downloadInfo.addDownloadBytes(bufferLength);
                currentBytes += bufferLength;
                long now = SystemClock.uptimeMillis();
                // Progress is reported and persisted at most every 400 ms. onBytesWritten receives the
                // bytes since the last report, not a running total.
                if(now - lastUpdateTime>= 400L){
                    listener.onBytesWritten(currentBytes-lastBytes);
                    persistProgress();
                    lastBytes = currentBytes;
                    lastUpdateTime = now;
                }
            }
            // Reports what is left since the last periodic report, so the deltas sent to the
            // listener add up to currentBytes.
            listener.onBytesWritten(currentBytes-lastBytes);
            persistProgress();
        }finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    private void persistProgress() {
        // Stores the segment's finished byte count through the asynchronous store call, keyed by
        // task and segment id.
        downloadStore.updateAdTimestampAsync(downloadInfo.getTaskId(), downloadInfo.getSegmentId(),  downloadInfo.getFinished());
    }

    private boolean isRunning() {
        return status == 105;
    }

    private void prepareDownload(DownloadInfo2 downloadInfo) {
        if(!downloadStore.hasAd(downloadInfo.getTaskId(),downloadInfo.getSegmentId())){
            downloadStore.saveAdAsync(downloadInfo);
        }
    }

    private void applyRequestHeaders(Map<String, String> requestHeaders, HttpURLConnection conn) throws ProtocolException {
        // Every connection is a GET with 20 s connect and read timeouts; subclass headers are then
        // added, one property per map key.
        conn.setRequestMethod("GET");
        conn.setReadTimeout(20000);
        conn.setConnectTimeout(20000);
        if (requestHeaders != null) {
            for (String key : requestHeaders.keySet()) {
                conn.setRequestProperty(key, requestHeaders.get(key));
            }
        }
    }

    // tells the listener how the task ended, based on the current status
    private void dispatchStatus() {
        // Runs after downloadBody returns. A task still at 105 is moved to 108 and reported
        // finished, while a status set by cancel or invalidate becomes pause or error.
        switch (status) {
            case 201:
                listener.markCompleted();
                break;
            case 105:
                this.status = 108;
                listener.finishDownload();
                break;
            case 106:
                listener.pauseDownload();
                break;
            case 107:
                listener.cancelDownload();
                break;
            case 109:
                listener.onError(new DownloadException(errorCode,"basedownloadtask be invalidate"));
                break;
            default:
                break;
        }
    }

    public void invalidate(int errorCode){
        this.status = 109;
        this.errorCode = errorCode;
    }

    private void reportException(Exception e) {
        // The full stack trace is sent as the message; sendExceptionEvent then deduplicates it by
        // its first line.
        if (e == null)
            return;
        if (ContextChecker.isEnabled(context)) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            sendExceptionEvent(sw.toString());
        }
    }

    private void sendExceptionEvent(String msg) {
        if (ContextChecker.isEnabled(context)) {
            // each distinct first line is reported only once
            String firstLine = trimToFirstLine(msg);
            if (TextUtils.isEmpty(firstLine) || reportedErrors.contains(firstLine)) {
                return;
            }
            reportedErrors.add(firstLine);
            try {
                String dUrl = downloadInfo.getUrl();
                String ip = "";
                try {
                    // The host lookup runs on the download thread; if it fails, the event is still
                    // sent with an empty ip.
                    ip = InetAddress.getByName(Uri.parse(dUrl).getHost()).getHostAddress();
                } catch (Exception e) {
                    //ignored
                }
                JSONObject msgJson = new JSONObject();
                msgJson.put("d_url", dUrl);
                msgJson.put("d_ip", ip);
                msgJson.put("e_msg", msg);
                msgJson.put("p_name", packageName);
                Intent i = new Intent();
                i.putExtra("event_id", "apk_download_exception");
                i.putExtra("event_info", msgJson.toString());
                i.setAction("com.zhuoyi.market.action.downloader_analytics");
                context.sendBroadcast(i);
            } catch (Exception e) {
                //ignored
            }
        }
    }

    /**
     * Returns the text before the first line break that follows non-empty text. For
     * "java.io.IOException: x\n\tat y" the first match is at index 22, which is greater than pre +
     * 1, so the result is substring(0, 22). With no break, or with breaks that only follow other
     * breaks, msg is returned whole.
     */
    private String trimToFirstLine(String msg) {
        try {
            if (TextUtils.isEmpty(msg)) {
                return "";
            }
            Matcher m = lineBreakPattern.matcher(msg);
            int pre = 0;
            int first = 0;
            while (m.find()) {
                first = m.start();
                if (first > pre + 1) {
                    break;
                }
                pre = first;
            }
            if (first > pre + 1) {
                msg = msg.substring(pre, first);
            }
        } catch (Exception e) {
            //ignored
        }
        return msg;
    }

    /**
     * Unlike sendExceptionEvent, this is neither deduplicated nor checked with ContextChecker
     * before broadcasting.
     */
    private void sendFailEvent(String msg) {
        try {
            JSONObject msgJson = new JSONObject();
            msgJson.put("d_url", downloadInfo.getUrl());
            msgJson.put("e_msg", msg);
            Intent i = new Intent();
            i.putExtra("event_id", "apk_download_fail");
            i.putExtra("event_info", msgJson.toString());
            i.setAction("com.zhuoyi.market.action.downloader_analytics");
            context.sendBroadcast(i);
        } catch (Exception e) {
            //ignored
        }
    }

    /**
     * Whether download analytics broadcasts may be sent from this context.
     */
    static class ContextChecker {
        /**
         * Only a null check; a non-null context always allows the broadcasts.
         */
        static boolean isEnabled(Context context) {
            return context != null;
        }
    }
}
