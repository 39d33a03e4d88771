/*
 * Shows a book's catalogue summary card: an optional tag, a chapter count text and an update time.
 * initListeners gives the card asymmetric padding and a rounded background. setData fills the
 * three texts, and getServerCid and getStatus do nothing.
 */
package com.dz.business.bookdetail.ui.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.bookdetail.R
import com.dz.business.bookdetail.databinding.BookdetailCatalogueBinding
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent

class BookDetailCatalogueComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<BookdetailCatalogueBinding, Any>(context, attrs, defStyleAttr) {

    override fun getRecyclerCell(): RecyclerCell<*> = CellExposeUtils.findCell(this)

    override fun getRecyclerView(): DzRecyclerView = CellExposeUtils.getParentRecyclerView(this)

    override fun getRecyclerViewItemPosition(): Int = CellExposeUtils.getAdapterPosition(this)

    override fun getServerCid() {
    }

    override fun initListeners() {
        setPadding(
            DimenUtils.dp(8),
            DimenUtils.dp(16),
            DimenUtils.dp(4),
            DimenUtils.dp(16)
        )
        setShapeBackground(
            getColorCompat(R.color.common_card_FFFFFFFF),
            DimenUtils.dp(12f)
        )
    }

    fun setData(tag: String?, chapterNumber: String?, updateTime: String?) {
        // A null or empty tag hides the tag view with GONE, so it takes no space. Otherwise the
        // view is shown with the text.
        if (!TextUtils.isEmpty(tag)) {
            mViewBinding.tvTag.text = tag.toString()
            mViewBinding.tvTag.visibility = View.VISIBLE
        } else {
            mViewBinding.tvTag.visibility = View.GONE
        }
        // A null chapter count or update time becomes empty text, so a reused view does not keep
        // the previous book's value.
        mViewBinding.tvChapterNumber.text = chapterNumber ?: ""
        mViewBinding.tvUpdateTime.text = updateTime ?: ""
    }

    override fun getStatus() {

    }
}
