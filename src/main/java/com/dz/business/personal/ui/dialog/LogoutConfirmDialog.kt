/*
 * Shows a second confirmation dialog whose agree button hands control back to the caller through
 * the route intent's onAgree. getServerCid first has the view model load from the intent and
 * closes the dialog if that fails. It then shows or hides the plain and red text lines depending
 * on whether each is null. getStatus wires the cancel, OK and close buttons.
 */
package com.dz.business.personal.ui.dialog

import android.content.Context
import android.view.View
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.personal.databinding.PersonalLogoutConfirmDialogBinding
import com.dz.business.personal.vm.LogoutConfirmVM
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import personal.settings.api.PersonalSettingsSource

/**
 * @Description 账号注销二次确认
 */
class LogoutConfirmDialog(context: Context) :
    BaseDialogComp<PersonalLogoutConfirmDialogBinding, LogoutConfirmVM>(
        context
    ) {
    override fun getServerCid() {
        val isSuccess = mViewModel.initFromIntent()
        // When loading fails, the dialog is dismissed before any text is bound.
        if (!isSuccess) {
            requestDismiss()
            return
        }

        val blackText = mViewModel.getBlackText()
        // A null text hides its view with GONE so it takes no space; a non-null text makes the
        // view visible.
        if (blackText != null) {
            mViewBinding.tvContent.visibility = View.VISIBLE
            mViewBinding.tvContent.text = blackText
        } else {
            mViewBinding.tvContent.visibility = View.GONE
        }

        val redText = mViewModel.getRedText()
        if (redText != null) {
            mViewBinding.tvAssets.visibility = View.VISIBLE
            mViewBinding.tvAssets.text = redText
        } else {
            mViewBinding.tvAssets.visibility = View.GONE
        }
    }

    override fun getStatus() {
        // Cancel does not close the dialog; it only posts 1 to PersonalSettingsSource's
        // observeSvipShow channel.
        setClickListener(mViewBinding.btnCancel) {
            PersonalSettingsSource.get().observeSvipShow().post(1)
        }

        setClickListener(mViewBinding.btnOk) {
            val routeIntent = mViewModel.getRouteIntent()
            // onAgree runs before requestDismiss, while the dialog is still open; a null intent
            // skips it and the dialog just closes.
            routeIntent?.onAgree()
            requestDismiss()
        }

        setClickListener(mViewBinding.ivClose) {
            requestDismiss()
        }
    }

    override fun initListeners() {
    }

    override fun getRecyclerCell(): RecyclerCell<*>? = CellExposeUtils.findCell(this)

    override fun getRecyclerView(): DzRecyclerView? = CellExposeUtils.getParentRecyclerView(this)

    override fun getRecyclerViewItemPosition(): Int = CellExposeUtils.getAdapterPosition(this)
}
