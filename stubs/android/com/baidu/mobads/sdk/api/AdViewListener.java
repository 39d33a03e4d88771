// Stand-in for the Baidu ad SDK (com.baidu.mobads): the events of a banner AdView.
package com.baidu.mobads.sdk.api;

public interface AdViewListener {
    void onAdReady(AdView adView);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(String reason);
}
