/*
 * Shows a single text label from LabelData in tvLabel and keeps no listeners or state. The
 * recycler overrides at the end let the enclosing list locate this view's cell.
 */
package com.dz.business.store.ui.component

import android.content.Context
import android.util.AttributeSet
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.store.data.LabelData
import com.dz.business.store.databinding.StoreLabelCompBinding
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/**
 * @Description 标签组件
 */

class BookLabelComp : UIConstraintComponent<StoreLabelCompBinding, LabelData> {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun initListeners() {
    }

    override fun getStatus() {
    }

    /**
     * Null data leaves the text from any earlier bind in place.
     */
    override fun setData(labelData: LabelData?) {
        if (labelData != null) {
            mViewBinding.tvLabel.text = labelData.text
        }
    }

    override fun getServerCid() {
    }

    /**
     * These three overrides find this view's cell, its parent DzRecyclerView and its adapter
     * position through CellExposeUtils.
     */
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
