package com.dz.business.personal.ui.component

import android.content.Context
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.personal.databinding.PersonalPermissionGuideDialogBinding
import com.dz.business.personal.vm.CommonTipsDialogVM

/**
 * "permission_dialog": tells why a permission the user refused is needed (title and text from the
 * intent); "got it" closes it.
 */
class PermissionGuideDialogComp(context: Context) :
    BaseDialogComp<PersonalPermissionGuideDialogBinding, CommonTipsDialogVM>(context) {

    override fun initData() {
        mViewModel.getRouteIntent()?.run {
            mViewBinding.tvTitle.text = title
            mViewBinding.tvDec.text = content
            sureText?.let { mViewBinding.tvDetermine.text = it }
        }
    }

    override fun initListener() {
        setClickListener(mViewBinding.tvDetermine) {
            mViewModel.getRouteIntent()?.doSureBack(this)
            requestDismiss()
        }
    }
}
