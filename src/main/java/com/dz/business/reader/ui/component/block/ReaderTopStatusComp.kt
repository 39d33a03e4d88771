/*
 * Shows the book name and chapter name in the reader's top status bar. Their text color follows
 * the reader's night mode. Names arrive through setBookName and setChapterName, or through
 * setData2 for the book name. Colors are applied by setColorStyle, which setData2 and getServerCid
 * both call, so a mode change needs another call to recolor. Recycler hooks delegate to
 * CellExposeUtils, which looks up the cell, position and list that contain this view.
 */
package com.dz.business.reader.ui.component.block

import android.content.Context
import android.util.AttributeSet
import com.dz.business.reader.R
import com.dz.business.reader.databinding.ReaderTopStatusCompBinding
import com.dz.business.reader.utils.ReaderStyles
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import reader.xo.config.ColorStyle

class ReaderTopStatusComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderTopStatusCompBinding, ReaderTopStatusComp.TopStatus>(
    context, attrs, defStyleAttr
) {

    /**
     * Only bookName is read when data is set; colors come from ReaderStyles, not from colorStyle.
     */
    data class TopStatus(
        var bookName: String,
        var colorStyle: ColorStyle,
    )

    override fun setData2(data: TopStatus?) {
        super.setData2(data)
        /**
         * bookName is non-null, so only null data leaves the name unchanged; colors are applied in
         * either case.
         */
        data?.bookName?.let {
            setBookName(it)
        }
        setColorStyle()
    }

    override fun getServerCid() {
        // The colors are reapplied here as well as when data is set.
        setColorStyle()
    }

    override fun initListeners() {

    }

    override fun getStatus() {

    }

    override fun getRecyclerCell(): RecyclerCell<*>? {
        // These lookups start from this view, so results depend on whether it sits inside a
        // recycler cell.
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }

    override fun getRecyclerView(): DzRecyclerView {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    fun setBookName(bookName: String) {
        mViewBinding.tvBookName.text = (bookName)
    }

    fun setColorStyle() {
        // The night-mode state is read at call time, and both text views always get the same
        // color.
        if (ReaderStyles.isNightMode()) {
            mViewBinding.tvBookName.setTextColor(getColorCompat(R.color.common_FF8A8A8A))
            mViewBinding.tvChapterName.setTextColor(getColorCompat(R.color.common_FF8A8A8A))
        } else {
            mViewBinding.tvBookName.setTextColor(getColorCompat(R.color.common_4D000000))
            mViewBinding.tvChapterName.setTextColor(getColorCompat(R.color.common_4D000000))
        }
    }

    fun setChapterName(chapterName: String) {
        mViewBinding.tvChapterName.text = (chapterName)
    }
}
