/*
 * Shows the privacy-policy dialog, whose text comes from PrivacyPolicyDialogVM.buildContent and
 * contains tappable links. Each button dismisses the dialog first, then records the choice in
 * PrivacyAgreement and notifies the intent from policyIntent(). The recycler overrides delegate to
 * CellExposeUtils.
 */
package com.dz.business.splash.ui

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.splash.databinding.SplashDialogPrivacyPolicyBinding
import com.dz.business.splash.vm.PrivacyPolicyDialogVM
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import privacy.PrivacyAgreement

class PrivacyPolicyDialog(
    context: Context
) : BaseDialogComp<SplashDialogPrivacyPolicyBinding, PrivacyPolicyDialogVM>(context) {

    override fun initView() {
        dialogSetting.isCancelable = false
        mViewBinding.tvContent.text = mViewModel.buildContent(context)
        // LinkMovementMethod makes the clickable spans in the built content respond to taps, and
        // the fully transparent highlight color hides the tint on a tapped link.
        mViewBinding.tvContent.movementMethod = LinkMovementMethod.getInstance()
        mViewBinding.tvContent.highlightColor = Color.parseColor("#00000000")
    }

    override fun initListeners() {
    }

    override fun setupClicks() {
        setClickListener(mViewBinding.btnAgree) {
            requestDismiss()
            // If policyIntent() returns null, the dialog still closes but the choice is neither
            // stored nor reported. Otherwise agreement is saved before onAgree runs, so the
            // callback sees it.
            mViewModel.policyIntent()?.run {
                PrivacyAgreement.setAgreed(true)
                onAgree()
            }

        }
        setClickListener(mViewBinding.btnRefuse) {
            requestDismiss()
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
