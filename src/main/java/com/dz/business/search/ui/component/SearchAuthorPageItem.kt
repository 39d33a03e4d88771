/*
 * Shows one book from an author's other books: cover, title, optional alias, author and a status
 * label. bindData also builds a SourceNode and stores it on the bound SearchBookInfo. Exposure and
 * click reporting both read that node back from mData, so nothing is reported for data that has
 * not been bound. A tap reports the click, then opens book detail for the bound bookId.
 */
package com.dz.business.search.ui.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.bookdetail.BookDetailMR
import com.dz.business.search.R
import com.dz.business.search.data.SearchBookInfo
import com.dz.business.search.databinding.SearchAuthorPageItemBinding
import com.dz.business.track.events.DzTrackEvents
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import ui.imageload.loadCenterCropRounded

class SearchAuthorPageItem : UIConstraintComponent<SearchAuthorPageItemBinding, SearchBookInfo> {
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

    override fun setExposed(exposed: Boolean) {
        // Reports only when the item becomes exposed and its data carries a sourceNode; a false
        // flag or a missing node sends nothing.
        if (exposed && mData != null) {
            val sourceNode = mData?.sourceNode
            if (sourceNode != null) {
                DzTrackEvents.get().hiveExposure().asExposure(sourceNode).track()
            }
        }
    }

    override fun bindData(data: SearchBookInfo?, position: Int) {
        super.bindData(data, position)
        data ?: return
        // 4dp is converted to pixels before being passed as the rounding size, and both drawable
        // arguments are the same default book image.
        mViewBinding.ivBook.loadCenterCropRounded(
            data.coverWap,
            DimenUtils.dp2px(4),
            R.drawable.bbase_bg_default_book,
            R.drawable.bbase_bg_default_book
        )
        mViewBinding.tvBookName.text = data.bookName
        // A null or empty alias hides the view with GONE, so it takes no space. Otherwise the
        // alias is shown after the alias label.
        if (!TextUtils.isEmpty(data.bookAlias)) {
            mViewBinding.tvAlias.visibility = View.VISIBLE
            mViewBinding.tvAlias.text = "别名：${data.bookAlias}"
        } else {
            mViewBinding.tvAlias.visibility = View.GONE
        }
        mViewBinding.tvAuthor.text = "作者: ${data.author}"

        mViewBinding.tvStatus.text = data.statusTips
        // Only status 1 takes common_FF7238; every other value, including unexpected ones, falls
        // back to common_FF61B8FF.
        if (data.status == 1) {
            mViewBinding.tvStatus.setTextColor(getColorCompat(R.color.common_FF7238))
        } else {
            mViewBinding.tvStatus.setTextColor(getColorCompat(R.color.common_FF61B8FF))
        }

        // Trace node used for exposure and click tracking of this item
        val node = SourceNode()
        node.origin = "ssym"
        node.channelId = "qtsj"
        node.channelName = "作者的其他书籍"
        node.columnId = "gjc"
        // Missing keyword, ids, names and log fields become empty strings, so the node never
        // carries null for these fields.
        node.columnName = data.keyWord ?: ""
        node.contentId = data.bookId ?: ""
        node.contentName = data.bookName ?: ""
        // The adapter position is stored as text, e.g. position 2 becomes "2".
        node.contentPos = position.toString()
        node.contentType = "book_detail"
        node.logId = data.bigDataDotInfoVo?.logId ?: ""
        node.expId = data.bigDataDotInfoVo?.expId ?: ""
        node.strategyId = data.bigDataDotInfoVo?.strategyId ?: ""
        node.strategyName = data.bigDataDotInfoVo?.strategyName ?: ""
        // Replaces any node from a previous bind, so tracking describes the latest data and
        // position.
        data.sourceNode = node
    }

    override fun getStatus() {
        setClickListener(mViewBinding.clRoot) {
            if (mData != null) {
                val sourceNode = mData?.sourceNode
                if (sourceNode != null) {
                    DzTrackEvents.get().hiveExposure()
                        .asClick(sourceNode).track()
                }
                val intent = BookDetailMR.get().bookDetail()
                intent.bookId = mData?.bookId
                intent.start()
            }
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

}
