/*
 * Builds pressed/selected-aware colour lists and drawables. Both the ColorStateList and the
 * StateListDrawable use the first state set that matches the view's state, so specific states come
 * first and an empty set comes last as the fallback.
 */
package app.drawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class StateDrawableUtils {
    public static ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
        // Pressed and selected both take the pressed colour; any other state falls through to the
        // empty set and gets the normal colour.
        int[] colors = new int[] {
                pressed,
                pressed,
                normal
        };
        int[][] states = new int[3][];
        states[0] = new int[] {android.R.attr.state_pressed};
        states[1] = new int[] {android.R.attr.state_selected};
        states[2] = new int[] {};
        return new ColorStateList(states, colors);
    }

    @SuppressLint("ResourceType")
    public static StateListDrawable createStateListDrawable(Context context, int normalDrawableId, int pressedDrawableId) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // An id of -1 means no drawable, so that state is added with null.
        Drawable d1 = normalDrawableId == -1 ? null : context.getResources().getDrawable(normalDrawableId);
        Drawable d2 = pressedDrawableId == -1 ? null : context.getResources().getDrawable(pressedDrawableId);
        // Pressed or selected entries must come before the enabled-only entry, or an enabled
        // pressed view would match that entry first and show the normal drawable.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, d2);//第一个参数是按钮的焦点状态（如按下，得到焦点与失去焦点等等）第二个参数是图片，也可以是颜色值。
        stateListDrawable.addState(new int[] {android.R.attr.state_selected, android.R.attr.state_enabled}, d2);//第一个参数是按钮的焦点状态（如按下，得到焦点与失去焦点等等）第二个参数是图片，也可以是颜色值。
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, d1);
        // The empty set matches everything left, such as a disabled view, which also gets the
        // normal drawable.
        stateListDrawable.addState(new int[]{}, d1);

        return stateListDrawable;
    }
}
