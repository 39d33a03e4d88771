/*
 * Shows the add-to-shelf reward dialog. It loads no data and sets up no views itself, and its only
 * behaviour is closing when the dismiss icon is tapped.
 */
package com.dz.business.welfare.ui.page

import android.content.Context
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.welfare.databinding.WelfareDialogAddShelfBinding
import com.dz.business.welfare.vm.WelfareDialogVM

/**
 * 描述：加书架奖励弹窗
 */
class WelfareAddShelfDialog(context: Context) :
    BaseDialogComp<WelfareDialogAddShelfBinding, WelfareDialogVM>(context) {

    override fun initData() {

    }

    override fun initView() {

    }

    override fun initListener() {
        setClickListener(mViewBinding.ivDismiss) {
            requestDismiss()
        }
    }
}
