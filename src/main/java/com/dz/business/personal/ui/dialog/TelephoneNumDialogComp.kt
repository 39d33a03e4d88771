/*
 * Shows a one-button notice whose title, body text, body selectability and button label come from
 * the view model's route intent. The single button only closes the dialog, and the recycler
 * methods pass the lookup to CellExposeUtils.
 */
package com.dz.business.personal.ui.dialog

import android.content.Context
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.personal.databinding.PersonalTelephoneNumDialogCompBinding
import com.dz.business.personal.vm.TelephoneNumDialogCompVM
import com.dz.foundation.ui.view.recycler.DzRecyclerView

/**
 * @Description 通用提示弹窗
 */
class TelephoneNumDialogComp(context: Context) :
    BaseDialogComp<PersonalTelephoneNumDialogCompBinding, TelephoneNumDialogCompVM>(
        context
    ) {
    override fun getServerCid() {
        mViewModel.getRouteIntent()?.run {
            mViewBinding.tvTitle.text = title
            // Selection is enabled only when contentIsSelectable is exactly true; null or false
            // leaves the text unselectable.
            mViewBinding.tvDec.setTextIsSelectable(contentIsSelectable == true)
            mViewBinding.tvDec.text = content
            mViewBinding.tvDetermine.text = sureText
        }
    }

    override fun getStatus() {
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
