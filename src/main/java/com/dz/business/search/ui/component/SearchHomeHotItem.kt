/*
 * Shows one hot search word with an optional corner badge and handles a tap on it. Binding sets
 * the title and picks the badge colour and text from cornerVo.type. For book entries (type 1),
 * binding also builds a SourceNode, stores it on the Word and reports an exposure. A tap hides the
 * keyboard. A book entry that has a cornerVo reports a click with the stored SourceNode and opens
 * book detail. Any other type posts the title to SearchService's keyword channel.
 */
package com.dz.business.search.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.dz.business.base.bookdetail.BookDetailMR
import com.dz.business.base.search.SearchService
import com.dz.business.search.R
import com.dz.business.search.data.Word
import com.dz.business.search.databinding.SearchHomeHotItemBinding
import com.dz.business.track.events.DzTrackEvents
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.KeyboardUtils
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import viewutils.ActivityUtils

class SearchHomeHotItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<SearchHomeHotItemBinding, Word>(context, attrs, defStyleAttr) {

    override fun onBindData(data: Word?) {
        super.onBindData(data)
        data?.let {
            mViewBinding.tvName.setText(data.title)
            // The tag is set visible before the switch, so a view hidden earlier by type 0 shows
            // again. Other types, including a missing cornerVo, hide the tag as type 0 does.
            mViewBinding.tvTag.visibility = VISIBLE
            // Types 1 to 3 each give the badge a rounded 4dp background in its own colour and a
            // one-character label.
            when (data.cornerVo?.type) {
                0 -> {
                    mViewBinding.tvTag.visibility = GONE
                }

                1 -> {
                    mViewBinding.tvTag.setShapeBackground(
                        getColorCompat(R.color.common_FFFF9055), DimenUtils.dp2pxF(4f)
                    )
                    mViewBinding.tvTag.setText("热")
                }

                2 -> {
                    mViewBinding.tvTag.setShapeBackground(
                        getColorCompat(R.color.common_FFF76060), DimenUtils.dp2pxF(4f)
                    )
                    mViewBinding.tvTag.setText("荐")
                }

                3 -> {
                    mViewBinding.tvTag.setShapeBackground(
                        getColorCompat(R.color.common_FF61B8FF), DimenUtils.dp2pxF(4f)
                    )
                    mViewBinding.tvTag.setText("新")
                }

                else -> {
                    mViewBinding.tvTag.visibility = GONE
                }
            }

            // Only book entries get tracking data. The node is saved on the Word so that the click
            // in onItemClick reports the same fields as the exposure.
            if (data.type == 1) {
                val sourceNode = SourceNode().apply {
                    origin = "ssym"
                    channelId = "hot"
                    channelName = "热门搜索"
                    columnId = ""
                    columnName = ""
                    // The book id comes from cornerVo, and a missing id or missing big-data fields
                    // become empty strings.
                    contentId = data.cornerVo?.bookId ?: ""
                    contentName = data.title
                    contentType = "book_detail"
                    logId = data.bigDataDotInfoVo?.logId ?: ""
                    expId = data.bigDataDotInfoVo?.expId ?: ""
                    strategyId = data.bigDataDotInfoVo?.strategyId ?: ""
                    strategyName = data.bigDataDotInfoVo?.strategyName ?: ""
                }
                data.sourceNode = sourceNode
                data.sourceNode?.run {
                    // The exposure is reported on every bind, so binding the same word again
                    // reports it again.
                    DzTrackEvents.instance().hiveExposure().asExposure(this).track()
                }
            }
        }

    }

    override fun initListener() {
        setClickListener(mViewBinding.llItem) {
            onItemClick()
        }
    }

    fun onItemClick() {
        (mData ?: return).run {
            KeyboardUtils.hideKeyboard(ActivityUtils.getActivity(this@SearchHomeHotItem))
            if (type == 1) {
                // A book entry without cornerVo only hides the keyboard, because the book id that
                // the page needs comes from cornerVo.
                if (cornerVo != null) {
                    sourceNode?.let {
                        DzTrackEvents.instance().hiveExposure().asClick(it).track()
                    }
                    val intent = BookDetailMR.get().bookDetail()
                    intent.bookId = cornerVo?.bookId
                    intent.start()
                }
            } else {
                // Words that are not books hand their title to the keyword channel instead of
                // opening a page.
                SearchService.instance().keyword.post(title);
            }
        }
    }

    override fun initData() {}

    override fun initView() {
    }
}
