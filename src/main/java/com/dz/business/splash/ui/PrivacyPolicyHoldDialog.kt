/*
 * Shows a second privacy dialog with confirm and cancel buttons, using PrivacyPolicyDialogVM;
 * unlike PrivacyPolicyDialog, it builds no content text. Each button dismisses first, then records
 * the choice in PrivacyAgreement and calls onAgree or onRefused on the intent from policyIntent(),
 * doing nothing more when that intent is null.
 */
package com.dz.business.splash.ui

import android.content.Context
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.splash.databinding.SplashDialogPrivacyPolicyHoldBinding
import com.dz.business.splash.vm.PrivacyPolicyDialogVM
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import privacy.PrivacyAgreement

class PrivacyPolicyHoldDialog(
    context: Context
) : BaseDialogComp<SplashDialogPrivacyPolicyHoldBinding, PrivacyPolicyDialogVM>(context) {

    override fun initView() {
        dialogSetting.isCancelable = false
    }

    override fun initListeners() {
    }

    override fun setupClicks() {
        setClickListener(mViewBinding.tvDetermine) {
            requestDismiss()
            mViewModel.policyIntent()?.run {
                PrivacyAgreement.setAgreed(true)
                onAgree()
            }

        }
        setClickListener(mViewBinding.tvCancel) {
            requestDismiss()
            // Refusal is stored as false before onRefused runs, the same order used for agreement.
            mViewModel.policyIntent()?.run {
                PrivacyAgreement.setAgreed(false)
                onRefused()
            }
        }
    }

    override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }
}
