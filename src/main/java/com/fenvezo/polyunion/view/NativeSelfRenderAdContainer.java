package com.fenvezo.polyunion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The app's container for a self-rendered ad; NativeAdsResponse puts the ad's inner container in it as child 0.
 */
public class NativeSelfRenderAdContainer extends FrameLayout {
    public NativeSelfRenderAdContainer(Context context) {
        super(context);
    }

    public NativeSelfRenderAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
