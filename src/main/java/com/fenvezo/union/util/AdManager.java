package com.fenvezo.union.util;

import android.content.Context;

/**
 * Size conversions of the union SDK's views.
 */
public class AdManager {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
