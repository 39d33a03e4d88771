package com.fenvezo.union.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * Display metrics and rounded backgrounds for the union SDK's views.
 */
public class AdUtil {
    public static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Gives the view a solid background with corners of radiusDp dp.
     */
    public static void circleView(Context context, View view, int color, int radiusDp) {
        createLayoutCircle(view, color, AdManager.dip2px(context, radiusDp));
    }

    /**
     * Gives the view a solid background with corners of radiusPx pixels.
     */
    public static void createLayoutCircle(View view, int color, int radiusPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radiusPx);
        view.setBackground(drawable);
    }
}
