/*
 * Makes sure the cache directory and the temporary download file exist before range workers write,
 * and confirms after the download that the file is still there; each failure is a
 * DownloadException with code 934.
 */
package com.fenvezo.polyunion;

import com.fenvezo.ads.union.downloader.DownloadException;

import java.io.File;
import java.io.IOException;

/**
 * The ".apk.tmp" file the range workers write into: open creates it, close checks it is there.
 */
public class TempFileWriter {
    private final String cacheDir;

    public TempFileWriter(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void open(String filePath, DownloadTask2 task) throws DownloadException {
        File dir = new File(cacheDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new DownloadException(934, "cannot create " + cacheDir);
        }
        File file = new File(filePath);
        try {
            // An existing file is left as it is, not truncated, so bytes already written stay in
            // place.
            if (!file.exists() && !file.createNewFile()) {
                throw new DownloadException(934, "cannot create " + filePath);
            }
        } catch (IOException e) {
            throw new DownloadException(934, String.valueOf(e.getMessage()));
        }
    }

    public void close(String filePath) throws DownloadException {
        if (!new File(filePath).exists()) {
            throw new DownloadException(934, filePath + " is gone");
        }
    }
}
