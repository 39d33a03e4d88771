// Stand-in for the Baidu ad SDK (com.baidu.mobads): the main-thread handler and the exposure check
// that the stand-in ads share.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

final class StandIn {
    static final String TITLE = "Baidu ad";
    static final String DESC = "A plain local ad from the Baidu stand-in.";
    static final String NO_FILL = "stand-in: no fill";
    static final int NO_FILL_CODE = 3040;
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandIn() {
    }

    static String imageUrl(Context context) {
        return "android.resource://" + context.getPackageName() + "/drawable/ad_standin";
    }

    /** Runs shown once, the first time the view is drawn on screen with some area visible. */
    static void onShown(final View view, final Runnable shown) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    shown.run();
                }
                return true;
            }
        });
    }
}
