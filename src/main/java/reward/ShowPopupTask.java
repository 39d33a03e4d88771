/*
 * Runnable that shows the activity's RewardPopupDialog as a centered popup over the view from
 * tanxu_case, unless it is already showing. It builds a non-focusable PopupWindow that ignores
 * outside touches around the holder's content view and sizes it from the screen width. One click
 * listener, stored on the holder and set on its action view, dismisses the popup and finishes the
 * activity.
 */
package reward;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.alimm.tanx.core.utils.SysUtils;
import com.alimm.tanx.ui.R;
import com.alimm.tanx.ui.ad.express.reward.RewardPortraitActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShowPopupTask implements Runnable {
    public final RewardPortraitActivity activity;
    public ShowPopupTask( RewardPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        dialog.RewardPopupDialog popupHolder = RewardPortraitActivity.tanxu_int(activity);
        View v =  RewardPortraitActivity.tanxu_case(activity);
        // The listener looks up the popup holder again at click time, so it dismisses whichever
        // PopupWindow the holder has then.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (null != RewardPortraitActivity.tanxu_int(activity).popupWindow) {
                    RewardPortraitActivity.tanxu_int(activity).popupWindow.dismiss();
                }
                activity.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        if (!popupHolder.isShowing()) {
            popupHolder.onClickListener = onClickListener;
            popupHolder.actionView.setOnClickListener(onClickListener);
            popupHolder.popupWindow = new PopupWindow(popupHolder.context, null,R.style.Transparent_Dialog);
            popupHolder.popupWindow.setFocusable(false);
            popupHolder.popupWindow.setOutsideTouchable(false);
            popupHolder.popupWindow.setContentView(popupHolder.contentView);
            // popup takes three quarters of the screen width
            int popWidth = SysUtils.getScreenWidth(popupHolder.contentView.getContext()) / 4 * 3;
            popupHolder.popupWindow.setWidth(popWidth);
            popupHolder.popupWindow.setHeight((int) (popWidth / 1.7));
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Gravity.CENTER with zero offsets centers the popup in v's window; v only supplies
            // the window to attach to.
            popupHolder.popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        }

    }


}
