/*
 * Shows one category group as a list of sub-category cells. setData builds RecyclerCells from the
 * group's subCategoryVoList and appends them to the recycler view. Before that, it copies the
 * group's channel and column details onto every child, so each cell can report them when clicked.
 */
package com.dz.business.category.ui.component

import android.content.Context
import android.util.AttributeSet
import com.dz.business.category.data.Category
import com.dz.business.category.data.SubCategoryVo
import com.dz.business.category.databinding.CategoryListGroupCompBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.recycler.cell.RecyclerCell

/**
 * 分类列表模块
 */

class CategoryListsComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<CategoryListGroupCompBinding, Category>(
    context, attrs, defStyleAttr
) {
    override fun initListeners() {

    }

    override fun getServerCid() {

    }

    override fun getStatus() {
    }

    override fun setData(data: Category?) {
        super.setData(data)
        // updateLoadMore runs before the cells are added. With null data or no sub-categories, the
        // appended list is empty.
        mViewBinding.rv.updateLoadMore()
        mViewBinding.rv.addCells(buildCellList(data))
    }

    fun buildCellList(data: Category?): List<RecyclerCell<*>> {
        val cellList = mutableListOf<RecyclerCell<SubCategoryVo>>()
        data?.subCategoryVoList?.forEach {
            val cell = RecyclerCell<SubCategoryVo>()
            cell.setCellClass(
                if (data.type == 1) {
                    CategoryHotItemComp::class.java
                } else {
                    CategoryItemComp::class.java
                }
            )
            // A null element skips these copies but is still added as a cell with null data.
            it?.outId = data.id
            it?.channelId = data.mCategoryId
            it?.channelName = "${data.mChannelName}"
            it?.channelPos = "${data.mChannelPos}"
            it?.columnPos = "${data.mIndex}"
            it?.scColumnName = data.title
            it?.scColumnId = data.id
            cell.setData(it)
            cell.setSpanSize(if (data.type == 1) 3 else 2)
            cellList.add(cell)
        }
        return cellList
    }
}
