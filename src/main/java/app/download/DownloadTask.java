/*
 * Runs one resumable download: it streams bytes from a DownloadSource into the file at info.path
 * and reports progress through DownloadStore after each chunk. The copy loop runs only while state
 * is 1. pause() sets state 4 to end it at the next check. At the end, state 3 is set only when the
 * file and counter both reach size.
 */
package app.download;

import com.dz.foundation.base.utils.Logger;
import com.dz.foundation.network.download.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadTask implements Runnable {

    public DownloadStore store;
    public DownloadInfo info;
    public DownloadSource source = null;

    public DownloadTask(DownloadStore store, DownloadInfo info, int timeout) {
        this.store = store;
        this.info = info;
        // A positive timeout selects a client with fixed 10-second timeouts plus a
        // RetryInterceptor. Otherwise a default client is used.
        if (timeout > 0) {
            source = new OkHttpDownloadSource(timeout);
        } else {
            source = new OkHttpDownloadSource();
        }
    }

    public void pause() {
        info.state = 4;
        store.update(info);
    }

    @Override
    public void run() {
        Logger.debug("DownLoad", "start downloading...");

        info.state = 1;
        store.update(info);

        File file = new File(info.path);
        // 判断文件是否存在，如果存在，取该文件大小信息
        if (!file.exists() || file.length() != info.currentLength) {
            file.delete();
            info.currentLength = 0;
        }

        InputStream in = source.open(info.downloadUrl);
        info.size = source.getContentLength();
        if (null != in) {
            FileOutputStream fos = null;
            try {
                // 指定断点续传位置
                fos = new FileOutputStream(file, true);
                byte[] b = new byte[8192];
                int len;

                // The response starts at byte 0, so the bytes already on disk are read past first.
                long toSkip = info.currentLength;
                // With currentLength 20000, this reads and discards 8192, 8192 and then 3616
                // bytes, so the next write continues right after the bytes on disk.
                while ((toSkip > 0) && (-1 != (len = in.read(b, 0, (int) Math.min(b.length, toSkip))))) {
                    toSkip -= len;
                }

                // The loop stops when paused, when size is not positive (unknown length), when
                // currentLength reaches size, or at end of stream.
                while ((info.state == 1) && (info.currentLength < info.size) && (info.size > 0) && (-1 != (len = in.read(b)))) {
                    fos.write(b, 0, len);
                    info.currentLength += len;
                    store.update(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
                pause();
            } finally {
                source.close();
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Completion needs both the on-disk length and the counter to equal size. A run
                // still at state 1 that fell short becomes 4, and an already paused state is left
                // unchanged.
                if ((file.length() == info.size) && info.currentLength == info.size) {
                    if (info.state == 1) {
                        info.state = 3;
                    }
                } else if (info.state == 1) {
                    info.state = 4;
                }
                store.update(info);
                // complete is reached only when the stream opened. A null stream just marks the
                // task paused.
                store.complete(info);
                Logger.debug("DownLoad", "download task is over: " + info.toString());
            }
        } else {
            pause();
        }
    }
}
