/*
 * Shows the book header at the top of the catalog: a rounded cover, the name, the author and a
 * right arrow. When young mode is off and the catalog was not opened from the book detail page,
 * the arrow is visible and a tap opens that book's detail page, then finishes the hosting
 * activity. Text colors and the arrow icon are read again from ReaderCatalogTheme on every bind.
 */
package com.dz.business.reader.ui.component

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.dz.business.base.bookdetail.BookDetailMR
import com.dz.business.reader.databinding.ReaderCatalogTopCompBinding
import com.dz.business.reader.utils.ReaderCatalogTheme
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import data.BBaseKV
import viewutils.ActivityUtils
import ui.imageload.loadCenterCropRounded
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import app.toast.ToastUtils

/**
 * 目录页头部
 */
class CatalogTopComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderCatalogTopCompBinding, CatalogTopBean>(
    context, attrs, defStyleAttr
) {

    override fun initData() {}

    override fun initView() {}

    @SuppressLint("SetTextI18n")
    override fun setData2(data: CatalogTopBean?) {
        super.setData2(data)
        data?.also {
            // The corner radius of 3.6 dp is converted to pixels and truncated to an Int.
            mViewBinding.ivBookCover.loadCenterCropRounded(
                loadImg = data.bookCoverUrl,
                radius = DimenUtils.dpToPx(3.6f).toInt()
            )
            mViewBinding.tvBookName.text = data.bookName
            // Kotlin string concatenation turns a null author into the text "null".
            mViewBinding.tvAuthor.text = "作者：" + data.author
            // INVISIBLE keeps the arrow's space in the layout while hiding it; the click handler
            // checks the same condition, so a tap does nothing exactly when the arrow is hidden.
            if(BBaseKV.isYoungMode == 1 || data.isFromBookDetail == true){
                mViewBinding.ivArrow.visibility = INVISIBLE
            }else{
                mViewBinding.ivArrow.visibility = VISIBLE
            }
        }
        // This runs even when data is null, so the theme colors are still refreshed.
        updateTextColors()
    }

    private fun updateTextColors() {
        mViewBinding.tvBookName.setTextColor(
            ContextCompat.getColor(context, ReaderCatalogTheme.commonTextColor))
        mViewBinding.tvAuthor.setTextColor(
            ContextCompat.getColor(context, ReaderCatalogTheme.titleTextColor))
        mViewBinding.ivArrow.setBackgroundResource(ReaderCatalogTheme.arrowRightIcon)
    }

    override fun initListener() {
        setClickListener(this) {
            if(BBaseKV.isYoungMode == 1 || mData?.isFromBookDetail == true){
                return@setClickListener
            }
            mData?.bookId?.let {
                // Any toast currently showing is dismissed before leaving for the detail page.
                ToastUtils.dismissCurrent()
                val bookDetailPage = BookDetailMR.get().bookDetail()
                bookDetailPage.setBookId(it)
                bookDetailPage.start()
                // The catalog's activity is finished after the detail page is started; if no
                // activity is found, nothing is closed.
                val activity = ActivityUtils.getActivity(this)
                activity?.finish()
            }
        }
    }

    /**
     * This and the next two getters locate this view inside its recycler list through
     * CellExposeUtils.
     */
    override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }
}
