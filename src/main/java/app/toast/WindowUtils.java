/*
 * Sets FLAG_NOT_FOCUSABLE on a window so it does not take key input focus.
 */
package app.toast;

import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {
    public static void setNotFocusable(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
