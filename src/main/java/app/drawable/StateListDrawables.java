/*
 * Entry point whose builder keeps no settings and returns a new, empty StateListDrawable on each
 * build call.
 */
package app.drawable;

import android.graphics.drawable.StateListDrawable;

public class StateListDrawables {
    public static StateListBuilder newBuilder() {
        return new StateListBuilder();
    }

    public static class StateListBuilder {
        public StateListDrawable build() {
            return new StateListDrawable();
        }
    }
}
