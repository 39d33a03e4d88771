/*
 * Converts dp to pixels by multiplying by the display density, taken from the system resources or
 * from a given context.
 */
package app.drawable;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtils {
    /**
     * Uses the system display metrics, so no Context is needed, but per-context configuration
     * overrides are ignored.
     */
    public static float dpToPx(float dpValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return dpValue * density;
    }

    public static float dpToPxWithContext(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return dpValue * density;
    }

    /**
     * The cast truncates: 3 dp at density 1.5 gives 4.5, which returns 4.
     */
    public static int dpToPxInt(Context context, int dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density);
    }
}
