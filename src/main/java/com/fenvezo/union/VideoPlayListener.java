package com.fenvezo.union;

/**
 * Playback events of a union ad's video.
 */
public interface VideoPlayListener {
    void onVideoPlayStart();

    void onVideoPlayEnd();

    void onVideoPlayPause();

    void onVideoError();
}
