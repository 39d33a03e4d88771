/*
 * Shows a dialog with two ways out: exit the app, or open the password-verification page to keep
 * reading. It also dismisses itself once the shared overtime state from ServiceLocator reports
 * false. That observer is tied to the lifecycle owner passed to bindLifecycle, so it stops with
 * that owner.
 */
package com.dz.business.teenager.ui.compoment

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.teenager.TeenagerMR
import com.dz.business.base.teenager.intent.TeenagerPasswordIntent
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.bridge.util.AppManager
import com.dz.business.teenager.databinding.TeenagerContinueReadDialogCompBinding
import com.dz.business.teenager.vm.OvertimeDialogCompVM
import app.fragment.host2.ServiceLocator

class OvertimeDialogComp(context: Context) : BaseDialogComp<TeenagerContinueReadDialogCompBinding, OvertimeDialogCompVM>(context) {

    override fun getServerCid() {
        // Cancel is turned off, so closing depends only on the exit button or the overtime
        // observer below.
        dialogSetting.setCancelable(false)
    }

    override fun getStatus() {
        setClickListener(mViewBinding.tvDetermine) {
            AppManager.exitApp()
            requestDismiss()
        }
        // This button does not dismiss the dialog. It stays open until the overtime state turns
        // false, for example after verification succeeds.
        setClickListener(mViewBinding.tvContinueRead) {
            TeenagerMR.get().teenagerSetPassword().apply {
                type = TeenagerPasswordIntent.TeenagerPasswordType.TYPE_VERIFY_PASSWORD
                start()
            }
        }
    }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        super.bindLifecycle(lifecycleOwner, lifecycleTag)
        // Close the dialog as soon as the overtime state turns false
        ServiceLocator.get().overtimeState().observe(lifecycleOwner) {
            if (!it) {
                requestDismiss()
            }
        }
    }

    override fun initListeners() {
    }

    override fun getEnterAnim(): Int {
        // Both enter and exit animations return -1, kept identical.
        return -1
    }

    override fun getExitAnim(): Int {
        return -1
    }

}
