package com.fenvezo.ads.union.downloader;

/**
 * A download failure with the SDK's error code (9xx).
 */
public class DownloadException extends Exception {
    private final int errorCode;
    private final String errorMessage;

    public DownloadException(int errorCode, String errorMessage) {
        super(errorCode + ": " + errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
