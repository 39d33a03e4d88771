/*
 * Shows the add-desktop-widget reward dialog. initView picks one of three plans, sets planState,
 * and fills in the step text, icons and button label. The button listener then acts on that state:
 * it opens the widget permission screen, requests pinning the 4x1 widget, or does nothing, and it
 * closes the dialog in every case. initData asks the view model to prepare the widget book.
 */
package com.dz.business.welfare.ui.page

import android.app.Activity
import android.content.Context
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.base.welfare.WelfareEvents
import com.dz.business.welfare.R
import com.dz.business.welfare.databinding.WelfareDialogAddWidgetBinding
import com.dz.business.welfare.ui.widget.AppWidgetHelper
import com.dz.business.welfare.ui.widget.Book4x1Widget
import com.dz.business.welfare.ui.widget.WidgetCompatHelper
import com.dz.business.welfare.vm.WelfareDialogVM
import widget.WidgetPermissionHelper

/**
 * 描述：加桌面组件奖励弹窗
 */
class WelfareAddWidgetDialog(context: Context) :
    BaseDialogComp<WelfareDialogAddWidgetBinding, WelfareDialogVM>(context) {
    /**
     * Until initView assigns it, the -1 falls into the else branch on click, so the button only
     * dismisses.
     */
    private var planState = -1 // -1 未初始化，0 去设置，1 添加组件，2 不处理

    override fun initData() {
        mViewModel.initWidgetBook()
    }

    override fun initView() {
        val compatHelper = WidgetCompatHelper
        // This check runs first and returns early. A Xiaomi device without the allowed state
        // therefore gets the settings plan even if a widget is already added.
        if (compatHelper.isXiaomiDevice() && !compatHelper.isStateAllowed(context)) {
            planState = 0
            mViewBinding.ivPlan1TvIc.setImageResource(R.drawable.welfare_add_shelf_plan_title_ic_incomplete)
            mViewBinding.tvPlan1.text = context.getString(R.string.welfare_step_1_incomplete)
            mViewBinding.tvPlan1.alpha = 1f
            mViewBinding.tvPlan1Content.text =
                context.getString(R.string.welfare_step_1_content_xiaomi)
            mViewBinding.tvPlan1Content.alpha = 1f
            mViewBinding.ivPlan1Ic.setImageResource(R.drawable.welfare_add_desktop_component_1_xiaomi)
            mViewBinding.tvButton.text = context.getString(R.string.welfare_to_set)
            return
        }

        // With a widget already present, the step is shown as done, dimmed to 0.4 alpha, and the
        // button only acknowledges.
        if (!AppWidgetHelper.isWidgetAdded(context)) {
            planState = 1
            mViewBinding.ivPlan1TvIc.setImageResource(R.drawable.welfare_add_shelf_plan_title_ic_incomplete)
            mViewBinding.tvPlan1.text = context.getString(R.string.welfare_step_1_incomplete)
            mViewBinding.tvPlan1.alpha = 1f
            mViewBinding.tvPlan1Content.text =
                context.getString(R.string.welfare_add_desktop_component_1_content)
            mViewBinding.tvPlan1Content.alpha = 1f
            mViewBinding.ivPlan1Ic.setImageResource(R.drawable.welfare_add_desktop_component_1_incomplete)
            mViewBinding.tvButton.text = context.getString(R.string.welfare_to_complete)
        } else {
            planState = 2
            mViewBinding.ivPlan1TvIc.setImageResource(R.drawable.welfare_add_shelf_plan_title_ic_completed)
            mViewBinding.tvPlan1.text = context.getString(R.string.welfare_step_1_completed)
            mViewBinding.tvPlan1.alpha = 0.4f
            mViewBinding.tvPlan1Content.text =
                context.getString(R.string.welfare_add_desktop_component_1_content)
            mViewBinding.tvPlan1Content.alpha = 0.4f
            mViewBinding.ivPlan1Ic.setImageResource(R.drawable.welfare_add_desktop_component_1_completed)
            mViewBinding.tvButton.text = context.getString(R.string.welfare_i_got_it)
        }
    }

    override fun initListener() {
        setClickListener(mViewBinding.ivDismiss) {
            requestDismiss()
        }

        setClickListener(mViewBinding.tvButton) {
            when (planState) {
                0 -> {
                    // widgetPermissionSet is posted with true before the permission screen opens.
                    WelfareEvents.get().widgetPermissionSet().post(true)
                    // context must be an Activity here, otherwise the cast throws
                    // ClassCastException.
                    WidgetPermissionHelper.requestPermission(context as Activity)
                }

                1 -> {
                    with(AppWidgetHelper) {
                        // launchSource is set to 1 on the shared AppWidgetHelper object before
                        // pinning, and it keeps that value afterwards.
                        launchSource = 1
                        requestPinWidget(context, Book4x1Widget::class.java)
                    }
                }

                else -> {}
            }

            // Dismissal runs after every branch, including states 2 and -1.
            requestDismiss()
        }
    }
}
