/*
 * Callback through which download progress is pushed as a DownloadTransferModel snapshot.
 */
package com.fenvezo.polyunion;

public interface DownloadListener {

    public void onTransferUpdate(DownloadTransferModel model);
}
