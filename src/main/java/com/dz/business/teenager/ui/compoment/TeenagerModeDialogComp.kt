/*
 * A dialog that slides in and out from the bottom, explaining teenager mode with tappable text
 * from its view model. Entering teenager mode starts the route from TeenagerMR and then dismisses
 * the dialog; the confirm and close views only dismiss it.
 */
package com.dz.business.teenager.ui.compoment

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import com.dz.business.base.teenager.TeenagerMR
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.teenager.R
import com.dz.business.teenager.databinding.TeenagerModeDialogCompBinding
import com.dz.business.teenager.vm.TeenagerModeDialogCompVM

/**
 * DESC：青少年模式弹窗
 */
class TeenagerModeDialogComp(context: Context) :
    BaseDialogComp<TeenagerModeDialogCompBinding, TeenagerModeDialogCompVM>(context) {


    override fun getServerCid() {
        // getDialogText may return clickable spans, and LinkMovementMethod lets them react to
        // taps.
        mViewBinding.tvDec.text = mViewModel.getDialogText(context)
        mViewBinding.tvDec.movementMethod = LinkMovementMethod.getInstance()
        mViewBinding.tvDec.highlightColor = Color.parseColor("#00000000")
    }

    override fun getStatus() {
        mViewBinding.tvEnterTeenagerMode.clickWithAnti {
            // Navigation is started first, and the dialog then dismisses itself in the same click.
            TeenagerMR.get().enterTeenager().start()
            requestDismiss()
        }
        mViewBinding.tvDetermine.clickWithAnti {
            requestDismiss()
        }

        mViewBinding.ivClose.clickWithAnti {
            requestDismiss()
        }
    }

    override fun initListeners() {
    }

	/**
	 * The enter and exit animations are a matching bottom-in and bottom-out pair.
	 */
	override fun getEnterAnim(): Int {
		return R.anim.common_bottom_in
	}
	override fun getExitAnim(): Int {
		return R.anim.common_bottom_out
	}
}
