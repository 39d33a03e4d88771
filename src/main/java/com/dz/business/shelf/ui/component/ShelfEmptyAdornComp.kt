/*
 * Shows a decoration for the empty shelf. It takes no data (its type is Any) and has no listeners
 * or status handling. It only answers recycler lookups, and all of them are delegated to
 * CellExposeUtils with this view.
 */
package com.dz.business.shelf.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.shelf.databinding.ShelfEmptyAdornCompBinding
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/**
 * 书架空态装饰
 *
 */
class ShelfEmptyAdornComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<ShelfEmptyAdornCompBinding, Any>(context, attrs, defStyleAttr) {
    /**
     * Intentionally empty, like getServerCid and getStatus below, because this decoration has no
     * interaction.
     */
    override fun initListeners() {
    }

    /**
     * Returns the cell found for this view by CellExposeUtils, which may be null.
     */
    override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    /**
     * Returns the adapter position of the recycler item that holds this view.
     */
    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }

    override fun getServerCid() {
    }

    override fun getStatus() {
    }
}
