/*
 * Shows the brand footer cell of a category list. It accepts data of any type and an optional
 * style attribute. It sets up no listeners and makes no theme changes. Its only work is the three
 * recycler lookups, which pass this view to CellExposeUtils to find its cell, its parent list and
 * its adapter position.
 */
package com.dz.business.category.ui.component

import android.content.Context
import android.util.AttributeSet
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.category.databinding.CategoryBottomBrandBinding
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent

class CategoryBottomBrandComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : UIConstraintComponent<CategoryBottomBrandBinding, Any>(context, attrs, defStyle) {
    override fun initListeners() {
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
}
