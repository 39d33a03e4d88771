/*
 * Shows the open-notifications reward dialog. initData reads once whether notifications are
 * enabled into pushEnabled, and initView shows the step as pending or done from that flag. The
 * button either sends the user to notification settings or only closes. The flag is not refreshed
 * while the dialog stays open.
 */
package com.dz.business.welfare.ui.page

import android.content.Context
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.base.welfare.WelfareEvents
import com.dz.business.welfare.R
import com.dz.business.welfare.databinding.WelfareDialogOpenPushBinding
import com.dz.business.welfare.vm.WelfareOpenPushDialogVM

/**
 * 描述：开通推送奖励弹窗
 */
class WelfareOpenPushDialog(context: Context) :
    BaseDialogComp<WelfareDialogOpenPushBinding, WelfareOpenPushDialogVM>(context) {
    private var pushEnabled = false

    override fun initData() {
        pushEnabled = mViewModel.isNotificationEnabled(context)
    }

    override fun initView() {
        if (!pushEnabled) {
            mViewBinding.ivPlan1TvIc.setImageResource(R.drawable.welfare_add_shelf_plan_title_ic_incomplete)
            mViewBinding.tvPlan1.text = context.getString(R.string.welfare_step_1_incomplete)
            mViewBinding.tvPlan1.alpha = 1f
            // Only the alpha of the step content changes here; its text comes from the layout.
            mViewBinding.tvPlan1Content.alpha = 1f
            mViewBinding.ivPlan1Ic.setImageResource(R.drawable.welfare_open_notification_step_1_incomplete)
            mViewBinding.tvButton.text = context.getString(R.string.welfare_to_complete)
        } else {
            mViewBinding.ivPlan1TvIc.setImageResource(R.drawable.welfare_add_shelf_plan_title_ic_completed)
            mViewBinding.tvPlan1.text = context.getString(R.string.welfare_step_1_completed)
            mViewBinding.tvPlan1.alpha = 0.4f
            mViewBinding.tvPlan1Content.alpha = 0.4f
            mViewBinding.ivPlan1Ic.setImageResource(R.drawable.welfare_open_notification_step_1_completed)
            mViewBinding.tvButton.text = context.getString(R.string.welfare_i_got_it)
        }
    }

    override fun initListener() {
        setClickListener(mViewBinding.ivDismiss) {
            requestDismiss()
        }

        setClickListener(mViewBinding.tvButton) {
            // This runs only when notifications were off at read time. It posts pushPermissionSet
            // with true and then opens the system settings, and the dialog closes in both cases.
            if (!pushEnabled) {
                WelfareEvents.get().pushPermissionSet().post(true)
                mViewModel.openNotificationSettings(context)
            }
            requestDismiss()
        }
    }
}
