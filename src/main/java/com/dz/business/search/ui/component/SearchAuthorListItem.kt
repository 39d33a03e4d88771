/*
 * Renders one author row in search results. bindData highlights the search keyword inside the
 * author name and picks the row's top padding, and a tap on the item opens the author page for the
 * bound author. The padding choice depends on both the bound data and the adapter position passed
 * in.
 */
package com.dz.business.search.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.search.SearchMR
import com.dz.business.search.R
import com.dz.business.search.data.SearchBookInfo
import com.dz.business.search.databinding.SearchAuthorItemBinding
import com.dz.foundation.base.utils.BitmapUtils
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent

class SearchAuthorListItem : UIConstraintComponent<SearchAuthorItemBinding, SearchBookInfo> {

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

    override fun bindData(data: SearchBookInfo?, position: Int) {
        super.bindData(data, position)
        data?.apply {
            // Matches of keyWord inside author are coloured with common_FFFF5A5A.
            val spanned = BitmapUtils.highlightKeywords(
                this.author,
                this.keyWord,
                getColorCompat(R.color.common_FFFF5A5A),
            )
            mViewBinding.tvName.text = spanned
            // Top padding is 16dp unless the row is a first-author item away from the top. With
            // isFirstAuthorItem true, position 3 gets 0, while position 0 gets 16dp; any row with
            // the flag false gets 16dp.
            if (!data.isFirstAuthorItem || position == 0) {
                mViewBinding.llRoot.setPadding(
                    0,
                    DimenUtils.dp2px(16),
                    0,
                    0
                )
            } else {
                mViewBinding.llRoot.setPadding(
                    0,
                    0,
                    0,
                    0
                )
            }
        }
    }

    override fun getStatus() {
        setClickListener(mViewBinding.llItem) {
            openAuthorPage()
        }
    }

    override fun initListeners() {}

    override fun getServerCid() {}

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }

    override fun getRecyclerView(): DzRecyclerView {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerCell(): RecyclerCell<*> {
        return CellExposeUtils.findCell(this)
    }

    private fun openAuthorPage() {
        val intent = SearchMR.get().authorPage()
        // Reads mData at tap time, so the page gets the author the row was last bound with.
        intent.author = mData?.author
        intent.start()
    }
}
