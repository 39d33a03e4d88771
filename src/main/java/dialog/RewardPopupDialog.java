package dialog;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The reward page's leave popup: its content, the button on it and the window showing it.
 */
public class RewardPopupDialog {
    public Context context;
    public View contentView;
    public View actionView;
    public View.OnClickListener onClickListener;
    public PopupWindow popupWindow;

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }
}
