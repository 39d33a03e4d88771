/*
 * Keeps tracked views with their thresholds in a weak map, hooks one shared pre-draw listener onto
 * each view's tree, and merges draws into one delayed check on the main looper. Each check reports
 * every tracked view, split into visible and not visible, not just the ones that changed; after
 * destroy no view is added and no check runs.
 */
package com.fenvezo.polyunion;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches views on screen: after each draw (checked at most every 100 ms) it tells the listener
 * which tracked views are visible by their minimum percentage (and pixel count, when given) and
 * which are not.
 */
public class VisibilityTracker {

    private static final long CHECK_DELAY_MS = 100;

    public interface VisibilityListener {
        void onVisibilityChanged(List<View> visibleViews, List<View> invisibleViews);
    }

    /**
     * Weak keys let a tracked view be collected once nothing else holds it; the value is
     * {minPercent, minVisiblePx}, with 0 standing for no pixel floor.
     */
    private final Map<View, int[]> trackedViews = new WeakHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Rect rect = new Rect();
    private VisibilityListener listener;
    /**
     * True from posting checkTask until it runs, so draws in between post nothing more.
     */
    private boolean checkScheduled;
    private boolean destroyed;

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            scheduleCheck();
            // Returning true lets the draw go on; the listener only schedules a check.
            return true;
        }
    };

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            // Cleared before check runs so the next draw can schedule a new check.
            checkScheduled = false;
            check();
        }
    };

    public VisibilityTracker(Context context) {
    }

    public void setVisibilityListener(VisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * @param minPercent   share of the view's area that must be on screen, 0 to 100
     * @param minVisiblePx visible area in pixels that must be reached too, or null
     */
    public void addView(View view, int minPercent, Integer minVisiblePx) {
        if (view == null || destroyed) {
            return;
        }
        trackedViews.put(view, new int[]{minPercent, minVisiblePx == null ? 0 : minVisiblePx});
        view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        scheduleCheck();
    }

    public void removeView(View view) {
        if (view == null) {
            return;
        }
        trackedViews.remove(view);
        removeObserver(view);
    }

    public void destroy() {
        destroyed = true;
        // Iterates over a copy of the keys so the weak map may drop collected views without
        // disturbing the loop.
        for (View view : new ArrayList<>(trackedViews.keySet())) {
            removeObserver(view);
        }
        trackedViews.clear();
        handler.removeCallbacks(checkTask);
        listener = null;
    }

    private void removeObserver(View view) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        // Removing a listener from an observer that is no longer alive throws
        // IllegalStateException, so a dead observer is skipped.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(preDrawListener);
        }
    }

    private void scheduleCheck() {
        if (checkScheduled || destroyed) {
            return;
        }
        checkScheduled = true;
        handler.postDelayed(checkTask, CHECK_DELAY_MS);
    }

    private void check() {
        if (destroyed || trackedViews.isEmpty()) {
            return;
        }
        List<View> visible = new ArrayList<>();
        List<View> invisible = new ArrayList<>();
        for (Map.Entry<View, int[]> entry : new ArrayList<>(trackedViews.entrySet())) {
            if (isVisible(entry.getKey(), entry.getValue()[0], entry.getValue()[1])) {
                visible.add(entry.getKey());
            } else {
                invisible.add(entry.getKey());
            }
        }
        if (listener != null) {
            listener.onVisibilityChanged(visible, invisible);
        }
    }

    private boolean isVisible(View view, int minPercent, int minVisiblePx) {
        if (view == null || !view.isShown() || view.getWindowToken() == null) {
            return false;
        }
        long totalArea = (long) view.getWidth() * view.getHeight();
        if (totalArea <= 0 || !view.getGlobalVisibleRect(rect)) {
            return false;
        }
        long visibleArea = (long) rect.width() * rect.height();
        if (visibleArea <= 0 || visibleArea < minVisiblePx) {
            return false;
        }
        // Compares in longs without dividing: a 200 x 100 view with 200 x 60 on screen gives 12000
        // * 100 = 1200000, which passes minPercent 50 since 50 * 20000 = 1000000.
        return visibleArea * 100 >= minPercent * totalArea;
    }
}
