/*
 * Base class for ad views shown inside recycler lists. It finds its recycler cell, parent
 * DzRecyclerView and adapter position by passing the view itself to CellExposeUtils. It also gives
 * subclasses an empty hook for visibility changes.
 */
package com.dz.business.base.ad.component

import android.content.Context
import android.util.AttributeSet
import androidx.databinding.ViewDataBinding
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent

abstract class AdBaseComp<VB : ViewDataBinding,M>:
    UIConstraintComponent<VB, M> {
    /**
     * The shorter constructors pass null attributes and style 0 on to the three-argument
     * constructor.
     */
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
    override fun getRecyclerCell(): RecyclerCell<*>? = CellExposeUtils.findCell(this)

    override fun getRecyclerView(): DzRecyclerView? = CellExposeUtils.getParentRecyclerView(this)

    override fun getRecyclerViewItemPosition(): Int =CellExposeUtils.getAdapterPosition(this)

    /**
     * Does nothing by default; subclasses override it to react when the ad becomes visible or
     * hidden.
     */
    open fun onAdVisibilityChanged(isVisible: Boolean){

    }
}
