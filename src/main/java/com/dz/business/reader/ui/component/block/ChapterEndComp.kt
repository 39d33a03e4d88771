/*
 * Renders the block shown at a chapter's end in the reader, showing at most one of three child
 * views: a score banner, a recommended book or a text link. updateBlock records the block's height
 * and binds the ChapterOpenBean, and setViewData shows the first candidate whose viewHeight fits
 * that height. When the chapter-id event names this block's chapter, the visible child reports its
 * exposure. Exposure keys are kept in a companion set shared by all instances, so each dataId is
 * reported once.
 */
package com.dz.business.reader.ui.component.block

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.dz.business.reader.ReaderInsideEvents
import com.dz.business.reader.data.ChapterOpenBean
import com.dz.business.reader.data.RecommendBookInfo
import com.dz.business.reader.data.ScoreBannerInfo
import com.dz.business.reader.data.TextActionAct
import com.dz.business.reader.databinding.ReaderChapterEndCompBinding
import com.dz.business.reader.ui.page.ReaderActivity
import com.dz.foundation.base.utils.Logger
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import reader.xo.block.Block
import reader.xo.config.ColorStyle
import reader.xo.config.LayoutStyle
import viewutils.ActivityUtils

/**
 * Describe: 页面块底部推荐、评分组件
 */
class ChapterEndComp @JvmOverloads constructor(
  context: Context, attrs: AttributeSet?=null, defStyle:Int=0
): UIConstraintComponent<ReaderChapterEndCompBinding,ChapterOpenBean>(context, attrs, defStyle),
  ReaderBlockView {

    /**
     * Height of the last block passed to updateBlock. It starts at 0, so before any update a
     * candidate passes only if its viewHeight is 0 or less.
     */
    private var blockHeight = 0f

    override fun initListeners() {
    }

    override fun bindData(data: ChapterOpenBean?) {
        super.bindData(data)
        // Null data leaves the children's visibility unchanged.
        data?.apply {
            setViewData(this)
        }
    }

    private fun setViewData(bean: ChapterOpenBean,) {
        // Hiding all three first means a rebind never leaves an earlier choice visible.
        mViewBinding.compBook.visibility = View.GONE
        mViewBinding.compScore.visibility = View.GONE
        mViewBinding.compTextLink.visibility = View.GONE

        // Candidates are checked in priority order (score, recommend, text), and each match
        // returns, so at most one is shown. For example, with a block height of 300, a score
        // needing 400 and a recommend needing 200, the score is skipped and the recommend is
        // shown.
        bean.scoreBannerInfo?.apply {
            if (blockHeight>=viewHeight) {
                bookId = bean.bookId
                chapterId = bean.currentChatperId
                bookName =bean.bookName
                showScoreBanner(this)
                return
            }
        }

        bean.recommendBookInfo?.apply {
            if (blockHeight>=viewHeight) {
                // These two fields fall back to empty strings, while the other branches copy
                // bookId and bookName as they are.
                currentBookId = bean.bookId ?: ""
                currentBookName = bean.bookName ?: ""
                showRecommendBook(this)
                return
            }
        }

        bean.textActionAct?.apply {
            if (blockHeight>=viewHeight) {
                bookId = bean.bookId
                bookName = bean.bookName
                showTextAction(this)
            }
        }

    }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        ReaderInsideEvents.get().observeChapterId().observe(lifecycleOwner,lifecycleTag)
        {
            // Events for other chapters are ignored.
            if(TextUtils.equals(mData?.currentChatperId, it))
            {
                // With null mData the key becomes the string "null", which every such instance
                // shares.
                val key = mData?.dataId.toString()
                //检测页面曝光-每个key只曝光一次
                if(!hasShownKey(key))
                {
                    addShownKey(key)
                    releaseEndViews()
                    Logger.debug(TAG, "onChapterEndShow key=$key")
                }
            }
        }
    }

    /**
     * The visibility checks limit reporting to the child that setViewData chose. The book view
     * uses reportDefault, and the other two use onComponentExposed.
     */
    fun releaseEndViews() {
        if(mViewBinding.compBook.visibility == View.VISIBLE)
        {
            mViewBinding.compBook.reportDefault()
        }
        if(mViewBinding.compTextLink.visibility == View.VISIBLE)
        {
            mViewBinding.compTextLink.onComponentExposed()
        }
        if(mViewBinding.compScore.visibility == View.VISIBLE)
        {
            mViewBinding.compScore.onComponentExposed()
        }
    }


    override fun updateBlock(fid: String, block: Block) {
        block.tag?.apply {
            if (this is ChapterOpenBean) {
                // Must be set before setData2, because setViewData compares each candidate's
                // viewHeight against it.
                blockHeight = block.height
                setData2(this)
                notifyReaderActivity()
            }
        }
    }

    fun notifyReaderActivity() {
        // For any host other than ReaderActivity, this does nothing.
        val action = ActivityUtils.getActivity(this) //获取当前view依附的activity
        if (action is ReaderActivity) {
            action.resetCallback()
        }
    }

    fun showRecommendBook(info: RecommendBookInfo) {
        mViewBinding.compBook.visibility = View.VISIBLE
        mViewBinding.compBook.setData2(info)
    }


    fun showScoreBanner(info: ScoreBannerInfo) {
        mViewBinding.compScore.visibility = View.VISIBLE
        mViewBinding.compScore.setData2(info)
    }


    fun showTextAction(act: TextActionAct) {
        mViewBinding.compTextLink.visibility = View.VISIBLE
        mViewBinding.compTextLink.setData2(act)
    }

    override fun setColorStyle(colorStyle: ColorStyle) {

    }

    override fun setFontSize(fontSize: Int) {

    }

    override fun setLayoutStyle(layoutStyle: LayoutStyle) {

    }

    override fun initData() {
    }

    override fun initView() {
    }


    companion object
    {
        private const val TAG = "ChapterEndComp"

        // The set lives in the companion, so one instance's exposure suppresses later ones with
        // the same key. Nothing here ever removes entries.
        private val shownKeys = mutableSetOf<String>()

        fun addShownKey(key: String) { Logger.debug(TAG, "addKey key=$key")
            shownKeys.add(key)
        }

        fun hasShownKey(key: String):Boolean{ Logger.debug(TAG, "hasMarketingShow key=$key")
            return shownKeys.contains(key)
        }

    }
}
