/*
 * Entry point whose builder keeps no settings and returns a new, unconfigured GradientDrawable on
 * each build call.
 */
package app.drawable;

import android.graphics.drawable.GradientDrawable;

public class GradientShapes {
    public static GradientShapeBuilder newBuilder() {
        return new GradientShapeBuilder();
    }

    public static class GradientShapeBuilder {
        public GradientDrawable build() {
            return new GradientDrawable();
        }
    }
}
