/*
 * Shows a row of book items in a four-column grid held by a nested DzRecyclerView, with one
 * BookStyleSingle2Comp cell per ColumnItem of the StyleGridData. bindData either builds a new set
 * of cells when the number shown differs from the data, or rebinds the existing cells in place and
 * refreshes. The callbacks at the end find this view's own cell, parent list and adapter position
 * through CellExposeUtils.
 */
package com.dz.business.store.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.dz.business.store.data.StyleGridData
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.store.R
import com.dz.business.store.data.ColumnItem
import com.dz.business.store.databinding.StoreBookStyleGrid1x4CompBinding
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent

class BookStyleGrid1X4Comp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<StoreBookStyleGrid1x4CompBinding, StyleGridData>(
    context, attrs, defStyleAttr
) {
    companion object {}

    override fun getServerCid() {
        // Four spans give each item of the 1x4 row one column, and nested scrolling is turned off
        // for this inner grid.
        mViewBinding.rv.setGridLayoutManager(4)
        mViewBinding.rv.setNestedScrollingEnabled(false)
    }

    override fun bindData(data: StyleGridData?) {
        super.bindData(data)
        // Null data or a null items list returns right after the base bind, so any cells already
        // shown stay as they were.
        val dataList = data?.items ?: return
        if (dataList.isNullOrEmpty()) return

        val curCells = mViewBinding.rv.allCells
        // A count mismatch takes the new-cells path: with 4 cells shown and 5 items arriving, 5
        // new cells are built, while 4 items against 4 cells reuses the existing ones.
        if (curCells.isNullOrEmpty() || curCells.size != dataList.size) {
            mViewBinding.rv.updateLoadMore()
            val cells = mutableListOf<RecyclerCell<*>>()
            dataList.forEach {
                val cell = RecyclerCell<ColumnItem>()
                cell.setCellClass(BookStyleSingle2Comp::class.java)
                cell.setData(it)
                cells.add(cell)
            }
            mViewBinding.rv.addCells(cells)
        } else {
            // Sizes are equal on this path, so each cell gets the item at its own position.
            curCells.forEachIndexed { index, cell ->
                if (index < dataList.size) {
                    cell.setData(dataList[index])
                }
            }
            mViewBinding.rv.refresh()
        }
    }

    override fun initListeners() {
        // The white card background is set here rather than in bindData, so each bind leaves it
        // alone.
        setBackgroundColor(ContextCompat.getColor(context, R.color.common_card_FFFFFFFF))
    }

    override fun getStatus() {

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        setItemDecoration(w)
    }

    private fun setItemDecoration(width: Int) {
    }

    //----------------cell回调相关-------------------

    override fun getRecyclerCell(): RecyclerCell<*> {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }
}
