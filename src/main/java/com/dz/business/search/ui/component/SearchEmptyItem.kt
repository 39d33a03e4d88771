/*
 * Shows an empty-results item whose icon is dimmed in dark mode; its listener hooks do nothing.
 */
package com.dz.business.search.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.search.databinding.SearchEmptyItemBinding
import com.dz.foundation.base.utils.DeviceUtils2
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent

class SearchEmptyItem : UIConstraintComponent<SearchEmptyItemBinding, String> {

    constructor(
        context: Context,
    ) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr)

    override fun initListeners() {

    }

    override fun getServerCid() {
        // Dark mode sets the icon alpha to 0.5, half opacity. Otherwise alpha is set back to 1, so
        // the value is explicit in both modes.
        if (DeviceUtils2.HELPER.isDarkMode(context)) {
            mViewBinding.ivIcon.alpha = 0.5f
        } else {
            mViewBinding.ivIcon.alpha = 1f
        }
    }

    override fun getStatus() {

    }

    /**
     * The three overrides find this view's adapter position, parent list and cell from where it
     * sits in the recycler, through CellExposeUtils.
     */
    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }

    override fun getRecyclerView(): DzRecyclerView {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerCell(): RecyclerCell<*> {
        return CellExposeUtils.findCell(this)
    }

}
