package com.fenvezo.polyunion.util;

import android.content.Context;

/**
 * Size conversions for the SDK's views.
 */
public class UIUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
