/*
 * Fills a title-only confirm dialog from its route intent. Button labels change only for a
 * non-null sureText or cancelText. The intent's cancelable flag goes to
 * dialogSetting.setBackCancel. Cancel only dismisses; sure dismisses and then calls doSureBack.
 */
package com.dz.business.base.ui.component

import android.content.Context
import com.dz.business.base.databinding.BbaseCommonDialogAlertBinding
import com.dz.business.base.intent.CommonAlertDialogIntent
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.base.vm.PageVM

/**
 * The confirm dialog of route common_alert_dialog: a title with a cancel and a sure button.
 */
class CommonDialogComp(context: Context) :
    BaseDialogComp<BbaseCommonDialogAlertBinding, PageVM<CommonAlertDialogIntent>>(context) {

    override fun initView() {
        mViewModel.routeIntent?.let { intent ->
            mViewBinding.tvTitle.text = intent.title
            intent.sureText?.let { mViewBinding.btnSure.text = it }
            intent.cancelText?.let { mViewBinding.btnCancel.text = it }
            // Runs only when routeIntent is non-null, so without an intent the back setting is
            // left as dialogSetting had it.
            dialogSetting.setBackCancel(intent.cancelable)
        }
    }

    override fun setupClicks() {
        setClickListener(mViewBinding.btnCancel) { requestDismiss() }
        setClickListener(mViewBinding.btnSure) {
            requestDismiss()
            // Receives this component after the dismiss request has been made.
            mViewModel.routeIntent?.doSureBack(this)
        }
    }
}
