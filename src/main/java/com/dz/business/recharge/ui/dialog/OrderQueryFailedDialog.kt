/*
 * Shows a dialog after an order query fails, offering retry or dismissal. Its texts and callback
 * come from the route intent held by OrderQueryFailedVM. initListeners copies the texts into
 * fields, getServerCid writes them into the views, and getStatus wires the clicks. getServerCid
 * must therefore run after initListeners, or the views show the empty defaults. Every button
 * notifies the intent's callback first and then requests dismissal.
 */
package com.dz.business.recharge.ui.dialog

import android.content.Context
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.recharge.databinding.RechargeOrderQueryFailedDialogBinding
import com.dz.business.recharge.vm.OrderQueryFailedVM
import com.dz.foundation.ui.view.recycler.DzRecyclerView

class OrderQueryFailedDialog(context: Context) : BaseDialogComp<
        RechargeOrderQueryFailedDialogBinding,
        OrderQueryFailedVM>(context) {

    /**
     * These stay empty when the view model has no route intent.
     */
    var content = ""
    var leftBtnText = ""
    var rightBtnText = ""

    override fun initListeners() {
        dialogSetting.setCancelable(false)
        val intent = mViewModel.getRouteIntent()
        intent?.let {
            content = intent.content
            leftBtnText = intent.leftBtnText
            rightBtnText = intent.rightBtnText
        }
    }

    override fun getServerCid() {
        mViewBinding.tvContent.text = content
        // btnSure shows leftBtnText and btnCancel shows rightBtnText.
        mViewBinding.btnSure.text = leftBtnText
        mViewBinding.btnCancel.text = rightBtnText
    }

    override fun getStatus() {
        // Close and cancel both call the callback's dismiss; only btnSure calls onRetry. A null
        // intent or callback skips the notification, but requestDismiss still runs.
        setClickListener(mViewBinding.imgClose) {
            mViewModel.getRouteIntent()?.getCallback()?.dismiss()
            requestDismiss()
        }
        setClickListener(mViewBinding.btnSure) {
            mViewModel.getRouteIntent()?.getCallback()?.onRetry()
            requestDismiss()
        }
        setClickListener(mViewBinding.btnCancel) {
            mViewModel.getRouteIntent()?.getCallback()?.dismiss()
            requestDismiss()
        }
    }

    /**
     * Returns true for every back press; together with setCancelable(false), the buttons are the
     * visible ways to close the dialog.
     */
    override fun onBackPressed(): Boolean {
        return true
    }

    /**
     * The recycler hooks look up the cell, list and adapter position through CellExposeUtils.
     */
    override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }
}
