/*
 * Shows one book of a tag ranking from a TagRankBook. The rank comes from the book's own
 * rankIndex, not from the list position. The first three ranks get a drawable badge and the rest
 * get a text number. After the cover, name and description are set, the tag list is cut to at most
 * three entries before it is handed to flTag. getServerCid sets the white card background and
 * getStatus registers a click that records the click and starts the reader. Unlike the other rows,
 * this one attaches no track params to the view. Exposure is reported each time setExposed
 * receives true.
 */
package com.dz.business.store.ui.component

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.dz.business.base.reader.ReaderMR
import com.dz.business.store.R
import com.dz.business.store.data.TagRankBook
import com.dz.business.store.databinding.StoreBookStyleTagRankCompBinding
import com.dz.business.track.events.DzTrackEvents
import com.dz.foundation.base.utils.Logger
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/**
 * @description: 标签排行榜
 */

class BookStyleTagRankBookComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<StoreBookStyleTagRankCompBinding, TagRankBook>(
    context, attrs, defStyleAttr
) {

    /**
     * Only the background colour is set here; the click handler lives in getStatus.
     */
    override fun getServerCid() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.common_card_FFFFFFFF))
    }

    override fun setExposed(exposed: Boolean) {
        // Leaving view is ignored; each call with true reports once more.
        if (!exposed) return
        Logger.debug("recyclerView曝光(上报)", "标签排行榜 ${mData?.sourceNode?.contentName}")
        mData?.sourceNode?.let {
            DzTrackEvents.instance().hiveExposure().asExposure(it).track()
        }
    }

    /**
     * Badges for ranks 0 to 2, indexed directly by rankIndex.
     */
    private val rankIcons = listOf(
        R.drawable.bbase_ic_rank_one_icon,
        R.drawable.bbase_ic_rank_two_icon,
        R.drawable.bbase_ic_rank_three_icon,
    )

    @SuppressLint("SetTextI18n")
    override fun bindData(book: TagRankBook?) {
        super.bindData(book)
        // A null book returns after super.bindData, so the previous bind's views stay.
        book ?: return
        // A missing rankIndex is treated as 0, so such a book shows the first badge. rankIndex 2
        // shows the third badge with a hidden "3", and rankIndex 7 shows the text "8".
        val index = book.rankIndex ?: 0
        //排名icon
        if (index < rankIcons.size) {
            mViewBinding.ivRank.visibility = VISIBLE
            mViewBinding.tvRank.visibility = GONE
            mViewBinding.ivRank.setBackgroundResource(rankIcons[index])
        } else {
            mViewBinding.ivRank.visibility = GONE
            mViewBinding.tvRank.visibility = VISIBLE
        }
        // The text is set in both branches, so it is kept current even while hidden.
        mViewBinding.tvRank.text = "${index + 1}"

        //封面
        val coverData = CoverData(book.coverWap, null)
        mViewBinding.ivBookCover.setData2(coverData)

        //书名
        mViewBinding.tvBookName.text = book.bookName

        //简介
        mViewBinding.tvBookDesc.text = book.desc

        //标签
        val bookMark = book.bookMark
        // Five tags become the first three via subList, which is a view of the original list.
        // Three or fewer pass through unchanged, and a null bookMark passes null on to flTag.
        val tagList = bookMark?.run {
            if (size > 3) subList(0, 3)
            else this
        }
        mViewBinding.flTag.bindData(tagList)

    }

    override fun initListeners() {

    }

    override fun getStatus() {
        // The click tracks the sourceNode and opens the reader by bookId.
        setClickListener(this) {
            mData?.sourceNode?.let {
                DzTrackEvents.instance().hiveExposure().asClick(it).track()
            }
            ReaderMR.get().reader().run {
                bookId = mData?.bookId ?: ""
                start()
            }
        }
    }

}
