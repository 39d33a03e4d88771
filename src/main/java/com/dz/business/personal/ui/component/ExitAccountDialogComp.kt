/*
 * Shows a confirmation dialog for leaving the account, driven by ExitAccountVM. Labels are set
 * only when the view model holds a routeIntent. OK hands the dialog to exitAccount, Cancel only
 * dismisses, and back press dismisses and also calls cancelExit. Once a lifecycle owner is bound,
 * status values from the view model are pushed into a StatusComponent over contentView.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.personal.databinding.PersonalExitAccountDialogCompBinding
import com.dz.business.personal.vm.ExitAccountVM

/**
 *@title:退出登录二次确认弹窗
 */
class ExitAccountDialogComp(context: Context) :
    BaseDialogComp<PersonalExitAccountDialogCompBinding, ExitAccountVM>(
        context
    ) {

    /**
     * Created on first use, which is the first statusState value the observer receives.
     */
    private val statusComponent by lazy { StatusComponent(mViewBinding.contentView) }


    override fun onBackPressed(): Boolean {
        super.onBackPressed()
        mViewModel.cancelExit()
        return true
    }

    override fun bindLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        super.bindLifecycleOwner(lifecycleOwner)
        mViewModel.statusState.observe(lifecycleOwner) {
            statusComponent.setData2(it)
        }
    }

    override fun getServerCid() {
        // With a null routeIntent the four labels keep whatever the layout defines.
        mViewModel.routeIntent?.let {
            mViewBinding.tvTitle.text = "退出登录"
            mViewBinding.tvContent.text = "确认退出账号吗？"
            mViewBinding.btnCancel.text = "取消"
            mViewBinding.btnOk.text = "确认"
        }
    }

    override fun initListeners() {

    }

    override fun getStatus() {
        setClickListener(mViewBinding.btnCancel) {
            requestDismiss()
        }
        setClickListener(mViewBinding.btnOk) {
            // Only this path reaches exitAccount, and the dialog itself is passed along.
            mViewModel.exitAccount(dialog = this)
        }
    }
}
