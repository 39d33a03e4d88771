/*
 * Implements WebViewUtil.RewardInterface for RewardPortraitActivity by turning page events into
 * activity actions. Close and skip run tanxu_try before finishing. A draw success hides the popup
 * and the tanxu_new view. Draw failures and web errors go to tanxu_if, and countdowns go to the
 * activity. The player queries return zero or null.
 */
package reward;

import android.view.View;
import android.widget.PopupWindow;

import com.alimm.tanx.core.ut.impl.TanxRewardVideoUt;
import com.alimm.tanx.core.utils.LogUtils;
import com.alimm.tanx.ui.ad.express.reward.RewardPortraitActivity;
import com.alimm.tanx.ui.ad.express.reward.WebViewUtil;

public class RewardCallbackImpl implements WebViewUtil.RewardInterface {
    public final RewardPortraitActivity activity;

    public RewardCallbackImpl(RewardPortraitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adClose() {
        RewardPortraitActivity.tanxu_try(activity);
        activity.finish();
    }

    @Override
    public void adSkip(boolean close) {
        // The skipped-video notice is sent whether or not close is true. Only with close does the
        // activity also run tanxu_try and finish.
        if (RewardPortraitActivity.tanxu_byte(activity) != null && RewardPortraitActivity.tanxu_byte(activity).d != null) {
            RewardPortraitActivity.tanxu_byte(activity).d.onSkippedVideo();
        }
        if (close) {
            RewardPortraitActivity.tanxu_try(activity);
            activity.finish();
        }
    }

    @Override
    public void h5NotifyDrawSuccess() {
        if (RewardPortraitActivity.tanxu_int(activity) != null) {
            // The popup is dismissed only while it is showing. The tanxu_new view is hidden in
            // every case, so tanxu_new must return a non-null view.
            if (RewardPortraitActivity.tanxu_int(activity).popupWindow != null && RewardPortraitActivity.tanxu_int(activity).popupWindow.isShowing()) {
                PopupWindow popupWindow = RewardPortraitActivity.tanxu_int(activity).popupWindow;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        }
        RewardPortraitActivity.tanxu_new(activity).setVisibility(View.GONE);
    }

    /**
     * html文件是否绘制成功标记
     */
    @Override
    public void webDrawStatus(boolean result) {
        // On success, the ad from tanxu_for is told its resource loaded and a draw event with
        // value 1 is recorded. On failure, tanxu_if takes over, the same path that webError uses.
        if (result) {
            RewardPortraitActivity.tanxu_for(activity).onResourceLoadSuccess();
            LogUtils.d("utLog", "utViewDraw");
            TanxRewardVideoUt.utViewDraw(RewardPortraitActivity.tanxu_for(activity), 1);
        } else {
            RewardPortraitActivity.tanxu_if(activity);
        }
    }

    /**
     * html加载链接的错误
     */
    @Override
    public void webError(int cmd, String msg) {
        LogUtils.e(RewardPortraitActivity.tanxu_do(activity), "webError: cmd :" + cmd + " msg:" + msg);
        RewardPortraitActivity.tanxu_if(activity);
    }

    @Override
    public void webNotifyCountDown(int currentTime, int countdownSkipTime) {
        //H5 直接通知倒计时时间
        RewardPortraitActivity.tanxu_do(activity, currentTime, countdownSkipTime);
    }

    @Override
    public long getCurrentTime() {
        return 0;
    }

    @Override
    public String getPlayState() {
        return null;
    }

    @Override
    public long getTotalTime() {
        return 0;
    }

    @Override
    public void setPlayer(Boolean isPlay, Boolean isLoop) {
    }
}
