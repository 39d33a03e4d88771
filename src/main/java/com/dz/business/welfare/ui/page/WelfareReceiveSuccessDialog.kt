/*
 * Shows a reward-received dialog that closes itself 1800 ms after initData schedules a delayed
 * task. It also closes earlier if the background is tapped or it is cancelled. The award amount
 * and the tomorrow hint come from the route intent held by the view model.
 */
package com.dz.business.welfare.ui.page

import android.content.Context
import android.view.View
import com.dz.business.base.R
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.welfare.databinding.WelfareDialogReceiveSuccessBinding
import com.dz.business.welfare.vm.WelfareDialogVM
import com.dz.foundation.base.manager.task.TaskHandle
import com.dz.foundation.base.manager.task.TaskManager

/**
 * 描述：领奖成功弹窗
 */
class WelfareReceiveSuccessDialog(context: Context) :
    BaseDialogComp<WelfareDialogReceiveSuccessBinding, WelfareDialogVM>(context) {
    private var dismissTask: TaskHandle? = null
    private val dismissDelay = 1800L

    override fun initData() {
        dialogSetting.setCancelable(true)
        val color = getColorCompat(R.color.common_75_000000_60_000000)
        dialogSetting.setBackgroundColor(color)
        dismissTask = TaskManager.delayTask(dismissDelay) {
            requestDismiss()
        }
    }

    override fun onDetachedFromWindow() {
        // The pending task is cancelled on detach so it does not call requestDismiss after the
        // dialog is gone.
        dismissTask?.cancel()
        super.onDetachedFromWindow()
    }

    override fun initView() {
        // If the route intent is null, the text reads "+null看点".
        mViewBinding.tvAward.text = "+${mViewModel.getRouteIntent()?.award}看点"
        // Only from == 0 hides the tomorrow line. A null route intent gives null rather than 0, so
        // the line is shown.
        if (mViewModel.getRouteIntent()?.from == 0) {
            mViewBinding.tvTomorrow.visibility = View.GONE
        } else {
            mViewBinding.tvTomorrow.visibility = View.VISIBLE
        }
    }

    override fun initListener() {
        setClickListener(mViewBinding.clBg) {
            requestDismiss()
        }
    }
}
