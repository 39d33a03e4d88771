/*
 * A blocking teenager-mode dialog with two choices: cancel exits the whole app, and confirm opens
 * the password screen in turn-off-teen-mode mode without closing the dialog. It also watches user
 * info live data from the service locator and dismisses itself whenever that value becomes false.
 */
package com.dz.business.teenager.ui.compoment

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.fragment.host2.ServiceLocator
import com.dz.business.base.teenager.intent.TeenagerPasswordIntent
import com.dz.business.base.teenager.TeenagerMR
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.bridge.util.AppManager
import com.dz.business.teenager.databinding.TeenagerTransfiniteDialogCompBinding
import com.dz.business.teenager.vm.TransfiniteDialogCompVM

/**
 * DESC：青少年模式超限弹窗
 */
class TransfiniteDialogComp(context: Context) :
    BaseDialogComp<TeenagerTransfiniteDialogCompBinding, TransfiniteDialogCompVM>(context) {

	/**
	 * The observer is tied to the given lifecycleOwner, so it stops with that owner. Each false
	 * value calls requestDismiss, and true values are ignored.
	 */
	override fun bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
		super.bindLifecycle(lifecycleOwner, lifecycleTag)
		ServiceLocator.userService.getUserInfoLiveData().observe(lifecycleOwner) {
			if(!it){
				requestDismiss()
			}
		}
	}
    override fun getServerCid() {
		// isCancelable is cleared, so the dialog is closed by this class's handlers or the
		// observer, not by user cancellation.
		dialogSetting.isCancelable = false
    }

    override fun getStatus() {
        mViewBinding.tvCancel.clickWithAnti {
            // The app exit is started before requestDismiss runs.
            AppManager.exitApp()
            requestDismiss()
        }
        mViewBinding.tvSure.clickWithAnti {
			// Confirm does not dismiss the dialog; it stays open until another path, such as the
			// user-info observer, closes it.
			val intent = TeenagerMR.get().teenagerSetPassword()
			intent.type = TeenagerPasswordIntent.TeenagerPasswordType.TYPE_TURN_OFF_TEEN_MODE
			intent.start()
        }
    }

    override fun initListeners() {
    }

	/**
	 * Both animation getters return -1 instead of an animation resource ID.
	 */
	override fun getEnterAnim(): Int {
		return -1
	}

	override fun getExitAnim(): Int {
		return -1
	}
}
