/*
 * Shows one book row of a general column from a CommonItemBook: cover, name, introduction, a
 * status label whose color depends on the status code, and the author. initListeners gives the row
 * a white card background, and getStatus registers the click handler that records the click,
 * starts the reader with bookId and attaches the sourceNode fields to the tapped view. Exposure is
 * reported each time setExposed receives true, with no check for repeats.
 */
package com.dz.business.store.ui.component

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.dz.business.base.reader.ReaderMR
import com.dz.business.store.R
import com.dz.business.store.data.CommonItemBook
import com.dz.business.store.databinding.StoreBookStyleSingle4CompBinding
import com.dz.business.track.events.DzTrackEvents
import com.dz.foundation.base.utils.Logger
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import track.impl.applyTrackParams

/**
 * @description:通用栏目（单排列图文4）
 */
class BookStyleSingle4Comp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<StoreBookStyleSingle4CompBinding, CommonItemBook>(
    context, attrs, defStyleAttr
) {

    /**
     * Left empty; the click handler for this row is set up in getStatus.
     */
    override fun getServerCid() {}
    override fun setExposed(exposed: Boolean) {
        // Only entering view is reported, and every call with true reports again.
        if (!exposed) return
        Logger.debug("recyclerView曝光(上报)", "通用栏目 ${mData?.sourceNode?.contentName}")
        mData?.sourceNode?.let {
            DzTrackEvents.instance().hiveExposure().asExposure(it).track()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bindData(book: CommonItemBook?) {
        super.bindData(book)
        book ?: return
        // The cover is built from coverWap alone.
        val coverData = CoverData(book.coverWap)
        mViewBinding.ivBookCover.setData2(coverData)
        mViewBinding.tvBookName.text = book.bookName
        mViewBinding.tvBookDesc.text = book.introduction
        // A null statusTips clears the label rather than leaving stale text.
        mViewBinding.tvStatus.text = book.statusTips?:""
        // Only a status of exactly 0 takes the second color; both null and any other value, for
        // example 1, take the first color.
        if(book.status == null || book.status != 0){
            mViewBinding.tvStatus.setTextColor(ContextCompat.getColor(context,R.color.common_FF61B8FF))
        }else{
            mViewBinding.tvStatus.setTextColor(ContextCompat.getColor(context,R.color.common_FF7238))
        }
        // The string template turns a null author into the text "null".
        mViewBinding.tvAuthor.text = "${book.author}"

    }

    override fun initListeners() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.common_card_FFFFFFFF))
    }

    override fun getStatus() {
        setClickListener(this) {
            mData?.sourceNode?.let {
                DzTrackEvents.instance().hiveExposure().asClick(it).track()
            }
            ReaderMR.get().reader().run {
                // The reader is keyed by bookId, whereas the single-3 row uses the item's id
                // field.
                bookId = mData?.bookId ?: ""
                start()
            }
            val sourceNode = mData?.sourceNode
            // it is the clicked view, and contentName fills both title and contentName.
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
}
