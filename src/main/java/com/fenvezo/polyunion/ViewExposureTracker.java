/*
 * Renames the visibility callbacks as exposure callbacks: it wraps the exposure listener in a
 * visibility listener that forwards both lists unchanged.
 */
package com.fenvezo.polyunion;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * A VisibilityTracker whose listener hears about views exposed on screen.
 */
public class ViewExposureTracker extends VisibilityTracker {

    public interface ExposureListener {
        void onExposureChanged(List<View> exposedViews, List<View> hiddenViews);
    }

    public ViewExposureTracker(Context context) {
        super(context);
    }

    public void setExposureListener(final ExposureListener listener) {
        // A null listener clears the tracker's listener instead of wrapping null, so checks then
        // report to nobody.
        setVisibilityListener(listener == null ? null : new VisibilityListener() {
            @Override
            public void onVisibilityChanged(List<View> visibleViews, List<View> invisibleViews) {
                listener.onExposureChanged(visibleViews, invisibleViews);
            }
        });
    }
}
