/*
 * A single tag cell in a recycler list: setData2 writes the given string into tvTag, and the
 * layout params make each cell only as large as its content. Recycler lookups pass this view to
 * CellExposeUtils.
 */
package com.dz.business.bookdetail.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.bookdetail.databinding.BookdetailTagItemBinding
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/**
 * 书籍详情 标签组件
 */
class BookDetailTagItemComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : UIConstraintComponent<BookdetailTagItemBinding, String>(
    context, attrs
) {

    /**
     * Both dimensions wrap content, so each tag takes only the space its text needs.
     */
    override fun createLayoutParams(
        recycler: DzRecyclerView?, child: View?
    ): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun setData2(data: String?) {
        // The base class handles the data first, and the text is written after.
        super.setData2(data)
        // Null or empty data clears the text, so a reused cell does not keep its
        // old tag text.
        if (!data.isNullOrEmpty()) {
            mViewBinding.tvTag.text = data
        } else {
            mViewBinding.tvTag.text = ""
        }
    }

    override fun initListeners() {
    }

    /**
     * Finds the cell that holds this view through CellExposeUtils. The two methods below do the
     * same for the parent list and the adapter position.
     */
    public override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    public override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    public override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }

    public override fun getServerCid() {

    }

    public override fun getStatus() {

    }

}
