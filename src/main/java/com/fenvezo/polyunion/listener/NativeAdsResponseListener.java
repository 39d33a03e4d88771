package com.fenvezo.polyunion.listener;

import android.view.View;

/**
 * The events an ad network's callbacks pass to a NativeAdsResponse, which hands them on to the
 * app's NativeActionListener.
 */
public interface NativeAdsResponseListener {
    void onAdShow();

    void onAdClick(String uri);

    void onAdClose(String info);

    void onExpressRenderSuccess(View view, float width, float height);

    void onExpressRenderFail(String error);

    void onExpressRenderTimeout();

    void onError(String error);

    void onDislikeDialogShow();

    void onDownloadConfirmDialogDismissed();
}
