/*
 * Lists pay ways as cells in rvPayWay, pre-selects one and reports selections to the host's
 * PayWayView through onPayWayChanged. setData2 passes the PayWayBean's item list to setPayWayList,
 * which sets each item's validity, picks the default and appends the cells. Clicks from
 * RechargePayWayItemComp arrive through itemListener and go on to selectPayWay.
 */
package com.dz.business.reader.ui.component.order

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.dz.business.base.recharge.data.RechargePayWayBean
import com.dz.business.reader.data.PayWayBean
import com.dz.business.reader.databinding.ReaderPayWayCompBinding
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListenerHost
import rechargeapi.RechargeProvider
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell

class RechargePayWayComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderPayWayCompBinding, PayWayBean>(
    context, attrs, defStyleAttr
), ActionListenerHost<PayWayView> {

    private var actionListener: PayWayView? = null

    private val itemListener = object : RechargePayWayItemComp.ItemActionListener {
        override fun onPayWaySelected(position: Int, bean: RechargePayWayBean) {
            selectPayWay(position,bean)
        }
    }

    override fun initListeners() = Unit

    private fun setViewData(data: PayWayBean) {
        data.payWayItemList?.let {
            setPayWayList(it)
        }
    }

    private fun setPayWayList(data: List<RechargePayWayBean>) {
        val cells = mutableListOf<RecyclerCell<RechargePayWayBean>?>()
        var index = 0
        var chooseIndex = 0
        val lastDescId = RechargeProvider.getInstance()?.getLastPayDescId()
        // Positions count null entries too, so chooseIndex indexes data directly; a later descId
        // match overwrites an earlier one, and with no match it stays 0. For example, a lastDescId
        // that matches only the third of [A, B, C] makes C the default.
        data.forEach { payWay ->
            if(payWay != null && TextUtils.equals(lastDescId,payWay.descId)){
                chooseIndex = index
            }
            val cell = payWay?.run {
                // Each item's isValid follows mData, so when that is null or not valid every item
                // is marked invalid.
                isValid = mData?.isValid == true
                createPayWayCell(this)
            }
            if (cell != null) {
                cells.add(cell)
            }
            index++
        }
        // The default is reported before the cells are added, and only when it was not already
        // selected; if the chosen entry is null, nothing is selected.
        data.getOrNull(chooseIndex)?.let { payWay ->
            if(!payWay.isSelected){
                payWay.isSelected = true
                notifyItemSelected(payWay)
            }

        }
        mViewBinding.rvPayWay.addCells(cells)
    }

    public fun selectPayWay(index: Int,payWay: RechargePayWayBean){
        // A click on the item that is already selected is ignored and not reported again.
        if (payWay.isSelected) {
            return
        }
        // Flags are set by cell position, so index must be the clicked item's position in
        // rvPayWay. With B selected among A, B, C, picking index 2 clears A and B, selects C,
        // refreshes all cells and reports C.
        mViewBinding.rvPayWay.allCells.indices.forEach { i ->
            val bean = mViewBinding.rvPayWay.getCell(i).data as RechargePayWayBean
            bean.isSelected = index == i
        }
        mViewBinding.rvPayWay.refresh()
        notifyItemSelected(payWay)
    }

    private fun notifyItemSelected(payWay: RechargePayWayBean) {
        mActionListener?.onPayWayChanged(payWay)
    }

    private fun createPayWayCell(data: RechargePayWayBean) =
        RecyclerCell<RechargePayWayBean>().apply {
            cellClass = RechargePayWayItemComp::class.java
            this.data = data
            cellListener = itemListener
        }

    override fun setData2(data: PayWayBean?) {
        super.setData2(data)
        data?.let { setViewData(it) }
    }

    override fun getStatus() {

    }

    override fun getServerCid() {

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

    override var mActionListener: PayWayView?
        get() = actionListener
        set(value) {
            actionListener = value
        }


}
