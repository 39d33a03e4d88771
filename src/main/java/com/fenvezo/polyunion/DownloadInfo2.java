/*
 * Describes one range worker's share of a file: start and end bound the range, finished counts the
 * bytes done inside it, and length is the whole file's size. The ids, url, bounds and length are
 * fixed at construction. finished grows through addDownloadBytes, while the file path, cache
 * directory and last flag are set afterwards.
 */
package com.fenvezo.polyunion;

/**
 * One byte range of an APK download (a row of table fenvezo_d_partial): range [start, end) of the
 * task's file, bytes finished in it, and the file's total length.
 */
public class DownloadInfo2 {
    private final int segmentId;
    private final int taskId;
    private final String url;
    private final long start;
    private final long end;
    /**
     * volatile, so each new count is visible to threads that read it.
     */
    private volatile long finished;
    private final long length;
    private String filePath;
    private String cacheDir;
    private boolean last;

    public DownloadInfo2(int segmentId, int taskId, String url, long start, long end, long finished, long length) {
        this.segmentId = segmentId;
        this.taskId = taskId;
        this.url = url;
        this.start = start;
        this.end = end;
        this.finished = finished;
        this.length = length;
    }

    public int getSegmentId() {
        return segmentId;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public long getFinished() {
        return finished;
    }

    /**
     * Adds the bytes just written to this range; nothing here caps finished at getTotalBytes().
     */
    public void addDownloadBytes(long bytes) {
        finished += bytes;
    }

    /**
     * Size of the range.
     */
    public long getTotalBytes() {
        // end is exclusive, so a range with start 0 and end 1048576 holds 1048576 bytes.
        return end - start;
    }

    public long getLength() {
        return length;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
