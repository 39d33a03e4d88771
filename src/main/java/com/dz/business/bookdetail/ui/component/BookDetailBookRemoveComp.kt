/*
 * A book detail list item with no data of its own. It reports its cell, parent recycler view and
 * adapter position through CellExposeUtils. Its only visible setup is a background color set in
 * initListeners, and getServerCid and getStatus do nothing.
 */
package com.dz.business.bookdetail.ui.component

import android.content.Context
import android.util.AttributeSet
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.bookdetail.R
import com.dz.business.bookdetail.databinding.BookdetailBookRemoveBinding
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent

class BookDetailBookRemoveComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<BookdetailBookRemoveBinding, Any>(context, attrs, defStyleAttr) {

    /**
     * These three lookups run through the view hierarchy on every call and are never cached.
     */
    override fun getRecyclerCell(): RecyclerCell<*> = CellExposeUtils.findCell(this)

    override fun getRecyclerView(): DzRecyclerView = CellExposeUtils.getParentRecyclerView(this)

    override fun getRecyclerViewItemPosition(): Int = CellExposeUtils.getAdapterPosition(this)

    override fun getServerCid() {
    }

    override fun initListeners() {
        setBackgroundColor(getColorCompat(R.color.common_FFF8F8F8))
    }

    override fun getStatus() {
    }
}
