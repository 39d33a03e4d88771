package com.fenvezo.polyunion.listener;

/**
 * Events of the splash card shown after a splash ad.
 */
public interface Callback {
    void onStart();

    void onSplashCardClick();

    void onClose();
}
