// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a splash ad. The stand-in never fills a splash
// load, so no instance is ever handed out.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsSplashScreenAd {
    View getView(Context context, SplashScreenAdInteractionListener listener);

    int getECPM();

    boolean isAdEnable();

    boolean isVideo();

    int getInteractionType();

    int getMaterialType();

    interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
