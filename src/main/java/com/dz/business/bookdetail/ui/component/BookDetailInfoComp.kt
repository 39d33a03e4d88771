/*
 * Binds the book header: the cover, a limited-free badge, the title, the author, the word count
 * with status, and an optional rank tag that opens a tag rank page when tapped. setData is the
 * single entry point and rebinds every view on each call. bookNameView exposes the title view to
 * callers.
 */
package com.dz.business.bookdetail.ui.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.store.StoreMR
import com.dz.business.bookdetail.R
import com.dz.business.bookdetail.databinding.BookdetailInfoBinding
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.foundation.ui.widget.DzTextView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import ui.imageload.loadCenterCropRounded

/**
 * 书籍详情 书籍封面和信息组件
 */
class BookDetailInfoComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<BookdetailInfoBinding, Any>(
    context, attrs, defStyleAttr
) {

    override fun initListeners() {

    }

    public override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    public override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    public override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }

    public override fun getServerCid() {

    }

    public override fun getStatus() {

    }

    fun setData(bookCover: String, limitFreeTag: Int, bookName: String, author: String, totalWordSize: String, status: String, tagName: String, rankName: String, index: String, tagId: String) {
        // The cover is center-cropped with 4dp rounded corners, and the same default book drawable
        // is passed for both drawable arguments.
        mViewBinding.ivCover.loadCenterCropRounded(bookCover, DimenUtils.dp2px(4), R.drawable.bbase_bg_default_book, R.drawable.bbase_bg_default_book)
        // Any nonzero limitFreeTag shows the badge; 0 hides it.
        mViewBinding.tvLimitedFree.visibility = if (limitFreeTag == 0) View.GONE else View.VISIBLE
        mViewBinding.tvBookName.text = bookName
        mViewBinding.tvBookAuthor.text = author + "[著]"
        // The two parts are joined with a bar; e.g. "30万字" and "连载" give "30万字 | 连载". Empty parts
        // still leave the bar in place.
        mViewBinding.tvBookStatus.text = totalWordSize + " | " + status
        // The rank tag is shown only when both tagId and rankName are non-empty. If either is
        // missing, the tag is hidden.
        if (!TextUtils.isEmpty(tagId) && !TextUtils.isEmpty(rankName)) {
            // The label joins tagName and rankName, and an index of "3" gives the badge text
            // "第3名". tagName is not checked, so an empty tagName leaves only rankName in the
            // label.
            mViewBinding.tagRankRoot.setData(tagName + rankName, "第${index}名")
            // The click lambda captures the strings from this call. It fills the rank intent
            // before start(), so the opened page gets the title, rankName and tagId.
            registerClickAction(mViewBinding.tagRankRoot) { _ ->
                val tagRankIntent = StoreMR.instance().tagRank()
                tagRankIntent.title = tagName + rankName
                tagRankIntent.rankName = rankName
                tagRankIntent.tagId = tagId
                tagRankIntent.start()
            }
            mViewBinding.tagRankRoot.visibility = View.VISIBLE
        } else {
            mViewBinding.tagRankRoot.visibility = View.GONE
        }
    }

    val bookNameView: DzTextView
        get() {
            return mViewBinding.tvBookName
        }
}
