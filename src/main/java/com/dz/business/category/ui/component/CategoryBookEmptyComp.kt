/*
 * Shows the empty-state cell of a category book list, bound to String data. getServerCid sets the
 * icon to half opacity in dark mode and to full opacity otherwise. The three recycler lookups pass
 * this view to CellExposeUtils, so the base component can find its enclosing cell, its list and
 * its adapter position.
 */
package com.dz.business.category.ui.component

import android.content.Context
import android.util.AttributeSet
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.category.databinding.CategoryBookEmptyCompBinding
import com.dz.foundation.base.utils.DeviceUtils2
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent

class CategoryBookEmptyComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : UIConstraintComponent<CategoryBookEmptyCompBinding, String>(context, attrs) {

    override fun initListeners() {
    }

    override fun getStatus() {
    }

    override fun getServerCid() {
        // Both branches set alpha, so on each call the icon matches the current mode instead of
        // keeping an earlier value.
        if (DeviceUtils2.isDarkMode(context)) {
            mViewBinding.ivIcon.alpha = 0.5f
        } else {
            mViewBinding.ivIcon.alpha = 1f
        }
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
