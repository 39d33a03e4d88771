/*
 * Shows a generic confirm dialog whose title, content, button labels and outside-tap behaviour all
 * come from the view model's intent. Back, cancel and OK are passed to that intent first. What the
 * intent returns decides whether the dialog closes itself.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.personal.databinding.PersonalCommonConfirmDialogCompBinding
import com.dz.business.personal.vm.CommonConfirmVM

class CommonConfirmDialogComp(context: Context) :
    BaseDialogComp<PersonalCommonConfirmDialogCompBinding, CommonConfirmVM>(context) {

    /**
     * If onBackPress returns true, the dialog closes. If it returns false, the dialog stays open.
     * If there is no intent or it returns null, the default back handling runs. In every case the
     * press is reported as consumed.
     */
    override fun onBackPressed(): Boolean {
        mViewModel.getIntent()?.onBackPress()?.let {
            if (it) {
                requestDismiss()
            }
        } ?: super.onBackPressed()
        return true
    }

    override fun initData() {
        mViewModel.getIntent()?.let {
            mViewBinding.tvTitle.text = it.title
            mViewBinding.tvContent.text = it.content
            mViewBinding.btnCancel.text = it.negativeText
            mViewBinding.btnOk.text = it.positiveText
            dialogSetting.dismissOnClick = it.outsideCancelable
        }
    }

    override fun initListener() {
        setClickListener(mViewBinding.btnCancel) {
            // Dismiss unless the intent handled the cancel itself
            if (mViewModel.getIntent()?.onCancel() != true) {
                requestDismiss()
            }
        }
        setClickListener(mViewBinding.btnOk) {
            // The dialog closes after OK whatever onOk does, so OK cannot keep the dialog open.
            mViewModel.getIntent()?.onOk()
            requestDismiss()
        }
    }

    override fun initView() {
    }
}
