/*
 * Prompts the user to turn on notification permission. Close only dismisses, while open dismisses
 * and then sends the user to the system notification settings through NotificationUtils; the two
 * other setup hooks are left empty.
 */
package com.dz.business.main.ui.dialog

import android.content.Context
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.main.databinding.MainDialogPushPermissionBinding
import com.dz.business.main.vm.PushPermissionDialogVM
import com.dz.foundation.base.utils.NotificationUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView

/**
 * 引导前往开启通知权限的弹框。
 */
class PushPermissionDialog(context: Context) :
    BaseDialogComp<MainDialogPushPermissionBinding, PushPermissionDialogVM>(context) {

    override fun initListeners() {}

    override fun getStatus() {
        setClickListener(mViewBinding.ivClose) {
            requestDismiss()
        }
        setClickListener(mViewBinding.btnOpen) {
            // Dismissal is requested before the settings screen is launched.
            requestDismiss()
            NotificationUtils.openNotificationSettings(context)
        }
    }

    override fun getServerCid() {}

    /**
     * The recycler exposure hooks delegate to CellExposeUtils.
     */
    override fun getRecyclerCell(): RecyclerCell<*>? = CellExposeUtils.findCell(this)

    override fun getRecyclerView(): DzRecyclerView? = CellExposeUtils.getParentRecyclerView(this)

    override fun getRecyclerViewItemPosition(): Int = CellExposeUtils.getAdapterPosition(this)
}
