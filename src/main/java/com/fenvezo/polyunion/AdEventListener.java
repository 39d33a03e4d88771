/*
 * Callbacks an ad sends through its life: ready, shown, clicked, closed, or failed with an
 * AdError2.
 */
package com.fenvezo.polyunion;

public interface AdEventListener {
    /**
     * 广告准备完毕
     */
    void onAdReady();

    /**
     * 广告展示
     */
    void onAdShow();

    /**
     * 点击广告事件的回调通知
     */
    void onAdClicked();

    /**
     * 广告被关闭的回调通知
     */
    void onAdClosed();

    /**
     * 广告展示错误的回调通知
     */
    void onError(AdError2 error);
}
