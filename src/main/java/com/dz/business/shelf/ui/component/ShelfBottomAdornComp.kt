/*
 * A decorative view placed at the very bottom of a RecyclerView. It takes data of type Any and
 * leaves its getServerCid, getStatus and initListeners overrides empty. Its only behaviour is
 * reporting its enclosing cell, parent DzRecyclerView and adapter position through
 * CellExposeUtils.
 */
package com.dz.business.shelf.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.shelf.databinding.ShelfBottomAdornCompBinding
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/**
 * 一个RecyclerView最底部的点缀
 */
class ShelfBottomAdornComp : UIConstraintComponent<ShelfBottomAdornCompBinding, Any> {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun getServerCid() {
    }

    override fun getStatus() {
    }

    override fun initListeners() {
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
