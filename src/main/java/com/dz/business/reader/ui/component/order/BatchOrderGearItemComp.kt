/*
 * Renders one selectable purchase tier: its chapter count, amount text, selected background and an
 * optional corner label. The component never changes isSelected itself. A tap on the whole
 * component hands the bound gear to the BatchOrderGearView listener, and the listener decides
 * which tier is selected and rebinds the cells. The listener is exposed through mActionListener,
 * which is backed by a private field.
 */
package com.dz.business.reader.ui.component.order

import android.content.Context
import android.util.AttributeSet
import com.dz.business.reader.data.BatchOrderGear
import com.dz.business.reader.databinding.ReaderBatchOrderGearItemCompBinding
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListenerHost
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell

/**
 * 批量订阅档位组件
 *
 */
class BatchOrderGearItemComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderBatchOrderGearItemCompBinding, BatchOrderGear>(
    context, attrs, defStyleAttr
), ActionListenerHost<BatchOrderGearView> {
    /**
     * Backing field for mActionListener; stays null until a host sets it, and taps are then
     * dropped.
     */
    private var actionListener: BatchOrderGearView? = null

    private fun setViewData(data: BatchOrderGear) {
        mViewBinding.tvChapterNum.text = data.batchNum.toString()
        mViewBinding.tvAmount.text = data.amountText
        mViewBinding.clRoot.isSelected = data.isSelected
        val cornerMark = data.cornerMark
        // The corner view is hidden explicitly for null or empty marks, so a reused view never
        // keeps an old label.
        if (cornerMark.isNullOrEmpty()) {
            mViewBinding.tvCorner.visibility = GONE
        } else {
            mViewBinding.tvCorner.visibility = VISIBLE
            mViewBinding.tvCorner.text = data.cornerMark
        }
    }

    override fun bindData(data: BatchOrderGear?) {
        super.bindData(data)
        // A null gear leaves whatever the views showed before.
        data ?: return
        setViewData(data)
    }

    override fun getServerCid() {}

    override fun getStatus() {
        setClickListener(this) {
            // Taps before any gear is bound are ignored.
            val value = mData ?: return@setClickListener
            mActionListener?.onGearSelected(value)
        }
    }

    override fun initListeners() {}

    override var mActionListener: BatchOrderGearView?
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
