package com.fenvezo.polyunion.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Child 0 of a NativeSelfRenderAdContainer: holds the app's ad views, and is what the ad
 * networks register for clicks and exposure.
 */
public class NativeSelfRenderAdInnerContainer extends FrameLayout {
    public NativeSelfRenderAdInnerContainer(Context context) {
        super(context);
    }
}
