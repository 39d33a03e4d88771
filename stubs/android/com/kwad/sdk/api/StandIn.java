// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): the main-thread handler, the plain ad view and
// the exposure check that the stand-in ads share.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class StandIn {
    static final String TITLE = "Kuaishou ad";
    static final String DESC = "A plain local ad from the Kuaishou stand-in.";
    static final String NO_FILL = "stand-in: no fill";
    static final int NO_FILL_CODE = 40003;
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandIn() {
    }

    static String imageUrl(Context context) {
        return "android.resource://" + context.getPackageName() + "/drawable/ad_standin";
    }

    static View adView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageURI(Uri.parse(imageUrl(context)));
        int height = (int) (120 * context.getResources().getDisplayMetrics().density);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        TextView title = new TextView(context);
        title.setText(TITLE);
        layout.addView(title);
        TextView desc = new TextView(context);
        desc.setText(DESC);
        layout.addView(desc);
        return layout;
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
