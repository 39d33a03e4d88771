/*
 * Shows batch-unlock gears as selectable cells in rvMoney and, when enabled, a pay-way picker in
 * compPayWay, reporting both choices to the host's BatchUnlockRechargeActionListener. setData2
 * feeds the act into setViewData, which rebuilds the gear cells, toggles the picker and gives it a
 * PayWayBean built from allZcList. Gear selection is held in each gear's isSelected flag: the
 * first gear is selected while the cells are built, and gearItemListener moves the flag on each
 * click. Because the default gear is reported during setData2, mActionListener has to be set
 * before data arrives or that first choice is not reported.
 */
package com.dz.business.reader.ui.component.order

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dz.business.base.recharge.data.RechargePayWayBean
import com.dz.business.reader.data.BatchUnlockAct
import com.dz.business.reader.data.BatchUnlockGear
import com.dz.business.reader.data.PayWayBean
import com.dz.business.reader.databinding.ReaderBatchUnlockRechargeCompBinding
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListener
import app.action.ActionListenerHost
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell

class BatchUnlockRechargeComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderBatchUnlockRechargeCompBinding, BatchUnlockAct>(
    context, attrs, defStyleAttr
), ActionListenerHost<BatchUnlockRechargeComp.BatchUnlockRechargeActionListener> {

    private var listener: BatchUnlockRechargeActionListener? = null

    //档位选择事件
    private val gearItemListener = object : BatchUnlockGearItemComp.GearActionListener {
        // Walks every cell, selecting the clicked gear and clearing any other selected one, and
        // redraws only the cells whose flag changed. For example, with gears A, B, C and B
        // selected, clicking C clears and redraws B, then selects, redraws and reports C; clicking
        // B again changes nothing and reports nothing.
        override fun onGearClick(gear: BatchUnlockGear) {
            mViewBinding.rvMoney.allCells.forEach { cell ->
                val itemGear = cell.data as BatchUnlockGear
                if (itemGear == gear) {
                    if (!itemGear.isSelected) {
                        itemGear.isSelected = true
                        mViewBinding.rvMoney.updateCell(cell, itemGear)
                        notifyGearSelected(itemGear)
                    }
                } else if (itemGear.isSelected) {
                    itemGear.isSelected = false
                    mViewBinding.rvMoney.updateCell(cell, itemGear)
                }
            }
        }
    }

    override fun initListeners() {

    }

    private fun setViewData(data: BatchUnlockAct) {
        //档位列表
        data.batchUnlockGear?.let {
            setGearInfo(it)
        }
        //不展示支付方式时隐藏
        if (data.showZffs != 1) {
            mViewBinding.compPayWay.visibility = View.GONE
        } else {
            mViewBinding.compPayWay.visibility = View.VISIBLE
        }
        //当前支付方式列表
        data.allZcList?.let {
            val rechargePayWayBean = PayWayBean().apply {
                title = data.title
                isValid = true
                payWayItemList = it
            }
            // The listener is attached before setData2 so that any selection the picker reports
            // while taking its data reaches onPayWaySelected.
            mViewBinding.compPayWay.setActionListener(object : PayWayView {
                override fun onPayWayChanged(bean: RechargePayWayBean) {
                    notifyPayWaySelected(bean)
                }
            })
            mViewBinding.compPayWay.setData2(rechargePayWayBean)
        }
    }

    private fun setGearInfo(data: List<BatchUnlockGear>) {
        // Any cells already in rvMoney are replaced by the new gear cells.
        mViewBinding.rvMoney.removeAllCells()
        mViewBinding.rvMoney.addCells(buildGearCells((data)))
    }

    override fun getServerCid() {

    }

    override fun setData2(data: BatchUnlockAct?) {
        super.setData2(data)
        data?.let { setViewData(it) }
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

    override fun getStatus() {

    }

    private fun buildGearCells(gears: List<BatchUnlockGear>): MutableList<RecyclerCell<BatchUnlockGear>> {
        var index = 0
        // The position counter advances for null entries too, and null entries are dropped, so the
        // default applies only when the first entry is non-null: for [null, A, B] no gear is
        // pre-selected. The default gear is reported before the cells are added to rvMoney.
        return gears.mapNotNullTo(mutableListOf()) { gear ->
            val position = index++
            if (gear != null){
                if (position == 0) {
                    // 默认选中第一个档位
                    gear.isSelected = true
                    notifyGearSelected(gear)
                }
                createGearCell(gear)
            }else{
                null
            }
        }
    }

    private fun createGearCell(gear: BatchUnlockGear): RecyclerCell<BatchUnlockGear> =
        RecyclerCell<BatchUnlockGear>().apply {
            cellClass = BatchUnlockGearItemComp::class.java
            data = gear
            cellListener = gearItemListener
        }

    private fun notifyGearSelected(gear: BatchUnlockGear) {
        mActionListener?.onGearSelected(gear)
    }

    private fun notifyPayWaySelected(payWayBean: RechargePayWayBean) {
        mActionListener?.onPayWaySelected(payWayBean)
    }

    override var mActionListener: BatchUnlockRechargeActionListener?
        get() = listener
        set(value) {
            listener = value
        }


    interface BatchUnlockRechargeActionListener : ActionListener {
        fun onGearSelected(item: BatchUnlockGear)
        fun onPayWaySelected(bean: RechargePayWayBean)
    }
}
