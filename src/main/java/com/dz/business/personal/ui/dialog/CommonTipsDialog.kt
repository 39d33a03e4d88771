/*
 * Shows a tip dialog built from the route intent held by its view model. getServerCid copies the
 * title, body text, padding, text size, gravity and confirm label onto the views. getStatus makes
 * both buttons just close the dialog, and the recycler methods pass the lookup to CellExposeUtils.
 */
package com.dz.business.personal.ui.dialog

import android.content.Context
import android.util.TypedValue
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.personal.databinding.PersonalCommonTipsDialogBinding
import com.dz.business.personal.vm.CommonTipsDialogVM
import com.dz.foundation.ui.view.recycler.DzRecyclerView

/**
 * @Description 通用提示弹窗
 */
class CommonTipsDialog(context: Context) :
    BaseDialogComp<PersonalCommonTipsDialogBinding, CommonTipsDialogVM>(
        context
    ) {
    override fun getServerCid() {
        // Nothing is bound when the view model returns no route intent, so the layout's own text
        // stays.
        mViewModel.getRouteIntent()?.run {
            mViewBinding.tvTitle.text = title
            mViewBinding.tvDec.setTextIsSelectable(contentIsSelectable == true)
            mViewBinding.tvDec.text = content
            // The four padding values are force-unwrapped, so each must be set whenever an intent
            // is present.
            mViewBinding.tvDec.setPadding(
                desPaddingLeft!!,
                desPaddingTop!!,
                desPaddingRight!!,
                desPaddingBottom!!
            )
            // A size of 0 keeps the layout's text size; any other value is applied in raw pixels,
            // so 36f gives 36 px.
            if (desTextSize!! != 0f){
                mViewBinding.tvDec.setTextSize(TypedValue.COMPLEX_UNIT_PX, desTextSize!!)
            }
            mViewBinding.tvDec.setGravity(gravity!!)
            mViewBinding.tvDetermine.text = sureText
        }
    }

    override fun getStatus() {
        setClickListener(mViewBinding.tvCancel) {
            requestDismiss()
        }
        setClickListener(mViewBinding.tvDetermine) {
            requestDismiss()
        }
    }

    override fun initListeners() {
    }

    override fun getRecyclerCell(): RecyclerCell<*>? = CellExposeUtils.findCell(this)

    override fun getRecyclerView(): DzRecyclerView? = CellExposeUtils.getParentRecyclerView(this)

    override fun getRecyclerViewItemPosition(): Int = CellExposeUtils.getAdapterPosition(this)
}
