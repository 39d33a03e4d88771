package com.fenvezo.polyunion;

/**
 * Events of an API interstitial (InsertAdImpl / InsertAdDialog): the same callbacks as AdListener.
 */
public interface AdEventListener2 extends AdListener {
}
