/*
 * Shows one ColumnItem as a single-book row with cover and corner tag, title, description, an
 * optional ranking tag and up to three labels. A ranking tag appears only when rankVo carries both
 * a tagId and a rankName, and that choice also sets how many lines the description gets. The row
 * reports hive exposure when the list marks it visible and a click event when tapped. A tap also
 * opens the reader on the item's id and tags the clicked view with the source node's channel,
 * column and content fields.
 */
package com.dz.business.store.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.reader.ReaderMR
import com.dz.business.store.R
import com.dz.business.store.data.ColumnItem
import com.dz.business.store.databinding.StoreBookStyleSingle1CompBinding
import com.dz.business.track.events.DzTrackEvents
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import track.impl.applyTrackParams

class BookStyleSingle1Comp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<StoreBookStyleSingle1CompBinding, ColumnItem>(
    context, attrs, defStyleAttr
) {
    override fun getServerCid() {

    }

    /**
     * Reports only when exposed is true, and only if the item has a sourceNode.
     */
    override fun setExposed(exposed: Boolean) {
        if (exposed) {
            Logger.debug("recyclerView曝光(上报)", "一行单本曝光：${mData?.sourceNode?.contentName}")
            mData?.sourceNode?.let {
                DzTrackEvents.get().hiveExposure().asExposure(it).track()
            }

        }
    }

    override fun bindData(data: ColumnItem?) {
        super.bindData(data)
        data?.run {
            mViewBinding.ivBookCover.setData2(CoverData(img, bookCoverTag))
            mViewBinding.tvBookName.text = title
            mViewBinding.tvBookDesc.text = desc
            val rankVo = data.rankVo
            // Both tagId and rankName must be non-empty; a missing tagName or index is passed as
            // empty text. For example, a rankVo with tagId and rankName set shows the tag and cuts
            // the description to one line, while a null rankVo, or one with an empty rankName,
            // hides the tag and allows two lines.
            if (rankVo != null && !rankVo.tagId.isNullOrEmpty() && !rankVo.rankName.isNullOrEmpty()) {
                mViewBinding.tvBookDesc.setLines(1)
                mViewBinding.tagRankView.visibility = VISIBLE
                mViewBinding.tagRankView.setData(
                    rankVo.tagName ?: "",
                    rankVo.rankName ?: "",
                    rankVo.index ?: "",
                    rankVo.tagId ?: ""
                )

            } else {
                mViewBinding.tvBookDesc.setLines(2)
                mViewBinding.tagRankView.visibility = GONE
            }
            // Only the first three bookMark entries are shown; a null list passes null to flTag.
            val labels = bookMark?.let {
                if (it.size > 3) it.subList(0, 3) else it
            }
            mViewBinding.flTag.bindData(labels)
        }
    }

    override fun initListeners() {
        // The card background is set once here rather than on every bind.
        setBackgroundColor(ContextCompat.getColor(context, R.color.common_card_FFFFFFFF))
    }

    override fun getStatus() {
        // The click event is sent first, then the reader opens on the item's id, then track params
        // go onto the clicked view; unlike the ranking row, no rankType is passed.
        setClickListener(this) {
            mData?.sourceNode?.let {
                DzTrackEvents.get().hiveExposure().asClick(it).track()
            }
            ReaderMR.get().reader().apply {
                bookId = mData?.id ?: ""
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
            )
        }
    }

    //----------------cell回调相关-------------------

    override fun getRecyclerCell(): RecyclerCell<*> {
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
