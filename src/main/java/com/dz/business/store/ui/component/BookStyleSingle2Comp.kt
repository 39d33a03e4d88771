/*
 * Shows one ColumnItem as a compact tile with cover, corner tag and title; BookStyleGrid1X4Comp
 * uses it as the cell for each grid column. Exposure and clicks send hive tracking events for the
 * item's sourceNode. A click also opens the reader on the item's id and tags the clicked view with
 * the source node's channel, column and content fields. Cell lookups go through CellExposeUtils.
 */
package com.dz.business.store.ui.component

import android.content.Context
import android.util.AttributeSet
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.reader.ReaderMR
import com.dz.business.store.data.ColumnItem
import com.dz.business.store.databinding.StoreBookStyleSingle2CompBinding
import com.dz.business.track.events.DzTrackEvents
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import track.impl.applyTrackParams

class BookStyleSingle2Comp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<StoreBookStyleSingle2CompBinding, ColumnItem>(
    context, attrs, defStyleAttr
) {
    override fun getServerCid() {
    }

    /**
     * Only exposed=true triggers a report, and a missing sourceNode skips it; the log label marks
     * the report as coming from the 1x4 style.
     */
    override fun setExposed(exposed: Boolean) {
        if (exposed) {
            Logger.debug("recyclerView曝光(上报)", "1x4样式  ${mData?.sourceNode?.contentName}")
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
            // The score view is hidden on every bind, so this tile never shows a score.
            mViewBinding.tvScore.visibility = GONE
        }
    }

    override fun initListeners() {
    }

    override fun getStatus() {
        // The click event is sent before the reader starts, and track params go onto the clicked
        // view after that, with no rankType.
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
        // The same CellExposeUtils lookups as the other book rows: this tile's cell, parent
        // DzRecyclerView and adapter position, each found from the view itself.
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }

}
