/*
 * Shows a non-cancelable notice about updated privacy policy and service terms, with clickable
 * agreement text built by the view model. The refuse and agree buttons each request dismissal and
 * then call onRefused or onAgree on the route intent, which is skipped if the intent is null.
 */
package com.dz.business.main.ui.dialog

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.main.databinding.MainDialogPrivacyPolicyUpdateBinding
import com.dz.business.main.vm.PrivacyPolicyUpdateDialogVM
import com.dz.foundation.ui.view.recycler.DzRecyclerView

/**
 * 隐私政策与服务协议更新弹框
 */
class PrivacyPolicyUpdateDialog(context: Context) :
    BaseDialogComp<MainDialogPrivacyPolicyUpdateBinding, PrivacyPolicyUpdateDialogVM>(context) {

    override fun initListeners() {}

    override fun getStatus() {
        // 不同意
        setClickListener(mViewBinding.btnRefuse) {
            // Dismissal is requested before the route callback runs.
            requestDismiss()
            mViewModel.routeIntent?.onRefused()
        }

        // 同意
        setClickListener(mViewBinding.btnAgree) {
            requestDismiss()
            mViewModel.routeIntent?.onAgree()
        }
    }

    override fun getServerCid() {
        // Not cancelable, so this class leaves the dialog only through the two buttons.
        dialogSetting.setCancelable(false)
        // 构建可点击的协议文案
        val spannableString = mViewModel.buildContentText(context)
        mViewBinding.tvContent2.text = spannableString
        // LinkMovementMethod lets clickable spans in the text receive taps; a transparent
        // highlight hides the pressed background.
        mViewBinding.tvContent2.movementMethod = LinkMovementMethod.getInstance()
        mViewBinding.tvContent2.setHighlightColor(Color.TRANSPARENT)
    }

    /**
     * The recycler exposure hooks delegate to CellExposeUtils.
     */
    override fun getRecyclerCell(): RecyclerCell<*>? = CellExposeUtils.findCell(this)

    override fun getRecyclerView(): DzRecyclerView? = CellExposeUtils.getParentRecyclerView(this)

    override fun getRecyclerViewItemPosition(): Int = CellExposeUtils.getAdapterPosition(this)
}
