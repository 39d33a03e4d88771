/*
 * Shows a tip dialog whose text and button label come from the view model's intent. Both the close
 * icon and the confirm button first call the intent's callback (dismiss or onConfirm) and then
 * call requestDismiss. The back key is answered with true, and dismissOnClick is turned off.
 */
package com.dz.business.recharge.ui.dialog

import android.content.Context
import app.recycler.cell.RecyclerCell
import app.recycler.cell.CellExposeUtils
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.recharge.databinding.RechargeTipDialogBinding
import com.dz.business.recharge.vm.RechargeTipDialogVM
import com.dz.foundation.ui.view.recycler.DzRecyclerView

class RechargeTipDialog(context: Context) : BaseDialogComp<RechargeTipDialogBinding, RechargeTipDialogVM>(context) {

    var content = ""

    var btnText = ""

    var defaultBtnText = "我知道了"

    override fun initData() {
        dialogSetting.dismissOnClick = false
        // With no intent, content and btnText stay empty, so the text view is blank and the button
        // falls back to defaultBtnText.
        mViewModel.getIntent()?.let {
            content = it.content
            btnText = it.btnText
        }
    }

    override fun initView() {
        mViewBinding.tvContent.text = content
        // An empty label, whether never set or sent empty in the intent, shows defaultBtnText
        // instead.
        mViewBinding.btnIKnow.text = btnText.ifEmpty { defaultBtnText }
    }

    override fun initListener() {
        setClickListener(mViewBinding.imgClose) {
            // The callback is optional, so with no intent or no callback the dialog still closes.
            mViewModel.getIntent()?.getCallback()?.dismiss()
            requestDismiss()
        }

        setClickListener(mViewBinding.btnIKnow) {

            mViewModel.getIntent()?.getCallback()?.onConfirm()
            requestDismiss()
        }
    }

    override fun getRecyclerCell(): RecyclerCell<*>? = CellExposeUtils.findCell(this)
    override fun getRecyclerView(): DzRecyclerView? = CellExposeUtils.getParentRecyclerView(this)
    override fun getRecyclerViewItemPosition(): Int = CellExposeUtils.getAdapterPosition(this)

    override fun onBackPressed(): Boolean {
        return true
    }
}
