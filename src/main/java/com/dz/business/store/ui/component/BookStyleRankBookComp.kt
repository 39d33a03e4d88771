/*
 * Shows one RankBook as a ranking row: a medal image for the first three places or a number
 * otherwise, plus a cover, name, description and up to three tags. When the list reports the row
 * exposed, and when it is tapped, it sends hive tracking events for the book's sourceNode. A tap
 * also opens the reader on bookId and attaches the source node's channel, column and content
 * fields and the rankType to the clicked view. Cell lookups go through CellExposeUtils.
 */
package com.dz.business.store.ui.component

import android.content.Context
import android.util.AttributeSet
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.reader.ReaderMR
import com.dz.business.store.R
import com.dz.business.store.data.RankBook
import com.dz.business.store.databinding.StoreBookStyleRankCompBinding
import com.dz.business.track.events.DzTrackEvents
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import track.impl.applyTrackParams

class BookStyleRankBookComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : UIConstraintComponent<StoreBookStyleRankCompBinding, RankBook>(context, attrs, defStyleAttr) {

    /**
     * Medal drawables for the first three places, indexed by the zero-based rankIndex; their count
     * sets where bindData switches to the text rank.
     */
    private val rankIcons =
        listOf(R.drawable.bbase_ic_rank_one_icon, R.drawable.bbase_ic_rank_two_icon, R.drawable.bbase_ic_rank_three_icon)
    override fun getServerCid() {

    }

    override fun setExposed(exposed: Boolean) {
        // Only the exposed=true call is reported; a false call does nothing, and no event is sent
        // when sourceNode is null.
        if (exposed) {
            Logger.debug("recyclerView曝光(上报)", "排行榜页 ${mData?.sourceNode?.contentName}")
            mData?.sourceNode?.let {
                DzTrackEvents.get().hiveExposure().asExposure(it).track()
            }

        }
    }

    override fun bindData(book: RankBook?) {
        super.bindData(book)
        book?.run {
            // A missing rankIndex counts as first place. For example, rankIndex 1 shows the second
            // medal and hides tvRank, while rankIndex 5 hides the image and shows the text "6".
            val indexval = rankIndex ?: 0
            if (indexval < rankIcons.size) {
                mViewBinding.ivRank.visibility = VISIBLE
                mViewBinding.tvRank.visibility = GONE
                mViewBinding.ivRank.setBackgroundResource(rankIcons[indexval])
            } else {
                mViewBinding.ivRank.visibility = GONE
                mViewBinding.tvRank.visibility = VISIBLE
            }
            // tvRank still gets the one-based number when the medal is shown, because it is only
            // hidden in that case.
            val index = indexval + 1
            mViewBinding.tvRank.text = index.toString()
            mViewBinding.ivBookCover.setData2(CoverData(coverWap, null))
            mViewBinding.tvBookName.text = bookName
            mViewBinding.tvBookDesc.text = desc
            // At most the first three bookMark entries are passed on, so a list of five gives its
            // first three; a null bookMark passes null to flTag.
            val labels = bookMark?.let {
                if (it.size > 3) it.subList(0, 3) else it
            }
            mViewBinding.flTag.bindData(labels)
        }

    }

    override fun initListeners() {
    }

    override fun getStatus() {
        // Inside the click, the click event is tracked first, then the reader opens on bookId, and
        // the track params go onto the clicked view last.
        setClickListener(this) {
            mData?.sourceNode?.let {
                DzTrackEvents.get().hiveExposure().asClick(it).track()
            }
            ReaderMR.get().reader().apply {
                bookId = mData?.bookId ?: ""
                start()
            }
            val sourceNode = mData?.sourceNode
            it.applyTrackParams(
                title = sourceNode?.contentName,
                channelId = sourceNode?.channelId,
                channelName = sourceNode?.channelName,
                columnId = sourceNode?.columnId,
                columnName = sourceNode?.columnName,
                contentId = sourceNode?.contentId,
                contentName = sourceNode?.contentName,
                rankType = mData?.rankType
            )

        }
    }

    //----------------cell回调相关-------------------

    override fun getRecyclerCell(): RecyclerCell<*>? {
        // These callbacks let the list find this row's cell, its parent DzRecyclerView and its
        // adapter position, each resolved from the view by CellExposeUtils.
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }
}
