/*
 * Supplies the range-specific parts of BaseDownloadTask: a 206 success code, a file opened for
 * writing at the range's offset, and a Range header that resumes after the bytes already finished.
 */
package com.fenvezo.polyunion;

import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads one byte range of the APK into the shared temp file at the range's offset.
 */
public class RangeDownloader extends BaseDownloadTask {

    public RangeDownloader(Context context, String packageName, DownloadInfo2 downloadInfo,
                           DownloadEventListener listener, AdCacheManager downloadStore) {
        super(context, packageName, downloadInfo, listener, downloadStore);
    }

    @Override
    public int getSuccessCode() {
        return 206;
    }

    @Override
    public RandomAccessFile openFile(String filename, long fileOffset) throws IOException {
        RandomAccessFile file = new RandomAccessFile(filename, "rw");
        // Mode "rw" keeps existing content and the seek positions writes at this range's offset,
        // so several ranges can fill the same file side by side.
        file.seek(fileOffset);
        return file;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        long from = downloadInfo.getStart() + downloadInfo.getFinished();
        // The end is exclusive here: start 1000, finished 200 and end 2000 give "bytes=1200-1999".
        // The last range leaves the end open, as "bytes=1200-", to take whatever remains.
        headers.put("Range", "bytes=" + from + "-" + (downloadInfo.isLast() ? "" : String.valueOf(downloadInfo.getEnd() - 1)));
        return headers;
    }
}
