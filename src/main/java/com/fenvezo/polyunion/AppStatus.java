package com.fenvezo.polyunion;

/**
 * Values shared by the SDK's reports: the "success" value of an event, the app status of a
 * download ad ("app_status"), and the last download state a listener reported.
 */
public final class AppStatus {

    public static final String SUCCESS = "1";
    public static final String FAILURE = "0";

    public static final int NOT_INSTALLED = 0;
    public static final int DOWNLOADING = 1;
    public static final int DOWNLOADED = 2;
    public static final int PAUSED = 3;
    public static final int INSTALLED = 4;
    public static final int FAILED = 5;

    public static final int STATE_NONE = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_FINISHED = 4;
    public static final int STATE_INSTALLED = 5;

    private AppStatus() {
    }
}
