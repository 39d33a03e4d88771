/*
 * Binds one chapter row from a ChapterItemBean. A row without a chapter id shows a loading
 * placeholder in the unloaded color. Otherwise it shows the chapter name, colored by readType, and
 * a lock icon when hasLock is 1. A click on the row passes the bound chapter id to the registered
 * ActionListener. The recycler getters delegate to CellExposeUtils to find this view's cell,
 * parent list and adapter position.
 */
package com.dz.business.reader.ui.component

import app.action.ActionListenerHost
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.dz.business.reader.databinding.ReaderCatalogItemCompBinding
import com.dz.business.reader.utils.ReaderCatalogTheme
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell

/**
 * 子目录item
 */
class CatalogItemComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderCatalogItemCompBinding, ChapterItemBean>(
    context, attrs, defStyleAttr
),
    ActionListenerHost<CatalogItemComp.ActionListener> {

    interface ActionListener : app.action.ActionListener {
        fun onChapterClick(chapterId: String)
    }

    /**
     * Backing field for the mActionListener property below; when it is null, clicks do nothing.
     */
    private var actionListener: ActionListener? = null

    override fun initData() {

    }

    override fun initView() {
        // The lock icon and divider color are themed only here, once; setData2 recolors the text
        // but not these.
        mViewBinding.ivLock.setBackgroundResource(ReaderCatalogTheme.lockIcon)
        mViewBinding.vLine.setBackgroundColor(ContextCompat.getColor(context, ReaderCatalogTheme.dividerColor))
    }

    @SuppressLint("SetTextI18n")
    override fun setData2(data: ChapterItemBean?) {
        super.setData2(data)
        data?.also {
            val chapterId = it.chapterId
            if (chapterId.isNullOrEmpty()) {
                mViewBinding.tvChapterName.text = "加载中..."
                // Bold is reset on both branches because setTextColor sets it only for readType 1
                // and never clears it, so a row bound earlier to the reading chapter would
                // otherwise stay bold.
                mViewBinding.tvChapterName.paint.isFakeBoldText = false
                mViewBinding.tvChapterName.setTextColor(
                    ContextCompat.getColor(context, ReaderCatalogTheme.chapterUnloadTextColor))
                mViewBinding.ivLock.visibility = GONE
            } else {
                mViewBinding.tvChapterName.text = it.chapterName
                mViewBinding.tvChapterName.paint.isFakeBoldText = false
                setTextColor(it.readType)
                // Only the value 1 shows the lock; null or any other value hides it.
                if (data.hasLock == 1) {
                    mViewBinding.ivLock.visibility = VISIBLE
                } else {
                    mViewBinding.ivLock.visibility = GONE
                }
            }
        }
    }
    /**
     * 按章节状态 readType 设置章节名颜色，1 为正在阅读的章节
     */
    private fun setTextColor(readType: Int?) {
        // readType 1 gets bold text in the reading color, 2 gets the loaded color, and anything
        // else, including null, gets the unloaded color.
        if (readType == 1) {
            mViewBinding.tvChapterName.paint.isFakeBoldText = true
            mViewBinding.tvChapterName.setTextColor(
                ContextCompat.getColor(mViewBinding.tvChapterName.context, ReaderCatalogTheme.readingChapterTextColor))
        } else if (readType == 2) {
            mViewBinding.tvChapterName.setTextColor(
                ContextCompat.getColor(mViewBinding.tvChapterName.context, ReaderCatalogTheme.loadedChapterTextColor))
        } else {
            mViewBinding.tvChapterName.setTextColor(
                ContextCompat.getColor(mViewBinding.tvChapterName.context, ReaderCatalogTheme.chapterUnloadTextColor))
        }
    }

    override fun initListener() {
        setClickListener(this) {
            // Nothing is sent when no item or no chapter id is bound, or when no listener is
            // registered.
            mData?.chapterId?.let {
                mActionListener?.onChapterClick(it)
            }
        }
    }

    override var mActionListener: ActionListener?
        get() = actionListener
        set(value) {
            actionListener = value
        }


    /**
     * This and the next two getters locate this view inside its recycler list through
     * CellExposeUtils.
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

}
