/*
 * Shows one recommended book at the end of the reader, filled from a ReadEndResponse. When data is
 * bound, setData2 fills the title, cover, name, author, status and word-count views. It then
 * reports a position action, a hive exposure and an operation report, and applies day or night
 * text colors. The same recoloring runs again on every ReaderInsideEvents signal. A click records
 * a SourceNode with SourceTracker and then opens the book detail page for the recommended book.
 */
package com.dz.business.reader.ui.component.block

import service.MainService
import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.bookdetail.BookDetailMR
import com.dz.business.reader.R
import com.dz.business.reader.ReaderInsideEvents
import com.dz.business.reader.data.ReadEndResponse
import com.dz.business.reader.databinding.ReaderBookEndRecommendCompBinding
import com.dz.business.reader.utils.ReaderStyles
import com.dz.business.track.events.DzTrackEvents
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import track.SourceTracker
import track.impl.applyTrackParams
import ui.imageload.loadCenterCropRounded
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/**
 * 阅读器终章自定义推荐书籍view
 */
class BookEndRecommendBookComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : UIConstraintComponent<ReaderBookEndRecommendCompBinding, ReadEndResponse>(
    context, attrs, defStyleAttr
) {


    /**
     * These three overrides all delegate to CellExposeUtils, which resolves the enclosing cell,
     * recycler view and adapter position starting from this view.
     */
    override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }

    override fun getServerCid() {

    }



    /**
     * If data or its recommendBookInfo is null, nothing is bound, tracked or recolored, so the
     * views keep what they showed before.
     */
    override fun setData2(data: ReadEndResponse?) {
        super.setData2(data)
        data?.recommendBookInfo?.let { recommendBookInfo ->
            // 设置数据
            mViewBinding.tvTitle.text = data.recommendBookTitle
            // The cover is center-cropped with a corner radius of 4 dp, converted to pixels for
            // the device density.
            mViewBinding.ivBookCover.loadCenterCropRounded(
                recommendBookInfo.coverWap, DimenUtils.dp2px(4)
            )
            mViewBinding.tvBookName.text = recommendBookInfo.bookName
            mViewBinding.tvAuthor.text = "作者：${recommendBookInfo.author}"
            mViewBinding.tvBookStatus.text = recommendBookInfo.statusTips
            // The leading " · " makes the word count read as a continuation of the status text,
            // for example a status X followed by " · Y".
            mViewBinding.tvBookNum.text = " · ${recommendBookInfo.wordSizeText}"

            // 上报位置消息
            reportExposure(1)
            // A null operateId is sent as an empty string, and the report is skipped when
            // MainService.get() returns null.
            MainService.get()
                ?.reportOperation(
                    data.operateId ?: "",
                    "",
                    1
                )
            // Colors are applied after the texts are set, so the first bind already matches the
            // current day or night mode.
            updateTextColors()
        }
    }

    /**
     * 上报曝光埋点
     */
    fun trackExposure() {
        // Column fields describe the book being read (mData), while content fields describe the
        // recommended book, and missing values become empty strings. contentType here is "reader",
        // while the click handler sends "book_detail".
        mData?.recommendBookInfo?.let { recommendBookInfo ->
            val exposure = DzTrackEvents.get().hiveExposure()
            val node = SourceNode()
            node.origin = "ydq"
            node.channelId = "zztj"
            node.channelName = "终章推荐"
            node.columnId = mData!!.bookId ?: ""
            node.columnName = mData!!.bookName ?: ""
            node.contentId = recommendBookInfo.bookId ?: ""
            node.contentName = recommendBookInfo.bookName ?: ""
            node.contentType = "reader"
            node.logId = recommendBookInfo.bigDataDotInfoVo?.logId ?: ""
            node.expId = recommendBookInfo.bigDataDotInfoVo?.expId ?: ""
            node.strategyId = recommendBookInfo.bigDataDotInfoVo?.strategyId ?: ""
            node.strategyName = recommendBookInfo.bigDataDotInfoVo?.strategyName ?: ""
            exposure.asExposure(node).track()
        }
    }

    /**
     * 上报埋点数据
     *
     * @param action 上报类型
     */
    fun reportExposure(action: Int) {
        // The position action is tracked first, then the exposure. setData2 calls this with action
        // 1.
        trackPosition(action)
        trackExposure()
    }

    /**
     * 上报位置行为埋点
     *
     * @param action 上报类型
     */
    fun trackPosition(action: Int) {
        // Unlike trackExposure, this still reports when recommendBookInfo is null, passing null
        // title and content values to the builder.
        mData?.let { data ->
            DzTrackEvents.get().positionAction()
                .withAction(action)
                .withBookId(data.bookId)
                .withBookName(data.bookName)
                .withTactics(data.userTacticInfo)
                .withOtypeId(data.operateId)
                .withTitle(data.recommendBookInfo?.bookName)
                .withContentId(data.recommendBookInfo?.bookId).withContentName(
                    data.recommendBookInfo?.bookName
                ).withContentType("reader")
                .track()
        }
    }


    /**
     * Runs from setData2 and on each reader signal. The palette is chosen by
     * ReaderStyles.isNightMode() at the moment of the call.
     */
    fun updateTextColors() {
        if (ReaderStyles.isNightMode()){
            mViewBinding.tvTitle.setTextColor(getColorCompat(R.color.reader_color_666666))
            mViewBinding.tvBookName.setTextColor(getColorCompat(R.color.reader_color_FFD0D0D0))
            mViewBinding.tvAuthor.setTextColor(getColorCompat(R.color.reader_color_FF8A8A8A))
            mViewBinding.tvBookStatus.setTextColor(getColorCompat(R.color.reader_color_B45244))
            mViewBinding.tvBookNum.setTextColor(getColorCompat(R.color.reader_color_FF8A8A8A))
        }else{
            mViewBinding.tvTitle.setTextColor(getColorCompat(R.color.reader_color_40_000000))
            mViewBinding.tvBookName.setTextColor(getColorCompat(R.color.reader_color_FF222222))
            mViewBinding.tvAuthor.setTextColor(getColorCompat(R.color.reader_color_40_000000))
            mViewBinding.tvBookStatus.setTextColor(getColorCompat(R.color.reader_color_E55749))
            mViewBinding.tvBookNum.setTextColor(getColorCompat(R.color.reader_color_40_000000))
        }

    }


    override fun bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        // The observer is tied to lifecycleOwner under lifecycleTag and recolors on any signal
        // without looking at its payload.
        ReaderInsideEvents.get().observeSignal().observe(lifecycleOwner, lifecycleTag) {
            updateTextColors()
        }
    }

    override fun initListener() {
        // The click applies its track params first, then does nothing further unless both mData
        // and recommendBookInfo are present.
        setClickListener(this) {
            applyTrackParams(elementContent = "终章推荐书封")
            mData?.let { data ->
                data.recommendBookInfo?.let { recommendBookInfo ->
                    val node = SourceNode()
                    node.origin = "ydq"
                    node.channelId = "zztj"
                    node.channelName = "终章推荐"
                    node.columnId = mData?.bookId ?: ""
                    node.columnName = mData?.bookName ?: ""
                    node.contentId = recommendBookInfo.bookId ?: ""
                    node.contentName = recommendBookInfo.bookName ?: ""
                    node.contentType = "book_detail"
                    node.logId = recommendBookInfo.bigDataDotInfoVo?.logId ?: ""
                    node.expId = recommendBookInfo.bigDataDotInfoVo?.expId ?: ""
                    node.strategyId = recommendBookInfo.bigDataDotInfoVo?.strategyId ?: ""
                    node.strategyName = recommendBookInfo.bigDataDotInfoVo?.strategyName ?: ""
                    // The source node is handed to SourceTracker before intent.start(), so it is
                    // already recorded when the detail page opens.
                    SourceTracker.setSourceNode(node)
                    // The book id is read again through mData, which points to the same
                    // recommendBookInfo checked above.
                    val intent = BookDetailMR.get().bookDetail()
                    intent.setBookId(mData?.recommendBookInfo?.bookId)
                    intent.start()
                }
            }
        }
    }

    override fun initView() {
        // Automatic tracking is turned off for this view, and exposure is instead reported by hand
        // through reportExposure.
        applyTrackParams(ignoreAutoTrack = true)
    }

}
