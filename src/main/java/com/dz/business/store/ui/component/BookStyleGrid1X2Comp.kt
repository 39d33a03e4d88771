/*
 * Shows a list of books as BookStyleSingle3Comp cells in the inner DzRecyclerView rv. setData
 * builds new cells, or, when the cell count already matches, rewrites each cell's data and
 * refreshes. updateData does the same and then passes rv to recyclerHelper's post300CheckExpose.
 * recyclerHelper is created in initListeners, so that step depends on initListeners having run.
 */
package com.dz.business.store.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.ExposeManager
import app.recycler.cell.RecyclerCell
import com.dz.business.store.data.StyleGridData
import com.dz.business.store.R
import com.dz.business.store.data.ColumnItem
import com.dz.business.store.databinding.StoreBookStyleGrid1x2CompBinding
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/**
 * @Description 书籍网格布局组件
 */
class BookStyleGrid1X2Comp : UIConstraintComponent<StoreBookStyleGrid1x2CompBinding, StyleGridData> {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
    private var recyclerHelper: ExposeManager? = null
    override fun getStatus() {
    }

    override fun initListeners() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.common_card_FFFFFFFF))
        // Because the manager is created here, updateData skips the exposure call if it runs
        // before this point.
        recyclerHelper = ExposeManager()
    }

    override fun setData(data: StyleGridData?) {
        // Null data or an empty item list leaves the current cells untouched.
        if (data != null && !data.items.isNullOrEmpty()) {
            mViewBinding.rv.allCells.run {
                // New cells, one per item, are built when none exist or the counts differ. For
                // example, 6 existing cells and 6 items take the in-place path below instead.
                if (isNullOrEmpty() || size != data.items.size) {
                    mViewBinding.rv.updateLoadMore()
                    mViewBinding.rv.addCells(data.items.map {
                        RecyclerCell<ColumnItem>().apply {
                            cellClass = BookStyleSingle3Comp::class.java
                            this.data = it
                        }
                    })
                } else {
                    // Reuses the existing cells by swapping only their data, then refreshes rv.
                    this.forEachIndexed { index, recyclerCell ->
                        if (index < data.items.size) {
                            recyclerCell.data = data.items[index]
                        }
                    }
                    mViewBinding.rv.refresh()
                }
            }

        }
    }

    /**
     * 更新书籍数据
     */
    fun updateData(data: StyleGridData?) {
        setData(data)
        // BookGroupRankComp calls this on tab clicks, and the exposure call runs after the data
        // swap.
        recyclerHelper?.post300CheckExpose(mViewBinding.rv)
    }
    override fun getServerCid() {
        // With no item animator, data swaps appear without RecyclerView's change animations, and
        // with nested scrolling off rv does not pass scrolls to a scrolling parent.
        mViewBinding.rv.itemAnimator = null
        mViewBinding.rv.isNestedScrollingEnabled = false
    }

    override fun getRecyclerCell(): RecyclerCell<*> {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }
}
