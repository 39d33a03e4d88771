/*
 * An abstract base for ad views built on UIConstraintComponent. It answers the recycler lookups
 * (adapter position, parent DzRecyclerView and owning RecyclerCell) by asking CellExposeUtils
 * about this view. It also gives subclasses an empty onVisibilityChanged hook to override.
 */
package com.dz.platform.ad.base.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.databinding.ViewDataBinding
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/**
 * 用于封装广告, 暴露Cell方法
 */
abstract class BaseAdComp<VB : ViewDataBinding, M> @JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<VB, M>(context, attrs, defStyleAttr) {

    override fun getRecyclerViewItemPosition(): Int = CellExposeUtils.getAdapterPosition(this)

    override fun getRecyclerView(): DzRecyclerView? = CellExposeUtils.getParentRecyclerView(this)

    override fun getRecyclerCell(): RecyclerCell<*>? = CellExposeUtils.findCell(this)

    /**
     * 广告特殊 view可见变化
     */
    open fun onVisibilityChanged(visibility: Boolean) {

    }


}
