/*
 * Shows a non-cancelable, full-screen agreement tips dialog whose texts come from PolicyTipsVM
 * after load() runs in initListeners. getServerCid fills the title, content and button labels when
 * an intent exists, makes links in the content clickable, and tracks a popup-show event. getStatus
 * wires both buttons, and only OK invokes the intent's sureListener.
 */
package com.dz.business.bcommon.ui

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.bcommon.databinding.BcommonPolicyTipsCompBinding
import com.dz.business.bcommon.vm.PolicyTipsVM
import com.dz.business.track.events.DzTrackEvents
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import track.impl.applyTrackParams

/**
 * desc   : 隐私协议提醒弹窗
 */
class PolicyTipsDialogComp(context: Context) :
    BaseDialogComp<BcommonPolicyTipsCompBinding, PolicyTipsVM>(context) {

    /**
     * A null intent or policy type counts as 0. Types 3 and above use the recharge-agreement popup
     * title; for example, 3 gives recharge and 2 gives login.
     */
    fun trackPolicyDialogShow() {
        val policyType = mViewModel.intent?.policyType ?: 0
        val popupType = if (policyType >= 3) {
            "充值协议勾选弹窗"
        } else {
            "登录协议勾选弹窗"
        }
        DzTrackEvents.get().popupShow().withTitle(popupType).track()
    }

    override fun initListeners() {
        dialogSetting.also {
            it.setCancelable(false)
            it.setFullScreen(true)
        }
        mViewModel.load()
    }

    /**
     * Returns -1 instead of the base animation unless the intent sets needAnimation to true; a
     * null intent also gives -1.
     */
    override fun getEnterAnim(): Int {
        if (mViewModel.intent?.needAnimation == true) {
            return super.getEnterAnim()
        }
        return -1
    }

    override fun getExitAnim(): Int {
        if (mViewModel.intent?.needAnimation == true) {
            return super.getExitAnim()
        }
        return -1
    }

    override fun getServerCid() {
        mViewModel.intent?.let {
            mViewBinding.tvContent.run {
                text = mViewModel.contentText(context)
                // LinkMovementMethod lets link spans in the content receive taps, and the
                // transparent highlight color keeps a tapped link from being highlighted.
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = Color.TRANSPARENT
            }
            mViewBinding.tvTitle.text = mViewModel.getTitle()
            mViewBinding.btnCancel.text = mViewModel.getCancelText()
            mViewBinding.btnOk.text = mViewModel.getOkText()
        }
        // The show event is tracked even when the intent is null and the texts were not set.
        trackPolicyDialogShow()
    }

    override fun getStatus() {
        mViewBinding.btnCancel.clickWithDuration {
            requestDismiss()

            // Track params are applied after dismissal, using the button's current label as
            // element content and the intent's pType.
            mViewBinding.btnCancel.applyTrackParams(
                elementContent = mViewBinding.btnCancel.text.toString(),
                pType = mViewModel.intent?.pType
            )
        }
        mViewBinding.btnOk.clickWithDuration {
            requestDismiss()
            mViewModel.intent?.sureListener?.invoke()

            mViewBinding.btnOk.applyTrackParams(
                elementContent = mViewBinding.btnOk.text.toString(),
                pType = mViewModel.intent?.pType
            )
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

    /**
     * Returning true opts this dialog into attach tracking.
     */
    override fun shouldTrackAttach(): Boolean {
        return true
    }
}
