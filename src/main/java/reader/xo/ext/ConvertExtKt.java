/*
 * Converts between dp and px using the density of the system display metrics rather than an app
 * context.
 */
package reader.xo.ext;

import android.content.res.Resources;

// DP 与 PX 互相转换
public final class ConvertExtKt {
    /**
     * The result is truncated toward zero: 10 dp at density 2.75 gives 27.5, which becomes 27 px.
     */
    public static final int dp2px(int value) {
        return (int) (value * Resources.getSystem().getDisplayMetrics().density);
    }

    public static final float px2dp(int value) {
        return value / Resources.getSystem().getDisplayMetrics().density;
    }

    public static final int dp2px(float value) {
        return (int) (value * Resources.getSystem().getDisplayMetrics().density);
    }

    public static final float px2dp(float value) {
        return value / Resources.getSystem().getDisplayMetrics().density;
    }
}
