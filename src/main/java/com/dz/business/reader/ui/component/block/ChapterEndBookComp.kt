/*
 * Shows a recommended-book card at the end of a chapter, filled from a RecommendBookInfo and
 * recoloured for night or day reading. setData2 binds the text, cover and tags and then applies
 * the theme. While the lifecycle owner passed to bindLifecycle is active, each ReaderInsideEvents
 * signal applies the theme again. A click on the card sends three reports with type 2 and then
 * opens the detail page of the recommended book. reportDefault sends the same three reports with
 * type 1. Every report reads mData and does nothing until data has been set.
 */
package com.dz.business.reader.ui.component.block

import com.dz.business.reader.utils.setShapeBackground
import com.dz.business.reader.utils.setBackgroundGradientType
import com.dz.business.reader.utils.setColor
import com.dz.business.reader.utils.applyShapeBackground
import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.bookdetail.BookDetailMR
import com.dz.business.reader.R
import com.dz.business.reader.ReaderInsideEvents
import com.dz.business.reader.data.RecommendBookInfo
import com.dz.business.reader.databinding.ReaderChapterEndBookCompBinding
import com.dz.business.reader.utils.ReaderStyles
import com.dz.business.track.events.DzTrackEvents
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.base.utils.dp
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import ui.imageload.loadCenterCropRounded
import service.MainService

/**
 * 章末作品推荐卡片
 */
class ChapterEndBookComp : UIConstraintComponent<ReaderChapterEndBookCompBinding, RecommendBookInfo> {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Applies the theme again on each signal, so a card already on screen follows a day or night
     * switch without new data.
     */
    override fun bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        ReaderInsideEvents.get().observeSignal().observe(lifecycleOwner, lifecycleTag) {
            updateTheme()
        }
    }

    override fun initData() {

    }

    override fun setData2(data: RecommendBookInfo?) {
        super.setData2(data)
        // A null value stops after the base call, so the views keep whatever they last showed.
        if (data == null) return
        setViewData(data)
    }

    private fun setViewData(data: RecommendBookInfo) {
        mViewBinding.tvTitle.text = data.title
        // The cover is center-cropped and given 4dp rounded corners.
        mViewBinding.ivBookCover.loadCenterCropRounded(data.coverWap, 4.dp)
        mViewBinding.tvBookName.text = data.bookName
        mViewBinding.tvDes.text = data.introduction
        mViewBinding.tfTag.setData2(data.tags)
        // The theme is applied after binding, so the colours match the current mode even if a
        // signal fired before the card had data.
        updateTheme()
    }

    /**
     * [clickType] 2 reports a click on the card, any other value an exposure.
     */
    fun reportExposure(clickType: Int) {
        // Nothing is reported while mData is null.
        mData?.let { data ->
            val sourceNode = SourceNode().apply {
                origin = "ydq"
                channelId = "zmtj"
                channelName = "章末推荐"
                // The column fields describe the book being read (currentBook*), and the content
                // fields describe the recommended book.
                columnId = data.currentBookId.orEmpty()
                columnName = data.currentBookName.orEmpty()
                contentId = data.bookId.orEmpty()
                contentName = data.bookName.orEmpty()
                contentType = "book_detail"
                // A missing bigDataDotInfoVo, or a missing field in it, is sent as an empty string
                // rather than null.
                logId = data.bigDataDotInfoVo?.logId.orEmpty()
                expId = data.bigDataDotInfoVo?.expId.orEmpty()
                strategyId = data.bigDataDotInfoVo?.strategyId.orEmpty()
                strategyName = data.bigDataDotInfoVo?.strategyName.orEmpty()
            }
            DzTrackEvents.get().hiveExposure().apply {
                // The click listener calls reportAll(2), which takes the asClick branch.
                // reportDefault passes 1, which takes asExposure.
                if (clickType == 2) {
                    asClick(sourceNode)
                } else {
                    asExposure(sourceNode)
                }
                track()
            }
        }
    }

    /**
     * Passes one type to all three reporters in a fixed order. Each reporter reads the same mData.
     */
    fun reportAll(type: Int) {
        reportClickEvent(type)
        reportBookAction(type)
        reportExposure(type)
    }

    /**
     * The type is passed through unchanged as the action. This report uses contentType "reader",
     * while reportExposure uses "book_detail".
     */
    fun reportClickEvent(type: Int) {
        mData?.let { data ->
            DzTrackEvents.get().positionAction().withAction(type).withBookId(data.currentBookId)
                .withBookName(data.currentBookName).withActivityId(data.id).withTactics(data.userTacticInfo)
                .withTitle(data.title).withContentId(data.bookId).withContentName(data.bookName).withContentType("reader").track()
        }
    }

    fun reportBookAction(type: Int) {
        mData?.let { data ->
            if (type == 2) {
                MainService.get()?.reportRecommend(data.id.orEmpty(), "", 0)
            } else {
                MainService.get()?.reportRecommend(data.id.orEmpty(), "", 1)
            }
        }
    }

    /**
     * Sends the three reports with type 1, which every reporter treats as the non-click case.
     */
    fun reportDefault() {
        reportAll(1)
    }

    /**
     * Reads ReaderStyles at call time, so the colours match the mode current at that moment. The
     * root gets an 8dp-rounded background through setColor.
     */
    fun updateTheme() {
        if (ReaderStyles.isNightMode()) {
            mViewBinding.clRoot.setColor(
                getColorCompat(R.color.reader_color_242424),
                8f.dp
            )
            mViewBinding.tvTitle.setTextColor(getColorCompat(R.color.reader_color_60_ffffff))
            mViewBinding.tvBookName.setTextColor(getColorCompat(R.color.reader_color_FFD0D0D0))
            mViewBinding.tvDes.setTextColor(getColorCompat(R.color.reader_color_8A8A8A))
        } else {
            mViewBinding.clRoot.setColor(
                getColorCompat(R.color.reader_color_30_ffffff),
                8f.dp
            )
            // In day mode the title and the description share one colour.
            mViewBinding.tvTitle.setTextColor(getColorCompat(R.color.reader_color_60_000000))
            mViewBinding.tvBookName.setTextColor(getColorCompat(R.color.reader_color_FF222222))
            mViewBinding.tvDes.setTextColor(getColorCompat(R.color.reader_color_60_000000))
        }
    }

    override fun initView() {}

    override fun initListener() {
        setClickListener(mViewBinding.clRoot) {
            // The early return makes sure mData is set before the !! below and before any report
            // is sent.
            if (mData == null) return@setClickListener
            reportAll(2)
            // The detail page opens for the recommended bookId, not for the book being read.
            BookDetailMR.get().bookDetail().apply {
                bookId = mData!!.bookId
            }.start()
        }
    }

}
