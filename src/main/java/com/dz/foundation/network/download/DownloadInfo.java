package com.dz.foundation.network.download;

/** One download: where from and to, bytes so far of size, and state (1 running, 3 done, 4 paused). */
public class DownloadInfo {
    public String downloadUrl;
    public String path;
    public long currentLength;
    public long size;
    public int state;

    @Override
    public String toString() {
        return "DownloadInfo{" + downloadUrl + " -> " + path + ", " + currentLength + "/" + size + ", state=" + state + "}";
    }
}
