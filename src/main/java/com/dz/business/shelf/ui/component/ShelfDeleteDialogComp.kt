/*
 * Shows a confirmation dialog for deleting from the shelf, with a cancel button, a confirm button
 * and a checkbox. Cancel only dismisses the dialog. Confirm dismisses it and then passes the
 * checkbox state to the view model's routeIntent through doSureBack. The recycler lookups at the
 * end delegate to CellExposeUtils with this component.
 */
package com.dz.business.shelf.ui.component

import android.content.Context
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.R as BaseR
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.shelf.databinding.ShelfDeleteDialogCompBinding
import com.dz.business.shelf.vm.ShelfDeleteVM
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * 书架删除弹窗
 *
 */
class ShelfDeleteDialogComp @JvmOverloads constructor(context: Context) :
    BaseDialogComp<ShelfDeleteDialogCompBinding, ShelfDeleteVM>(context) {

    override fun initListeners() {
        // Sets the dialog's dimmed backdrop to a colour from the base module's resources.
        dialogSetting.backgroundColor = getColorCompat(BaseR.color.common_75_000000_60_000000)
    }

    override fun getServerCid() {
        // Each toggle of the checkbox is reported to SensorsData auto-tracking as a view click.
        mViewBinding.checkBox.setOnCheckedChangeListener { view, isChecked ->
            mViewBinding.checkBox.isChecked = isChecked
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun getStatus() {
        mViewBinding.tvCancel.setClickListener {
            requestDismiss()
        }

        mViewBinding.tvDetermine.setClickListener {
            confirmDelete()
        }
    }

    /**
     * The dialog is dismissed before the callback runs. If routeIntent is null, the checkbox
     * choice is dropped and nothing is called back.
     */
    private fun confirmDelete() {
        requestDismiss()
        mViewModel.routeIntent?.doSureBack(mViewBinding.checkBox.isChecked())
    }

    override fun getRecyclerCell(): RecyclerCell<*>? = CellExposeUtils.findCell(this)

    override fun getRecyclerView(): DzRecyclerView? = CellExposeUtils.getParentRecyclerView(this)

    override fun getRecyclerViewItemPosition(): Int =
        CellExposeUtils.getAdapterPosition(this@ShelfDeleteDialogComp)
}
