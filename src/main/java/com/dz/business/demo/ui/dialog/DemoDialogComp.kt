/*
 * Cancelable demo dialog that shows a title taken from its view model's intent, closes on the
 * close button, and opens another dialog route titled word when the title is tapped.
 */
package com.dz.business.demo.ui.dialog

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.demo.DemoMR
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.demo.databinding.DemoDialogBinding
import com.dz.business.demo.vm.DemoDialogVM
import com.dz.foundation.base.utils.Logger

/**
 * Pdialog示例
 */
class DemoDialogComp @JvmOverloads constructor(
    context: Context
) : BaseDialogComp<DemoDialogBinding, DemoDialogVM>(
    context
) {
    override fun bindLifecycle(owner: LifecycleOwner, lifecycleTag: String) {
    }


    override fun initData() {
        Logger.d("PDialogComponent", "DemoDialogComp initData")
        dialogSetting.isCancelable = true
        dialogSetting.setBackgroundColor(getColorCompat(com.dz.business.base.R.color.common_75_000000_60_000000))
    }

    override fun initView() {
        // Falls back to an empty title when either the intent or its title is null.
        mViewBinding.tvTitle.text = mViewModel.intent?.title.orEmpty()
        setClickListener(mViewBinding.tvClose) {
            requestDismiss()
        }
        setClickListener(mViewBinding.tvTitle) {
            // Starts the new route with its own title while this dialog is left open.
            DemoMR.get().dialog().apply { title = "word" }.start()
        }
    }

    override fun initListener() {

    }
}
