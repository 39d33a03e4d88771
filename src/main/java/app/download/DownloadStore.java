package app.download;

import com.dz.foundation.network.download.DownloadInfo;

/** Keeps the downloads' progress; DownloadTask reports each change and the end. */
public interface DownloadStore {
    void update(DownloadInfo info);

    void complete(DownloadInfo info);
}
