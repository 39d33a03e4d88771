/*
 * Builds the sign-in list cells and sends the sign-in action. Each SignItem is wrapped in a
 * RecyclerCell rendered by WelfareSignInItemComp, and a null list yields an empty list. signIn
 * follows WelfareCommonVM.receiveReward but calls reportAction, passes from = 1 to the success
 * popup, and on error only shows a toast without posting the day count.
 */
package com.dz.business.welfare.vm

import android.content.Context
import app.recycler.cell.RecyclerCell
import app.toast.ToastUtils
import com.dz.business.base.vm.ComponentVM
import com.dz.business.base.welfare.WelfareMR
import com.dz.business.base.welfare.WelfareVMContract
import com.dz.business.welfare.R
import com.dz.business.welfare.data.SignItem
import com.dz.business.welfare.network.WelfareNetWork
import com.dz.business.welfare.ui.component.WelfareSignInItemComp
import com.dz.business.welfare.ui.page.WelfareActivity
import com.dz.foundation.base.utils.ActivityStackManager
import com.dz.foundation.network.onError
import com.dz.foundation.network.onSuccess

class WelfareSignInVM : ComponentVM() {

    private var signing = false

    fun buildSignItems(items: List<SignItem>?): List<RecyclerCell<*>> {
        val result = ArrayList<RecyclerCell<*>>()
        items?.forEach { item ->
            val cell = RecyclerCell<SignItem>()
            cell.setCellClass(WelfareSignInItemComp::class.java)
            cell.setData(item)
            result.add(cell)
        }
        return result
    }

    fun signIn(context: Context, actionType: Int) {
        // The signing flag drops repeat taps until the pending request returns, and both callbacks
        // reset it.
        if (signing) return
        signing = true
        WelfareNetWork.instance.reportAction().actionType(actionType).onSuccess {
            signing = false
            if (ActivityStackManager.topActivity is WelfareActivity) {
                WelfareMR.get().receiveSuccess().apply {
                    award = it.data?.award ?: 0
                    from = 1
                }.start()
            }
            WelfareVMContract.get().getDayCount().post(actionType)
        }.onError {
            signing = false
            ToastUtils.showIfNotEmpty(context.resources.getString(R.string.welfare_network_error))
        }.doRequest()
    }

}
