/*
 * Draws one row of a recommended book: a rank badge, the cover, the name, the heat and the tags.
 * bindData also builds a tracking SourceNode and stores it on the book. setExposed and the row
 * click read that node back, so they report nothing until a bind has run. A click calls
 * hideSoftInput, reports the click and opens book detail for the bound bookId.
 */
package com.dz.business.search.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import activity.findActivity
import ui.imageload.loadCenterCropRounded
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.bookdetail.BookDetailMR
import com.dz.business.search.R
import com.dz.business.search.data.SearchBookInfo
import com.dz.business.search.databinding.SearchHomeRecBookItemBinding
import com.dz.business.track.events.DzTrackEvents
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.NightModeManager
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/**
 * 描述：搜索无结果页 -- 推荐书籍
 */
class SearchHomeRecBookItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<SearchHomeRecBookItemBinding, SearchBookInfo?>(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * Only a change to exposed reports anything, and only when bindData has already attached a
     * sourceNode to the current data.
     */
    override fun setExposed(exposed: Boolean) {
        if (exposed) {
            mData?.sourceNode?.let { sourceNode ->
                DzTrackEvents.get()
                    .hiveExposure()
                    .asExposure(sourceNode)
                    .track()
            }
        }
    }

    override fun bindData(searchBookInfo: SearchBookInfo?, position: Int) {
        super.bindData(searchBookInfo, position)
        searchBookInfo?.let {
            // The rank is 1-based: position 0 shows "1". The text is set even when the icon will
            // cover the top three.
            mViewBinding.tvSort.text = (position + 1).toString()
            //只有前三名显示排名图标，其他显示数字
            mViewBinding.ivSort.visibility = VISIBLE
            mViewBinding.tvSort.visibility = GONE
            // Positions 0 to 2 get the one, two and three icons. For example, position 4 hides the
            // icon and shows the text "5".
            when (position) {
                0 -> {
                    mViewBinding.ivSort.setImageResource(R.drawable.bbase_ic_rank_one_icon)
                }

                1 -> {
                    mViewBinding.ivSort.setImageResource(R.drawable.bbase_ic_rank_two_icon)
                }

                2 -> {
                    mViewBinding.ivSort.setImageResource(R.drawable.bbase_ic_rank_three_icon)
                }

                else -> {
                    mViewBinding.ivSort.visibility = GONE
                    mViewBinding.tvSort.visibility = VISIBLE
                }
            }
            // The cover gets 3dp rounded corners. The default book drawable fills both the
            // placeholder and the error slot.
            mViewBinding.ivBook.loadCenterCropRounded(
                it.coverWap, DimenUtils.dp2px(3),
                R.drawable.bbase_bg_default_book, R.drawable.bbase_bg_default_book
            )
            mViewBinding.tvBookName.text = it.bookName
            mViewBinding.tvHotNum.text = it.heat

            // Null or empty tags hide the tag layout, so a reused row never shows the last book's
            // tags.
            if (!it.tags.isNullOrEmpty()) {
                mViewBinding.flTag.visibility = VISIBLE
                mViewBinding.flTag.bindData(it.tags)
            } else {
                mViewBinding.flTag.visibility = GONE
            }

            // A new node is built on every bind, so it always matches the current position and
            // book.
            val sourceNode = SourceNode()
            sourceNode.origin = "ssym"
            // A recommendType of 1 picks the ranking values and blank column fields. Any other
            // value, null included, picks the no-result values. There, columnName is the keyWord,
            // for example an empty string when keyWord is null.
            sourceNode.channelId = when (searchBookInfo.recommendType) {
                1 -> "rank"
                else -> "sswjgy"
            }
            sourceNode.channelName = when (searchBookInfo.recommendType) {
                1 -> "搜索排行"
                else -> "搜索无结果页"
            }
            sourceNode.columnId = when (searchBookInfo.recommendType) {
                1 -> ""
                else -> "gjc"
            }
            sourceNode.columnName = when (searchBookInfo.recommendType) {
                1 -> ""
                else -> searchBookInfo.keyWord ?: ""
            }
            sourceNode.columnPos = when (searchBookInfo.recommendType) {
                1 -> ""
                else -> "1"
            }
            sourceNode.contentId = searchBookInfo.bookId ?: ""
            sourceNode.contentName = searchBookInfo.bookName ?: ""
            // contentPos is 0-based while the shown rank is 1-based: position 0 is tracked as "0"
            // but shows "1".
            sourceNode.contentPos = position.toString()
            sourceNode.contentType = "book_detail"
            // A missing bigDataDotInfoVo leaves logId, expId, strategyId and strategyName as empty
            // strings, not null.
            sourceNode.logId = searchBookInfo.bigDataDotInfoVo?.logId ?: ""
            sourceNode.expId = searchBookInfo.bigDataDotInfoVo?.expId ?: ""
            sourceNode.strategyId = searchBookInfo.bigDataDotInfoVo?.strategyId ?: ""
            sourceNode.strategyName = searchBookInfo.bigDataDotInfoVo?.strategyName ?: ""

            // Storing the node on the data lets setExposed and the click handler reuse it without
            // rebuilding.
            searchBookInfo.sourceNode = sourceNode
        }
    }


    override fun initListeners() {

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

    override fun getServerCid() {

    }


    override fun getStatus() {
        setClickListener(mViewBinding.clRoot) {
            // With no bound data the click is ignored.
            mData?.let {
                NightModeManager.hideSoftInput(findActivity())
                //点击事件
                it.sourceNode?.let { sourceNode -> //点击事件
                    DzTrackEvents.get()
                        .hiveExposure()
                        .asClick(sourceNode)
                        .track()
                }
                val intent = BookDetailMR.get().bookDetail()
                // The bookId is taken from mData at click time and may be null.
                intent.bookId = mData?.bookId
                intent.start()
            }
        }
    }


}
