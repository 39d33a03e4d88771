/*
 * Shows one row of a ranking list from a ColumnItem and opens the reader when the row is tapped.
 * bindItem takes the list position as the rank: the first three positions show a drawable badge,
 * and later ones show the rank number as text. setExposed uses lastBookId so that an exposure is
 * not reported again when a row leaves view while it still holds the same book. The click handler
 * records a click on the item's sourceNode, starts the reader with the item id, and then attaches
 * the sourceNode fields to the tapped view.
 */
package com.dz.business.store.ui.component

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.dz.business.base.reader.ReaderMR
import com.dz.business.store.R
import com.dz.business.store.data.ColumnItem
import com.dz.business.store.databinding.StoreBookStyleSingle3CompBinding
import com.dz.business.track.events.DzTrackEvents
import com.dz.foundation.base.utils.Logger
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import track.impl.applyTrackParams

/**
 * @description:排行榜（单排列图文3）
 */
class BookStyleSingle3Comp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<StoreBookStyleSingle3CompBinding, ColumnItem>(
    context, attrs, defStyleAttr
) {

    /**
     * Badge drawables indexed by list position, so positions 0, 1 and 2 get the first, second and
     * third badge.
     */
    private val rankIcons = listOf(
        R.drawable.bbase_ic_rank_one_icon,
        R.drawable.bbase_ic_rank_two_icon,
        R.drawable.bbase_ic_rank_three_icon,
    )

    /**
     * Id of the item last reported as exposed, starting empty; setExposed compares against it and
     * then overwrites it.
     */
    private var lastBookId: String = ""

    /**
     * The row's click handler is registered here, not in initListeners or getStatus, which are
     * both empty.
     */
    override fun getServerCid() {
        setClickListener(this) {
            mData?.sourceNode?.let {
                DzTrackEvents.instance().hiveExposure().asClick(it).track()
            }
            ReaderMR.get().reader().run {
                // A null id starts the reader with an empty bookId.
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

    /**
     * exposed=false with an unchanged id returns without reporting, and exposed=false with a
     * different id (the view now holds another item) reports and stores the new id. exposed=true
     * always reports, even for a repeated id.
     */
    override fun setExposed(exposed: Boolean) {
        //滑出曝光，曝光缓存更新
        if (exposed.not()&&lastBookId == mData?.id){
            return
        }
        lastBookId = mData?.id ?: ""
        Logger.debug("recyclerView曝光(上报)", "排行榜书籍${mData?.sourceNode?.contentName}")
        mData?.sourceNode?.let {
            DzTrackEvents.instance().hiveExposure().asExposure(it).track()
        }
    }


    @SuppressLint("SetTextI18n")
    override fun bindItem(item: ColumnItem?, index: Int) {
        super.bindItem(item, index)
        // A null item returns after super.bindItem, so the views keep the text and images from the
        // previous bind.
        item ?: return
        val coverData = CoverData(item.img, null)
        mViewBinding.ivBookCover.setData2(coverData)
        //排名icon
        if (index < rankIcons.size) {
            // With index 1 the second badge shows and the text is hidden; with index 5 the badge
            // is hidden and the text reads "6".
            mViewBinding.ivRank.visibility = VISIBLE
            mViewBinding.tvRank.visibility = GONE
            mViewBinding.ivRank.setBackgroundResource(rankIcons[index])
        } else {
            mViewBinding.ivRank.visibility = GONE
            mViewBinding.tvRank.visibility = VISIBLE
        }
        // The rank text is written in both branches, so the hidden TextView still holds the
        // current number.
        mViewBinding.tvRank.text = "${index + 1}"
        mViewBinding.tvBookName.text = item.title
        mViewBinding.tvBookDesc.text = item.desc

    }

    override fun initListeners() {
    }

    override fun getStatus() {
    }
}
