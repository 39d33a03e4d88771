/*
 * Fills the dialog from its route intent and wires its two buttons. initView copies title and
 * content into the layout. It replaces a button label only when sureText or cancelText is
 * non-null, so null keeps the layout's own label. Either button asks the dialog to dismiss, and
 * sure then calls the intent's doSureBack.
 */
package com.dz.business.base.ui.component

import android.content.Context
import com.dz.business.base.databinding.BbaseDialogAlertBinding
import com.dz.business.base.intent.AlertDialogIntent
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.base.vm.PageVM

/**
 * The alert dialog of route alert_dialog: title, content, and a cancel and a sure button.
 */
class AlertDialogComp(context: Context) :
    BaseDialogComp<BbaseDialogAlertBinding, PageVM<AlertDialogIntent>>(context) {

    override fun initView() {
        mViewModel.routeIntent?.let { intent ->
            mViewBinding.tvTitle.text = intent.title
            mViewBinding.tvContent.text = intent.content
            intent.sureText?.let { mViewBinding.btnSure.text = it }
            intent.cancelText?.let { mViewBinding.btnCancel.text = it }
        }
    }

    override fun setupClicks() {
        setClickListener(mViewBinding.btnCancel) { requestDismiss() }
        setClickListener(mViewBinding.btnSure) {
            // The dismiss request comes before the callback, so doSureBack runs with the close
            // already asked for.
            requestDismiss()
            mViewModel.routeIntent?.doSureBack(this)
        }
    }
}
