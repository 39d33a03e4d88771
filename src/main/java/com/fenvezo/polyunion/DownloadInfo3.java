/*
 * Carries one download's fixed identity (task id, url, package, version code, file name, md5,
 * type, extra) and its mutable progress: status, finished bytes, total length and a chunked flag.
 * The object itself never checks the status, so any int is accepted.
 */
package com.fenvezo.polyunion;

/**
 * One APK download's stored state (a row of table fenvezo_d_info): task id, status, url, package,
 * version code, file name, md5, bytes finished, total length, download type.
 */
public class DownloadInfo3 {
    private final int taskId;
    private int status;
    private final String url;
    private final String packageName;
    private final long versionCode;
    private final String fileName;
    private final String md5;
    private long finished;
    private long length;
    private final int downloadType;
    /**
     * extra can be any object; getExtraInfo returns its toString(), or null when there is none.
     */
    private final Object extra;
    /**
     * Not a constructor argument; starts false and changes only through setChunked.
     */
    private boolean chunked;

    public DownloadInfo3(int taskId, int status, String url, String packageName, long versionCode, String fileName,
                         String md5, long finished, long length, int downloadType, Object extra) {
        this.taskId = taskId;
        this.status = status;
        this.url = url;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.fileName = fileName;
        this.md5 = md5;
        this.finished = finished;
        this.length = length;
        this.downloadType = downloadType;
        this.extra = extra;
    }

    public int getTaskId() { return taskId; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getUrl() { return url; }
    public String getPackageName() { return packageName; }
    public long getVersionCode() { return versionCode; }
    public String getFileName() { return fileName; }
    public String getMd5() { return md5; }
    public long getFinished() { return finished; }
    public long getLength() { return length; }
    public void setLength(long length) { this.length = length; }
    public int getDownloadType() { return downloadType; }
    public void setChunked(boolean chunked) { this.chunked = chunked; }
    /**
     * True only with a non-empty url and a positive length, so a length still at 0, or at -1 for
     * unknown, fails the check.
     */
    public boolean isValid() { return url != null && !url.isEmpty() && length > 0; }
    public void setFinished(long finished) { this.finished = finished; }
    /**
     * Adds a delta to the current count, so 8192 plus 4096 gives 12288; setFinished replaces the
     * count instead.
     */
    public void updateFinished(long delta) { finished += delta; }
    public String getExtraInfo() { return extra == null ? null : extra.toString(); }
}
