/*
 * Builds the batch purchase panel: a list of tier cells in rvMoney and a payment-way component.
 * bindData leads through setViewData and setGearInfo to buildGearCells, which marks the first
 * valid tier selected and reports it. Only valid cells get gearSelectListener, which keeps a
 * single selected tier and rebinds the cells that changed. notifyGearSelected forwards each
 * selection to the BatchOrderView listener. It shows the payment ways only when showZffs is 1 and
 * the tier's isEnough is not 1. The listener must be set before bindData for the default selection
 * to reach it.
 */
package com.dz.business.reader.ui.component.order

import android.content.Context
import android.util.AttributeSet
import com.dz.business.base.recharge.data.RechargePayWayBean
import com.dz.business.reader.data.BatchOrderBean
import com.dz.business.reader.data.BatchOrderGear
import com.dz.business.reader.data.PayWayBean
import com.dz.business.reader.databinding.ReaderBatchOrderRechargeCompBinding
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListenerHost
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell

/**
 * 批量订阅购买组件
 *
 */
class BatchOrderRechargeComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderBatchOrderRechargeCompBinding, BatchOrderBean>(
    context, attrs, defStyleAttr
), ActionListenerHost<BatchOrderView> {

    private var actionListener: BatchOrderView? = null

    /**
     * 档位选择监听
     */
    private val gearSelectListener = object : BatchOrderGearView {
        override fun onGearSelected(gearBean: BatchOrderGear) {
            // Each cell's data is compared with the tapped gear using ==, so equality follows
            // BatchOrderGear's equals.
            for (cell in mViewBinding.rvMoney.getAllCells()) {
                val gear = cell.getData() as BatchOrderGear
                if (gear == gearBean) {
                    // Re-tapping the selected tier changes nothing and sends no notification.
                    // Example: A selected, tap B, then A is cleared and rebound, and B is set,
                    // rebound and reported.
                    if (!gear.isSelected) {
                        gear.isSelected = true
                        mViewBinding.rvMoney.updateCell(cell, gear)
                        notifyGearSelected(gear)
                    }
                } else {
                    if (gear.isSelected) {
                        gear.isSelected = false
                        mViewBinding.rvMoney.updateCell(cell, gear)
                    }
                }
            }
        }
    }

    private fun setGearInfo(gearList: List<BatchOrderGear>) {
        // Any cells already in rvMoney are replaced by the new gear cells.
        mViewBinding.rvMoney.removeAllCells()
        mViewBinding.rvMoney.addCells(buildGearCells(gearList))
    }

    private fun setViewData(data: BatchOrderBean) {
        // A null gear list leaves rvMoney as it was.
        data.batchOrderGearInfo?.let {
            setGearInfo(it)
        }

        // A null value or any value other than 1 hides the payment ways, even if the default
        // selection just showed them.
        if (data.showZffs == null || data.showZffs != 1) {
            mViewBinding.compPayWay.visibility = GONE
        }

        // The payment-way listener and data are set only when allZcList is non-null.
        data.allZcList?.let {
            val payWayBean = PayWayBean()
            payWayBean.title = data.title2
            payWayBean.isValid = data.isValidBatchOrderGear()
            payWayBean.payWayItemList = it
            mViewBinding.compPayWay.setActionListener(object : PayWayView {
                override fun onPayWayChanged(bean: RechargePayWayBean) {
                    notifyPayWaySelected(bean)
                }
            })
            mViewBinding.compPayWay.setData2(payWayBean)
        }
    }

    override fun bindData(data: BatchOrderBean?) {
        super.bindData(data)
        data ?: return
        setViewData(data)
    }

    private fun buildGearCells(gearList: List<BatchOrderGear?>): List<RecyclerCell<BatchOrderGear>> {
        val recyclerCellList = mutableListOf<RecyclerCell<BatchOrderGear>>()

        // the first valid gear is selected by default
        var selectSet = false
        // Null entries are skipped and get no cell. Example: [null, invalid, X valid, Y valid]
        // yields three cells, and X is selected and reported.
        for ((_, data) in gearList.withIndex()) {
            val gear = data ?: continue
            val valid = gear.valid == 1
            if (valid && !selectSet) {
                selectSet = true
                gear.isSelected = true
                // Reported while the list is being built, before the cells are added to rvMoney.
                notifyGearSelected(gear)
            }
            recyclerCellList.add(createGearCell(gear))
        }
        return recyclerCellList
    }

    /**
     * 创建档位 Cell
     */
    private fun createGearCell(gear: BatchOrderGear): RecyclerCell<BatchOrderGear> {
        val cell = RecyclerCell<BatchOrderGear>()
        // Any valid value other than 1, such as 0, picks the non-clickable invalid item.
        cell.setCellClass(if (gear.valid != 1) BatchOrderInvalidGearItemComp::class.java else BatchOrderGearItemComp::class.java)
        cell.setData(gear)
        if (gear.valid == 1) {
            // Invalid cells get no listener, so they can never become selected through taps.
            cell.setCellListener(gearSelectListener)
        }
        return cell
    }

    /**
     * 通知选中档位改变
     */
    private fun notifyGearSelected(gear: BatchOrderGear) {
        // The host is told first, then visibility follows. Example: showZffs 1 and isEnough 0 show
        // the payment ways; isEnough 1 or showZffs other than 1 hides them.
        mActionListener?.onBatchGearSelected(gear)
        if (mData?.showZffs == 1) {
            if (gear.isEnough != 1) {
                mViewBinding.compPayWay.visibility = VISIBLE
                return
            }
        }
        mViewBinding.compPayWay.visibility = GONE
    }

    /**
     * 通知支付方式选中回调
     */
    private fun notifyPayWaySelected(bean: RechargePayWayBean) {
        mActionListener?.onPayWaySelected(bean)
    }

    override fun getServerCid() {}

    override fun getStatus() {}

    override fun initListeners() {}

    /**
     * Backed by a private field; set it before bindData so the default tier selection is reported.
     */
    override var mActionListener: BatchOrderView?
        get() = actionListener
        set(value) {
            actionListener = value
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
}
