package com.fenvezo.polyunion;

import com.fenvezo.polyunion.listener.FenveZoAppDownloadListener;

/**
 * Download state of an app-download ad, inside the SDK: the same events as the app's listener.
 */
public interface AdDownloadListener extends FenveZoAppDownloadListener {
}
