/*
 * Confirm dialog for deleting read records. Cancel closes it, and confirm hands the dialog to the
 * route intent's doSureBack.
 */
package com.dz.business.shelf.ui.component

import android.content.Context
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.shelf.databinding.ShelfReadRecordDeleteDialogCompBinding
import com.dz.business.shelf.vm.ReadRecordDeleteDialogCompVM

class ReadRecordDeleteDialogComp(context: Context) :
    BaseDialogComp<ShelfReadRecordDeleteDialogCompBinding, ReadRecordDeleteDialogCompVM>(context) {

    override fun initData() {
    }

    override fun initView() {
    }

    override fun initListener() {
        mViewBinding.tvCancel.clickWithTrailing {
            requestDismiss()
        }
        mViewBinding.tvDetermine.clickWithTrailing {
            // Confirm does not dismiss the dialog here. If the view model has no route intent, the
            // tap does nothing.
            mViewModel.getRouteIntent()?.doSureBack(this@ReadRecordDeleteDialogComp)
        }
    }
}
