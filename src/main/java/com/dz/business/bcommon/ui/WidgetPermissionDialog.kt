/*
 * Asks the user to enable the desktop widget permission. Close only dismisses. OK posts the
 * intent's callback through MarketingRouter's close event, requests the permission from the top
 * activity, then dismisses. No setup runs in initListeners or getServerCid.
 */
package com.dz.business.bcommon.ui

import android.content.Context
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.bcommon.MarketingRouter
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.bcommon.databinding.BcommonWidgetPermissonBinding
import com.dz.business.bcommon.vm.WidgetPermissionVM
import com.dz.foundation.base.utils.ActivityStackManager
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import widget.WidgetPermissionHelper

/**
 * 桌面小组件权限检查弹窗
 */
class WidgetPermissionDialog(context: Context) :
    BaseDialogComp<BcommonWidgetPermissonBinding, WidgetPermissionVM>(context) {

    override fun getStatus() {
        mViewBinding.ivClose.clickWithDuration {
            requestDismiss()
        }
        mViewBinding.btnOk.clickWithDuration {
            // The callback is handed to MarketingRouter before the permission request, because
            // the dialog dismisses right after and keeps no reference.
            MarketingRouter.getRouter().closeEvent().post(mViewModel.intent?.callbackBlock)
            //小组件权限开启
            WidgetPermissionHelper.requestPermission(ActivityStackManager.topActivity)
            // Dismissal comes last, after the callback has been posted and the permission request
            // made.
            requestDismiss()
        }
    }

    override fun initListeners() {

    }

    override fun getServerCid() {
    }

    /**
     * These three hooks locate this view's cell, parent list and adapter position through
     * CellExposeUtils.
     */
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
