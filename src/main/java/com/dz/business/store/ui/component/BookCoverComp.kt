/*
 * Shows one book cover, loaded center-cropped with 4 dp corners converted to pixels, and with a
 * default book drawable as the image resource. It also shows the tvMark label only when
 * bookCoverTag is 1. Null data leaves both views as they were. The three recycler overrides find
 * this view's cell, position and parent list through CellExposeUtils.
 */
package com.dz.business.store.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dz.business.store.R
import com.dz.business.store.databinding.StoreBookCoverCompBinding
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import ui.imageload.loadCenterCropRounded
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell

class BookCoverComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<StoreBookCoverCompBinding, CoverData>(context, attrs, defStyleAttr) {
    override fun getServerCid() {

    }

    override fun initListeners() {

    }

    override fun getStatus() {

    }

    override fun setData2(data: CoverData?) {
        super.setData2(data)
        data?.let {
            mViewBinding.ivBookCover.let { imageView ->
                imageView.loadCenterCropRounded(
                    it.coverUrl,
                    DimenUtils.dp2px(4),
                    R.drawable.bbase_bg_default_book
                )
            }

            // Both branches set visibility, so a rebound view never keeps the mark from earlier
            // data; any value other than 1 hides it.
            when (it.bookCoverTag) {
                1 -> {
                    mViewBinding.tvMark.visibility = View.VISIBLE
                }

                else -> {
                    mViewBinding.tvMark.visibility = View.GONE
                }
            }
        }
    }

    override fun getRecyclerViewItemPosition(): Int =
        CellExposeUtils.getAdapterPosition(this)

    override fun getRecyclerView(): DzRecyclerView? =
        CellExposeUtils.getParentRecyclerView(this)

    override fun getRecyclerCell(): RecyclerCell<*>? =
        CellExposeUtils.findCell(this)
}
