/*
 * Shows one book in a category detail list and reports exposures of and clicks on that book.
 * bindData fills in the cover, the texts and the status color, and writes the book's ids, position
 * and big-data fields into the bean's sourceNode. The click handler and setExposed then send that
 * same node as click and exposure events. bindData must therefore run before either of them, or
 * the events will not carry this book's values. A click also opens the reader on the book's
 * bookId.
 */
package com.dz.business.category.ui.component

import android.content.Context
import android.util.AttributeSet
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.reader.ReaderMR
import com.dz.business.category.R
import com.dz.business.category.data.CategoryBookBean
import com.dz.business.category.databinding.CategoryDetailBookItemBinding
import com.dz.business.track.events.DzTrackEvents
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import ui.imageload.loadCenterCropRounded
import track.applyTrackParams

/**
 * 书籍分类Item
 */
class CategoryDetailBookItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : UIConstraintComponent<CategoryDetailBookItemBinding, CategoryBookBean>(context, attrs) {

    override fun bindData(data: CategoryBookBean?, position: Int) {
        super.bindData(data, position)
        // With null data, the views and sourceNode stay as they were.
        data?.let { bean ->
            if (position == 1) {
                mViewBinding.clRoot.setPadding(0, DimenUtils.dp(24), 0, 0)
            } else {
                mViewBinding.clRoot.setPadding(0, DimenUtils.dp(12), 0, 0)
            }
            mViewBinding.ivBook.loadCenterCropRounded(
                bean.coverWap, DimenUtils.dp(4), R.drawable.bbase_bg_default_book, R.drawable.bbase_bg_default_book
            )
            mViewBinding.tvBookName.text = bean.bookName
            mViewBinding.tvDec.text = bean.introduction
            mViewBinding.tvScore.text = bean.comScore
            mViewBinding.tvWordNum.text = bean.totalWordSize
            mViewBinding.tvReadNum.text = bean.readUv
            mViewBinding.tvStatus.text = bean.statusTips
            // Any status other than 1 gets the common_FF7238 color, and status 1 gets
            // common_FF61B8FF. Both branches set a color, so a reused view never keeps the
            // previous book's color.
            if (bean.status != 1) {
                mViewBinding.tvStatus.setTextColor(getColorCompat(R.color.common_FF7238))
            } else {
                mViewBinding.tvStatus.setTextColor(getColorCompat(R.color.common_FF61B8FF))
            }

            // sourceNode is changed in place, and only when it is present. Missing ids and
            // big-data fields become empty strings. contentPos is one less than the adapter
            // position, so position 1 reports "0".
            bean.sourceNode?.run {
                contentId = bean.bookId.orEmpty()
                contentName = bean.bookName.orEmpty()
                contentPos = (position - 1).toString()
                contentType = "book_detail"
                logId = bean.bigDataDotInfoVo?.logId.orEmpty()
                expId = bean.bigDataDotInfoVo?.expId.orEmpty()
                strategyId = bean.bigDataDotInfoVo?.strategyId.orEmpty()
                strategyName = bean.bigDataDotInfoVo?.strategyName.orEmpty()
            }
        }
    }

    override fun initListeners() {
        setClickListener(mViewBinding.clRoot) {
            // The click event is sent before the reader opens; with no data bound, the click does
            // nothing.
            mData?.run {
                sourceNode?.run {
                    DzTrackEvents.get().hiveExposure().asClick(this).track()
                }
                val intent = ReaderMR.get().reader()
                intent.bookId = mData?.bookId.orEmpty()
                intent.start()
                // After the reader has started, the title and source content fields are applied to
                // the click listener's argument.
                it.applyTrackParams(
                    title = bookName,
                    sourceContentId = bookId,
                    sourceContentName = bookName,
                )
            }
        }
    }

    override fun setExposed(isExposed: Boolean) {
        // Only a true exposure sends an event; false does nothing.
        if (isExposed) {
            mData?.sourceNode?.run {
                DzTrackEvents.get().hiveExposure().asExposure(this).track()
            }
        }
    }

    override fun getStatus() {
    }

    override fun getServerCid() {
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
